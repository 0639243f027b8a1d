/*
 * Small media helpers: resolving a Uri to a file path, checking a list for null or empty, reading
 * the bundled emoji list from assets and decoding a bitmap with a compact pixel format.
 */
package com.caldetec.mobile.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MediaUtil {
    private static final String TAG = MediaUtil.class.getSimpleName();

    private static String placeholder = "**";

    private MediaUtil() {
    }

    /**
     * Get real file path from URI
     *
     * @return path
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        // A null Uri, or a scheme other than none, file or content, gives null. A content Uri also
        // gives null when no row or no data column comes back, and otherwise yields the first
        // row's data column.
        String result = null;

        if (contentUri != null) {

            String scheme = contentUri.getScheme();
            if (scheme == null)
                result = contentUri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                result = contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

                Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            result = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * check list isNull or isEmpty
     */
    public static <D> boolean isEmptyList(List<D> list) {
        return list == null || list.isEmpty();
    }


    /**
     * Each line of the asset becomes one entry, read as UTF-8. A read error returns null rather
     * than an empty list, so callers must check for null.
     */
    public static List<String> loadEmojis(Context context) {
        try {
            List<String> list = new ArrayList<>();

            InputStream is = context.getResources().getAssets().open("emoji");
            BufferedReader vReader = new BufferedReader(new InputStreamReader(is,"UTF-8"));

            String readline = null;
            while((readline=vReader.readLine())!=null){
                list.add(readline);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static Bitmap decodeBitmap(Context context, InputStream is) {
        // RGB_565 stores each pixel in 2 bytes instead of the 4 that ARGB_8888 uses and drops
        // alpha, halving memory. The result is null if the stream cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeStream(is, null, options);
    }

}
