/*
 * Saves a bitmap as a PNG file on a background thread, then shows a message through
 * BGAPhotoPickerUtil.showSafe: on success it names the target folder, otherwise it reports the
 * failure. The caller builds the task with the target file and then calls setBitmapAndPerform,
 * which stores the bitmap before starting the task. Completion reaches the Callback through the
 * base class.
 */
package com.soltador.android.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.soltador.android.R;
import com.soltador.android.utils.CloseUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a downloaded picture as PNG to the given file off the main thread, tells the user where
 * it went (or that it failed), then calls back.
 */
public class ResourceSavePhotoTask extends ResourceAsyncTask<Void, Void> {

    private Context mContext;
    private File mNewFile;
    private Bitmap mBitmap;

    public ResourceSavePhotoTask(Callback<Void> callback, Context context, File newFile) {
        super(callback);
        // Only the application context is kept, so the running task holds no reference to a
        // screen.
        mContext = context.getApplicationContext();
        mNewFile = newFile;
    }

    public void setBitmapAndPerform(Bitmap bitmap) {
        mBitmap = bitmap;
        // Runs on the shared thread pool, so a save does not wait behind tasks queued on the
        // serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Void doInBackground(Void... params) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mNewFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            BGAPhotoPickerUtil.showSafe(mContext.getString(R.string.save_img_success_folder,
                    mNewFile.getParentFile().getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
            BGAPhotoPickerUtil.showSafe(mContext.getString(R.string.bga_pp_save_img_failure));
        } finally {
            // Closes the stream on success and on failure alike.
            CloseUtil.closeQuietly(fos);
        }
        return null;
    }
}
