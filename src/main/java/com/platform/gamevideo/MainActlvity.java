/*
 * Launch entry that adds nothing to SplashActivity, because onCreate only defers to it.
 */
package com.platform.gamevideo;

import android.os.Bundle;

public class MainActlvity extends SplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
