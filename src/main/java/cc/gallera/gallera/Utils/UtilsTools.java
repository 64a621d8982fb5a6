/*
 * Holds two static helpers: one decodes a raw resource into a Bitmap and closes the stream
 * afterwards, and the other turns a byte count into short size text.
 */
package cc.gallera.gallera.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class UtilsTools {

    /**
     * Decodes a raw resource into a Bitmap.
     */
    public static Bitmap getBitmapById(Context context, int resId) {
        InputStream is = context.getResources().openRawResource(resId);
        try {
            // decodeStream returns null when the data cannot be decoded; the finally block closes
            // the stream either way.
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A file size as text in B, KB, MB or GB, e.g. 1536 gives "1.50KB".
     */
    public static String FormetFileSize(long size) {
        // "#.00" always gives two decimals, and each unit divides a value of at least 1, e.g.
        // 1048576 gives "1.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        // Below 1024 the count is shown whole with no decimals, e.g. 500 gives "500B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }
}
