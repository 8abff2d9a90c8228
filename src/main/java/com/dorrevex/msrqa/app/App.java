/*
 * Gathers static constants and helpers used across the app. Key holds string keys and Config holds
 * config key names, and each of these is only a string constant. The storage paths are built once
 * when the class loads, from the external storage directory plus a separator and a fixed subpath.
 * The two toast helpers show either a resource or plain text.
 */
package com.dorrevex.msrqa.app;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 *
 * App处理中心
 */
public class App {

    /**
     * 全局key
     */
    public static final class Key {

        // 原始list
        public static final String ORIGINAL = "com.dorrevex.rqa.key.ORIGINAL";

        public static final String KEY_STATE = "com.dorrevex.dc.teacher.KEY_STATE";
        // 附带数据
        public static final String DATA = "com.dorrevex.rqa.key.DATA";

        public static final String TITLE = "com.dorrevex.rqa.key.TITLE";

        public static final String PATH = "com.dorrevex.rqa.key.PATH";

        public static final String ISAUTH = "com.dorrevex.rqa.key.ISAUTH";

        public static final String ID = "com.dorrevex.rqa.key.ID";

    }

    /**
     * config
     */
    public static class Config {


        public static final String BASE_IPNAME = "com.dorrevex.rqa.config.ipname";

        // 基准地址
        public static final String BASE_IPADDRESS = "com.dorrevex.rqa.config.ipaddress";

        public static final String IP_PRIMARYKEY = "com.dorrevex.rqa.config.ip.primarykey";

        public static final String SESSION_CODE = "com.dorrevex.rqa.config.session.code";
    }

    /**
     * 获取SDcard路径
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory() + File.separator;

    /**
     * 照相机插入指定路径
     */
    public static final String CAMERA_IMAGE_PATH = SDCARD_PATH + "dorrevex/rector.worktoom/images/";

    /**
     * resId must name a string resource; the toast always uses the long duration.
     */
    public static void showToast(Context context, int resId){
        Toast.makeText(context,resId,Toast.LENGTH_LONG).show();
    }

    /**
     * Same as the resource variant but takes the text directly, also shown for the long duration.
     */
    public static void showToast(Context context,CharSequence text){
        Toast.makeText(context,text,Toast.LENGTH_LONG).show();
    }

}
