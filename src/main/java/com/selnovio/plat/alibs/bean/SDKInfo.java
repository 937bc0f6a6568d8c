package com.selnovio.plat.alibs.bean;

/**SDKInfos 中 infos 的元素*/
public class SDKInfo {
}
