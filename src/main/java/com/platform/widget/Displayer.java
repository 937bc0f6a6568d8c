package com.platform.widget;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows loaded images with rounded corners of the given radius in pixels.
 */
public class Displayer extends RoundedBitmapDisplayer {

    /**
     * The radius is in pixels, not dp, so convert before passing it.
     */
    public Displayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
