/*
 * Reports and clears Fresco's image cache. formatCacheSize reads the main disk cache size and
 * picks a unit by comparing kilobyte and megabyte values that are rounded to two decimals.
 * clearImageCache asks the image pipeline to clear its caches.
 */
package com.lorlarix.beegarden.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 图片缓存管理器
 */
public class ImageCacheUtils {

    private static float formatTwoDecimals(float value) {
        // Locale.US keeps a dot as the decimal separator, so Float.parseFloat can read the text
        // back under any default locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String cacheSizeStr = df.format(value);
        return Float.parseFloat(cacheSizeStr);
    }

    /**
     * 获取图片缓存大小并格式化单位
     */
    public static String formatCacheSize() {

        long size = com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().getSize();

        // Sizes of zero or below give "0.00B" without any division.
        if (size <= 0) {
            return "0.00B";
        }

        // Integer division, so sizes below 1024 give 0 and fall to the byte branch. For example,
        // 1572864 gives kb 1536 and mb 1.5, shown as "1.5MB".
        long kb = size / 1024;

        // k
        float kbSize = formatTwoDecimals(Math.round(kb));

        // M
        float mbSize = formatTwoDecimals(kb / 1024f);


        // For 500 bytes, kb is 0, so kbSize is 0 and the raw byte count shows as "500B".
        if (kbSize < 1) {
            return size + "B";
        } else if (kbSize >= 1 && mbSize < 1) {
            // For example, 204800 bytes give kbSize 200.0, shown as "200.0KB" because float
            // concatenation keeps one decimal.
            return kbSize + "KB";
        } else if (mbSize >= 1) {
            return mbSize + "MB";
        }
        return "0.00B";
    }

    /**
     * 清除图片缓存
     */
    public static void clearImageCache() {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
    }
}
