/*
 * Prepares images for upload by shrinking each source, saving it as a JPEG in CACHE_PATH on
 * external storage and adding it to the gallery. getUploadFile drives the work: resetImageSize
 * decodes at a power-of-two sample size, and saveImageToGallery writes the file, inserts it into
 * MediaStore and sends a media-scan broadcast. Only files that received content are returned.
 * cleanCacheDir runs deleteCacheFile over CACHE_PATH on a new thread.
 */
package com.soltador.android.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.soltador.android.base.BaseApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片压缩缓存工具
 */
public class UploadPictureUtil {

    /**
     * Built once at class load from the external storage root.
     */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory() + "/court_file_photo/";

    public static final File phoneDir = new File(CACHE_PATH);

    /**
     * Returns, for each input path whose image was saved, its file under CACHE_PATH with the same
     * base name and .jpg; an image that cannot be read, decoded or saved is left out.
     */
    public static List<File> getUploadFile(List<String> cache_list) {
        //需要上传的图片缓存列表
        List<String> cachepath_list = new ArrayList<String>();
        for (String cpath : cache_list) {
            try {
                // 重设图片大小，以到达节约内存的目的
                Bitmap bitmap = resetImageSize(cpath);
                // Paths need a "/" and "." after it; otherwise substring throws and this image is
                // skipped.
                String fileName = cpath.substring(cpath.lastIndexOf("/") + 1, cpath.lastIndexOf("."));
                // saveImageToGallery returns the file even when writing failed, so the length
                // check keeps only files that got content; a null bitmap makes compress throw
                // inside it and leaves an empty file. Two sources with the same base name in
                // different folders share one cache file, and the later one overwrites the
                // earlier.
                if (UploadPictureUtil.saveImageToGallery(bitmap, fileName).length() > 0) {
                    //重新放入缓存路径
                    cachepath_list.add(CACHE_PATH + fileName + ".jpg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<File> sFile = new ArrayList<File>();
        for (String value : cachepath_list) {
            File file = new File(value);
            sFile.add(file);
        }

        return sFile;
    }


    /**
     * 删除缓存文件
     */
    public static void cleanCacheDir() {
        // Deletion runs off the calling thread, so the method returns before the files are gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 清理缓存目录
                deleteCacheFile(new File(CACHE_PATH));
            }
        }).start();
    }

    /**
     * 保存图片到系统相册
     *
     * @param bmp      要保存的图片
     * @param fileName 不带扩展名的文件名
     */
    public static File saveImageToGallery(Bitmap bmp, String fileName) {
        // 首先保存图片
        fileName = fileName + ".jpg";
        File appDir = new File(CACHE_PATH);
        if (!appDir.exists()) {
            // mkdir makes only the last directory level.
            appDir.mkdir();
        }

        File file = new File(CACHE_PATH, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(fos);
        }

        // 其次把文件插入到系统图库
        try {
            // Adds a copy of the saved file to the system gallery; a FileNotFoundException is only
            // printed.
            MediaStore.Images.Media.insertImage(BaseApp.getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 通知相册更新
        BaseApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + CACHE_PATH)));

        // 返回文件
        return file;
    }

    /**
     * 重设bitmap图片大小
     *
     * @param path 图片路径
     * @return 缩小后的图片
     */
    private static Bitmap resetImageSize(String path) throws IOException {
        BufferedInputStream stream = new BufferedInputStream(new FileInputStream(new File(path)));

        //获取图片的大小，decode只是为获取图片的大小
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without pixels; the stream is then
        // spent, so it is opened again for the real decode.
        BitmapFactory.decodeStream(stream, null, op);
        stream.close();
        int times = 0;

        //当图片大于一定大小时，将其大小改为一定大小以节约内存
        while ((op.outWidth >> times) > 1000 || (op.outHeight >> times) > 1000) {
            times++;
        }
        stream = new BufferedInputStream(new FileInputStream(new File(path)));
        op.inSampleSize = (int) Math.pow(2, times);
        op.inJustDecodeBounds = false;
        //重新把图片写到bitmap中
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, op);
        stream.close();
        return bitmap;
    }

    // 删除文件
    private static boolean deleteCacheFile(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            if (null == children) return false;

            for (String child : children) {
                boolean isSuccess = deleteCacheFile(new File(file, child));
                // Stops at the first entry that fails to delete and reports false.
                if (!isSuccess) {
                    return false;
                }
            }
        }
        return !file.isDirectory() && file.delete();
    }

}
