/*
 * Saves a bitmap as a PNG with a timestamped name in the app's external pictures folder. It then
 * inserts the file into the system image store and broadcasts a media-scan intent for it. Write
 * and insert failures are reported to the user in a long toast.
 */
package com.dorvarex.devilfishtoolkit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件处理类
 */
public class FileUtils {

    /**
     * 保存图片到相册
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        // The current time in milliseconds comes first, so a clock value of 123 gives
        // "123qrcode.png".
        String fileName = System.currentTimeMillis() + "qrcode.png";
        File appDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File file = new File(appDir.getPath() + "/" + fileName);
        // try-with-resources closes the stream even when writing fails.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // For PNG, the quality value of 100 has no effect, because PNG compression is
            // lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            Log.e("写入成功！位置目录", appDir.getPath() + "/" + fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        //把文件插入到系统图库
        try {
            // This step runs after the write block whatever its outcome, and it reads the file
            // from the absolute path written above.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Toast.makeText(context,"保存成功，请您到 相册/图库 中查看",Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(context,"保保存失败",Toast.LENGTH_LONG).show();
            e.printStackTrace();

        }
        //通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));


    }
}
