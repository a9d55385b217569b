package com.example.insai.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /** A folder of that name in the app's internal files folder, made if missing. */
    public static File createInternalDirectory(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
