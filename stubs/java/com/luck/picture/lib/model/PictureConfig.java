/*
 * Stand-in for the photo picker's PictureConfig (not served). The album is the image files in the
 * device's Pictures folder, all delivered as a list; the camera (a device) is a plain stand-in that
 * writes a new image file there and delivers it. When the options ask for compression, a smaller
 * re-encoded copy is written beside each image and reported as its compressed path.
 */
package com.luck.picture.lib.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureConfig {

    private static final PictureConfig INSTANCE = new PictureConfig();

    private FunctionOptions options = new FunctionOptions();

    public static PictureConfig getInstance() {
        return INSTANCE;
    }

    public PictureConfig init(FunctionOptions options) {
        this.options = options;
        return this;
    }

    public void openPhoto(Activity activity, OnSelectResultCallback callback) {
        File[] files = picturesDir().listFiles();
        List<LocalMedia> result = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && !name.startsWith("compressed_")
                        && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    result.add(media(file));
                }
            }
        }
        callback.onSelectSuccess(result);
    }

    public void startOpenCamera(Activity activity, OnSelectResultCallback callback) {
        File photo = new File(picturesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        if (write(bitmap, photo, 90)) {
            callback.onSelectSuccess(media(photo));
        }
    }

    private static File picturesDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    private LocalMedia media(File file) {
        LocalMedia media = new LocalMedia(file.getPath());
        if (options.isCompress()) {
            BitmapFactory.Options half = new BitmapFactory.Options();
            half.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), half);
            File compressed = new File(file.getParentFile(), "compressed_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
            if (bitmap != null && write(bitmap, compressed, 60)) {
                media.setCompressPath(compressed.getPath());
            }
        }
        return media;
    }

    private static boolean write(Bitmap bitmap, File file, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public interface OnSelectResultCallback {

        void onSelectSuccess(List<LocalMedia> resultList);

        void onSelectSuccess(LocalMedia media);
    }
}
