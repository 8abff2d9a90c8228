/*
 * Opens the picture library's gallery picker or camera and reports the chosen images to a caller's
 * listener as files. Each open method stores its listener in a shared static field, then starts
 * the library with either the default options or options from the caller, always passing one
 * shared callback. That callback turns each selected item into a File and hands the list to
 * whichever listener was stored last, so a second open before the first finishes redirects the
 * result.
 */
package com.dorrevex.library.hybrid.util;

import android.app.Activity;
import android.content.Context;

import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class CameraUtil {

/**
 * Shared by the two-argument open methods; the overloads that take FunctionOptions bypass it
 * entirely.
 */
private static FunctionOptions config = new FunctionOptions.Builder()
        .setType(1)// 图片 视频 音频 选择 默认图片
        .setCompress(true)// 是否压缩
        .setCompressFlag(1)//系统自带 or 第三方 鲁班压缩 默认系统
        .setEnableCrop(false)// 是否裁剪
        .setEnablePreview(true)
        .setCheckNumMode(true)// 是否显示发送数字keynote
        .create();
    /**
     * Null until an open method runs; a result that arrives while it is null is dropped.
     */
    private static OnPhotoSelectorListener selectListener;

    private static PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            int size = resultList.size();
            List<File> pathsFiles = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String path;
                LocalMedia media = resultList.get(i);
                // The compressed path wins even when the item was also cropped, then the cropped
                // path, then the original; for example, an item that was cropped but not
                // compressed yields its cut path.
                if (media.isCompressed()) {// 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else if(media.isCut()) {// 裁剪过
                    path = media.getCutPath();
                } else {
                    path = media.getPath();
                }
                pathsFiles.add(new File(path));
            }
            if (selectListener != null) {
                selectListener.onCompletedCompressPhoto(pathsFiles);
            }
        }

        @Override
        public void onSelectSuccess(LocalMedia localMedia) {
            List<File> pathsFiles = new ArrayList<>();
            String path;
            if (localMedia.isCompressed()) {// 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = localMedia.getCompressPath();
            } else if(localMedia.isCut()) {// 裁剪过
                path = localMedia.getCutPath();
            } else {
                path = localMedia.getPath();
            }
            pathsFiles.add(new File(path));
            if (selectListener != null) {
                selectListener.onCompletedCompressPhoto(pathsFiles);
            }
        }
    };

    /**
     * 打开手机系统相册选择图片
     */
    public static void openPhoto(Context context, OnPhotoSelectorListener listener) {
        selectListener = listener;
        // The context is cast to Activity, so passing a non-Activity context fails here with a
        // ClassCastException.
        PictureConfig.getInstance().init(config)
                .openPhoto((Activity) context, resultCallback);
    }

    /**
     * 打开手机系统相册选择图片
     */
    public static void openPhoto(Context context, FunctionOptions config, OnPhotoSelectorListener listener) {
        selectListener = listener;
        PictureConfig.getInstance().init(config)
                .openPhoto((Activity) context, resultCallback);
    }

    /**
     * 打开手机系统拍照
     */
    public static void startOpenCamera(Context context, OnPhotoSelectorListener listener) {
        selectListener = listener;
        PictureConfig.getInstance().init(config)
                .startOpenCamera((Activity) context, resultCallback);
    }

    /**
     * 打开手机系统拍照
     */
    public static void startOpenCamera(Context context, FunctionOptions config, OnPhotoSelectorListener listener) {
        selectListener = listener;
        PictureConfig.getInstance().init(config)
                .startOpenCamera((Activity) context, resultCallback);
    }

    public interface OnPhotoSelectorListener {
        /**
         * 完成压缩回调
         *
         * @param files 压缩后的图片
         */
        void onCompletedCompressPhoto(List<File> files);

        /**
         * 图片压缩失败
         */
        void onCompressFailure(Throwable e);
    }
}
