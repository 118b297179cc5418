package com.solmenia.storemanager.Utilities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a camera capture into a file ready for upload: decodes the captured file, saves the bitmap
 * as a JPEG in the cache directory and resolves a file or content Uri back to a file path. The
 * upload tasks call these from a background thread.
 */
public class ImageHelperClass {

    private Context context;

    public ImageHelperClass(Context context) {
        this.context = context;
    }

    /**
     * Decodes the file the camera wrote at path; null when it is missing or cannot be decoded.
     */
    public Bitmap onCaptureImageResult(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a JPEG (quality 90) in the cache directory and returns its file Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        File file = new File(inContext.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            inImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    /**
     * A file Uri gives its path; a content Uri is looked up in MediaStore's DATA column.
     */
    public String getRealPathFromURI(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
