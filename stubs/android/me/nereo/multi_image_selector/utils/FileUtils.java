/*
 * Stand-in for MultiImageSelector's FileUtils (outside code no registry serves): the empty file a
 * camera shot is written into, in the device's Pictures folder.
 */
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File createTmpFile(Context context) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return File.createTempFile("multi_image_", ".jpg", dir);
    }
}
