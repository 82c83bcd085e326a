package com.soltador.android.web.photoview;

import android.widget.ImageView;

/**
 * Single tap on a PhotoView. x and y are relative to the shown picture (0..1 inside it; values
 * outside that range mean the tap fell beside the picture, or 0 when no picture is shown).
 */
public interface OnPhotoTapListener {
    /**
     * A tap in the middle of the picture gives 0.5, 0.5.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
