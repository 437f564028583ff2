/*
 * Builds a QR code bitmap with ZXing: the text is encoded into a size by size BitMatrix, then each
 * pixel is painted from that matrix, and a logo can then be drawn in the middle. Set modules take
 * the colour of a scaled pattern bitmap when one is given, or else color_black, and empty ones
 * take color_white. The result is null for empty text, a size of 0 or less, or an encoding
 * failure.
 */
package com.lorlarix.beegarden.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * ZXing二维码生成器
 */

public class QrCodeUtils {

    /**
     * 生成二维码
     */
    @Nullable
    public static Bitmap generateQrCode(@Nullable String msg, int size, @Nullable String charset, @Nullable String errorCorrection,
                                        @Nullable String margin, @ColorInt int color_black, @ColorInt int color_white,
                                        @Nullable Bitmap bitmap, @Nullable Bitmap logoBitmap, float logoPercent) {
        if (TextUtils.isEmpty(msg)) return null;
        if (size <= 0) return null;
        try {
            // Only hints that are not empty are added, all as strings; an empty hint is left for
            // ZXing's default.
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(charset)) hints.put(EncodeHintType.CHARACTER_SET, charset);
            if (!TextUtils.isEmpty(errorCorrection)) hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            if (!TextUtils.isEmpty(margin)) hints.put(EncodeHintType.MARGIN, margin);
            // Asks for a size by size matrix, matching the pixel array read below.
            BitMatrix bitMatrix = new QRCodeWriter().encode(msg, BarcodeFormat.QR_CODE, size, size, hints);

            // Scaling to size keeps getPixel(x, y) inside the pattern bitmap for every module.
            if (bitmap != null) bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: with size 200, the module at x = 3, y = 2 goes to 2 *
                        // 200 + 3 = 403.
                        pixels[y * size + x] = bitmap != null ? bitmap.getPixel(x, y) : color_black;
                    } else {
                        pixels[y * size + x] = color_white;
                    }
                }
            }
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size, because each row of the pixel array holds exactly size
            // pixels.
            result.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logoBitmap != null) result = overlayLogo(result, logoBitmap, logoPercent);
            return result;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在基础 bitmap 上叠加一个 logo
     *
     * @param baseBitmap  基础 bitmap
     * @param logoBitmap  要叠加的 logo
     * @param logoPercent logo 占基础 bitmap 的大小比
     * @return 返回处理后的bitmap
     */
    @Nullable
    private static Bitmap overlayLogo(@Nullable Bitmap baseBitmap, @Nullable Bitmap logoBitmap, float logoPercent) {
        if (baseBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return baseBitmap;
        }
        // A ratio outside 0 to 1 falls back to 0.2, a fifth of the base width and height.
        if (logoPercent < 0 || logoPercent > 1) {
            logoPercent = 0.2f;
        }
        int baseWidth = baseBitmap.getWidth();
        int baseHeight = baseBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        int center_x = baseWidth / 2;
        int center_y = baseHeight / 2;
        // Scaling about the centre keeps the logo centred: with base 400, ratio 0.2 and a 100 px
        // logo, the factor is 0.8 and the logo ends up 80 px wide.
        canvas.scale((baseWidth * logoPercent) / logoWidth, (baseHeight * logoPercent) / logoHeight, center_x, center_y);
        canvas.drawBitmap(logoBitmap, center_x - logoWidth / 2, center_y - logoHeight / 2, null);
        // Both inputs are recycled, so the caller's logo bitmap must not be used after this call.
        baseBitmap.recycle();
        logoBitmap.recycle();
        return bitmap;
    }
}
