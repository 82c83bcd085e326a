/*
 * Shows a full-screen, swipeable gallery of images whose links arrive in the launching intent,
 * starting at a chosen index, and saves the shown image on long press. initViews reads the extras,
 * and mInitData builds one zoomable PhotoView and one gray dot per link up front. The pager
 * adapter only attaches and detaches those prebuilt views. A white dot slides over the gray row by
 * margin changes as pages scroll. Saving checks storage permission and asks for it if needed, then
 * downloads the image and hands the bitmap to a save task; mSavePhotoTask marks a save in progress
 * for the long-press, download and task callbacks.
 */
package com.soltador.android.web;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltador.android.R;
import com.soltador.android.base.App;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.utils.CommonUtil;
import com.soltador.android.utils.GlideUtil;
import com.soltador.android.utils.PermissionUtil;
import com.soltador.android.utils.ToastHelper;
import com.soltador.android.web.photoview.OnPhotoTapListener;
import com.soltador.android.web.photoview.PhotoView;
import com.soltador.android.web.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;

public class PhotoGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String TAG = "PhotoGalleryActivity";
    /**
     * Intent extra keys read in initViews: the start index, which defaults to 0, and the list of
     * image links.
     */
    public static final String CURRENT_POSITION = "currentPosition";
    public static final String PICTURE_LINK_LIST = "pictureLinkList";
    /**
     * Fixed download folder under external storage, resolved once when the class loads and created
     * on demand by savePicture.
     */
    private static final File mSaveImgDir = new File(Environment.getExternalStorageDirectory(), "ol_photo_download");
    RelativeLayout rlPictureBank;
    /**
     * Start page from the intent; the layout listener in initView increments it by one after
     * placing the white dot.
     */
    private int currentPosition;
    private int pictureAmount;
    private ClashViewPager cvpPhotoGallery;
    private PhotoGalleryAdapter photoGalleryAdapter;
    private ArrayList<String> pictureLinkList;
    private ArrayList<PhotoView> imgData;
    private LinearLayout llContainer;
    private ImageView ivWhitePoint;
    private LinearLayout.LayoutParams pointParams;
    /**
     * Pixel distance between neighbouring dots; it stays 0 until measured, which keeps the white
     * dot at margin 0.
     */
    private int mPointSpacing;
    private RelativeLayout.LayoutParams ivWhiteParams;
    /**
     * Non-null only while a save is running; savePicture refuses to start another until a task
     * callback, a failed download or onDestroy sets it back to null.
     */
    private ResourceSavePhotoTask mSavePhotoTask;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_gallery;
    }

    /**
     * A single tap on any photo closes the gallery through supportFinishAfterTransition, so an
     * activity transition can play on the way out.
     */
    private OnPhotoTapListener mOnPhotoTapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            supportFinishAfterTransition();
        }
    };

    @Override
    protected void initViews() {
        rlPictureBank = findViewById(R.id.rl_picture_bank);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置窗口为全屏模式
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra(CURRENT_POSITION, 0);
        pictureLinkList = intent.getStringArrayListExtra(PICTURE_LINK_LIST);
        cvpPhotoGallery = findViewById(R.id.vp_photo_gallery);
        llContainer = findViewById(R.id.ll_container);
        ivWhitePoint = findViewById(R.id.iv_point);
        initView();
    }

    private void initView() {
        // The adapter serves views from imgData, so the pages and dots must exist before
        // setAdapter.
        mInitData();
        photoGalleryAdapter = new PhotoGalleryAdapter();
        cvpPhotoGallery.setAdapter(photoGalleryAdapter);
        cvpPhotoGallery.addOnPageChangeListener(this);

        // With one picture there is no dot row to track, so the start page and the white dot are
        // left as they are.
        if (pictureLinkList.size() == 1) return;

        cvpPhotoGallery.setCurrentItem(currentPosition);
        ivWhitePoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so that measuring and positioning run once, on the
                // first layout pass only.
                ivWhitePoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (pictureLinkList.size() > 1) {
                    // mPointSpacing is the spacing between adjacent points, measured after layout
                    // from the first two children of llContainer, so it includes the 9dp left
                    // margin given to every point after the first. With only one picture this step
                    // never runs because initView returns early.
                    mPointSpacing = llContainer.getChildAt(1).getLeft() - llContainer.getChildAt(0).getLeft();
                }
                // The increment and the subtraction below cancel out, so the dot lands at the
                // start index times the spacing: start index 2 with 30px spacing gives a 60px
                // margin. The field is left one higher.
                currentPosition = currentPosition + 1;
                int leftDistance = (currentPosition - 1) * mPointSpacing;
                ivWhiteParams = (RelativeLayout.LayoutParams) ivWhitePoint.getLayoutParams();
                ivWhiteParams.leftMargin = leftDistance;
                ivWhitePoint.setLayoutParams(ivWhiteParams);
            }
        });
    }

    /**
     * Builds parallel lists: page i shows pictureLinkList.get(i), and dot i sits at i times
     * mPointSpacing.
     */
    protected void mInitData() {
        if (pictureLinkList.size() > 1) {
            ivWhitePoint.setVisibility(View.VISIBLE);
        }
        imgData = new ArrayList<>();
        for (int i = 0; i < pictureLinkList.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtil.getInstance().setImageWithUrl(PhotoGalleryActivity.this, pictureLinkList.get(i), photoView, false);
            // Each attacher gets tap-to-close and long-press-to-save, so every page supports both
            // gestures.
            PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
            mAttacher.update();
            mAttacher.setOnPhotoTapListener(mOnPhotoTapListener);
            mAttacher.setOnLongClickListener(onLongClickListener);
            imgData.add(photoView);

            ImageView pointView = new ImageView(this);
            pointView.setImageResource(R.mipmap.gray_point);
            // With a single picture the dot is still added but hidden, so the container keeps its
            // size.
            pointView.setVisibility(pictureLinkList.size() == 1 ? View.INVISIBLE : View.VISIBLE);
            pointView.setScaleType(ImageView.ScaleType.FIT_XY);
            pointParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get the 9dp gap, so three dots span two gaps.
            if (i > 0) pointParams.leftMargin = CommonUtil.dipConvertPx(9);
            pointView.setLayoutParams(pointParams);
            llContainer.addView(pointView);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The white point follows the drag proportionally. At page 1 with an offset of 0.5 and a
        // 30px spacing, the margin is 30 + 15 = 45px. Before the global layout pass mPointSpacing is
        // 0, so the point stays at margin 0.
        int leftDistance = mPointSpacing * position + (int) (mPointSpacing * positionOffset);
        // The same params object is edited and set back, which makes the new margin apply on the
        // next layout.
        ivWhiteParams = (RelativeLayout.LayoutParams) ivWhitePoint.getLayoutParams();
        ivWhiteParams.leftMargin = leftDistance;
        ivWhitePoint.setLayoutParams(ivWhiteParams);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the views from imgData instead of creating them, so each page keeps its PhotoView and
     * loaded image across swipes.
     */
    private class PhotoGalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (pictureLinkList == null) return 0;
            return pictureLinkList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = imgData.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view; it stays in imgData and is added again when the page
            // comes back.
            container.removeView((View) object);
        }

        /**
         * Gives the link of the page shown now, or an empty string when no list was passed;
         * savePicture uses it to pick what to save.
         */
        public String getItem() {
            return pictureLinkList == null ? "" : pictureLinkList.get(cvpPhotoGallery.getCurrentItem());
        }
    }

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Both read and write access are required. If either is missing, the request goes out
            // and onRequestPermissionsResult calls savePicture after a grant.
            if (PermissionUtil.checkReadExternalStorage() == PackageManager.PERMISSION_GRANTED &&
                    PermissionUtil.checkWriteExternalStorage() == PackageManager.PERMISSION_GRANTED) {
                savePicture();
            } else {
                PermissionUtil.requestRWExternalStorage(PhotoGalleryActivity.this);
            }
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    /**
     * synchronized, together with the mSavePhotoTask check, keeps two long presses from starting
     * two downloads.
     */
    private synchronized void savePicture() {
        // The folder is created before any early return, so the target path below has a parent.
        if (!mSaveImgDir.exists()) {
            mSaveImgDir.mkdirs();
        }

        if (mSavePhotoTask != null) {
            return;
        }

        String imgUrl = photoGalleryAdapter.getItem();
        // A local file link is already on the device, so only its folder is reported and nothing
        // is downloaded; if that path doesn't exist, saving falls through to the normal download.
        if (imgUrl.startsWith("file")) {
            File imgFile = new File(imgUrl.replace("file://", ""));
            if (imgFile.exists()) {
                BGAPhotoPickerUtil.showSafe(getString(R.string.save_img_success_folder, imgFile.getParentFile()
                        .getAbsolutePath()));
                return;
            }
        }

        // The name depends only on the link, so saving the same image twice finds the existing
        // file and just reports the folder.
        File saveImgFile = new File(mSaveImgDir, BGAPhotoPickerUtil.md5(imgUrl) + ".png");
        if (saveImgFile.exists()) {
            BGAPhotoPickerUtil.showSafe(getString(R.string.save_img_success_folder, mSaveImgDir.getAbsolutePath()));
            return;
        }

        // The task is created before the download and holds the target file, so setting the field
        // here also marks the save as running; the delegate later passes it the bitmap.
        mSavePhotoTask = new ResourceSavePhotoTask(savePhotoCallback, this, saveImgFile);
        BGAImage.download(imgUrl, imgDownloadDelegate);
    }

    /**
     * Both outcomes clear the in-progress marker so the next long press can save again.
     */
    private ResourceAsyncTask.Callback<Void> savePhotoCallback = new ResourceAsyncTask.Callback<Void>() {
        @Override
        public void onPostExecute(Void aVoid) {
            mSavePhotoTask = null;
        }

        @Override
        public void onTaskCancelled() {
            mSavePhotoTask = null;
        }
    };

    private BGAImageLoader.DownloadDelegate imgDownloadDelegate = new BGAImageLoader.DownloadDelegate() {
        @Override
        public void onSuccess(String imgUrl, Bitmap bitmap) {
            // onDestroy clears mSavePhotoTask when it cancels the task; a download that finishes
            // after that is dropped.
            if (mSavePhotoTask != null) {
                mSavePhotoTask.setBitmapAndPerform(bitmap);
            }
        }

        @Override
        public void onFailed(String imgUrl) {
            // A failed download also clears the marker, then shows a failure message.
            mSavePhotoTask = null;
            BGAPhotoPickerUtil.show(R.string.bga_pp_save_img_failure);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels a pending save and clears the field, so a download result that arrives later is
        // ignored.
        if (mSavePhotoTask != null) {
            mSavePhotoTask.cancelTask();
            mSavePhotoTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled. On a grant, the save is retried for the page
        // shown now; otherwise a toast asks for file access.
        switch (requestCode) {
            case PermissionUtil.CODE_RW_EXTERNAL_STORAGE:
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    savePicture();
                } else {
                    ToastHelper.showToast(App.getAppContext(), "请您授于访问文件权限");
                }
                break;
            default:
        }
    }
}
