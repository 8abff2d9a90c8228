/*
 * Plain JUnit test of which path CameraUtil reports for each picked image: the compressed path
 * first, then the cut path, then the original. It reaches the static listener and the result
 * callback through reflection. It therefore relies on those private field names and on CameraUtil
 * holding a single static listener.
 */
package com.dorrevex.library.hybrid.util;

import static org.junit.Assert.assertEquals;

import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraUtilTest {

    @Test
    public void theCompressedPathWinsOverTheCutOneOverTheOriginal() throws Exception {
        final List<File> files = new ArrayList<>();
        Field listener = CameraUtil.class.getDeclaredField("selectListener");
        listener.setAccessible(true);
        // Replacing the static listener with this one collects every file the callback reports.
        listener.set(null, new CameraUtil.OnPhotoSelectorListener() {
            @Override
            public void onCompletedCompressPhoto(List<File> result) {
                files.addAll(result);
            }

            @Override
            public void onCompressFailure(Throwable e) {
            }
        });
        Field callback = CameraUtil.class.getDeclaredField("resultCallback");
        callback.setAccessible(true);
        PictureConfig.OnSelectResultCallback resultCallback = (PictureConfig.OnSelectResultCallback) callback.get(null);

        LocalMedia both = new LocalMedia("/a/original.jpg");
        both.setCutPath("/a/cut.jpg");
        both.setCompressPath("/a/compressed.jpg");
        LocalMedia cut = new LocalMedia("/b/original.jpg");
        cut.setCutPath("/b/cut.jpg");
        // The three items cover all three cases, and their order is kept.
        resultCallback.onSelectSuccess(Arrays.asList(both, cut, new LocalMedia("/c/original.jpg")));
        // The single-item overload appends after the list.
        resultCallback.onSelectSuccess(cut);

        assertEquals(Arrays.asList(new File("/a/compressed.jpg"), new File("/b/cut.jpg"), new File("/c/original.jpg"),
                new File("/b/cut.jpg")), files);
    }
}
