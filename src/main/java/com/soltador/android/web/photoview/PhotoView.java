package com.soltador.android.web.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView made zoomable by a PhotoViewAttacher; a newly set picture (for example when an image
 * loader finishes) is fitted again by the attacher.
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * Called from PhotoViewAttacher's constructor. Before that it is null, so drawables set
     * earlier are not refitted here.
     */
    void setAttacher(PhotoViewAttacher attacher) {
        mAttacher = attacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The attacher runs after super so it fits the new drawable, not the old one.
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
