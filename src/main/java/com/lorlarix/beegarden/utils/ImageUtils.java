/*
 * Fetches images over HTTP or through Fresco and turns them into files or byte arrays.
 * downloadShareModel reads a URL fully into memory with readStream, stretches it to 100x100 with
 * scaleBitmap and wraps the PNG bytes in a BeeShareModel; any failure gives an empty model
 * instead. saveImageToCache first tries a decoded bitmap that Fresco already holds and otherwise
 * falls back to downloadToCache. downloadToAlbum runs the same copy loop into the camera
 * directory. Saved files are named by the current time in milliseconds plus ".jpg", and
 * closeQuietly does the stream cleanup.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorlarix.beegarden.model.BeeShareModel;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class ImageUtils {
    /**
     * Never returns null. The model is empty when the download, decode or resize fails, and holds
     * PNG bytes otherwise.
     */
    public static BeeShareModel downloadShareModel(String url) {
        InputStream inputStream = null;
        try {
            URL Url = new URL(url);
            URLConnection conn = Url.openConnection();
            // Only a 200 response yields a stream. Otherwise inputStream stays null, and
            // readStream below fails on it and returns null, which gives the empty model.
            if (((HttpURLConnection) conn).getResponseCode() == 200) {
                inputStream = conn.getInputStream();
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Buffers the whole body in memory before decoding. A null stream makes this return null
        // rather than throw.
        byte[] result = ImageUtils.readStream(inputStream);
        closeQuietly(inputStream);
        if (result == null) {
            return new BeeShareModel();
        }
        // Stretches the image to exactly 100x100 px without keeping its aspect ratio. For example,
        // 400x200 gets scale factors 0.25 and 0.5.
        Bitmap mBitmap = scaleBitmap(result, 100, 100);
        if (mBitmap == null) {
            return new BeeShareModel();
        }
        // Passing true recycles the scaled bitmap once its PNG bytes have been taken, so it must
        // not be used after this call.
        return new BeeShareModel(ImageUtils.bitmapToPngBytes(mBitmap, true));
        
    }

    /**
     * Copies the raw response body to a new file in the image directory and returns its path, or
     * null after any exception.
     */
    public static String downloadToCache(String sourceUrl) {
        byte[] buf = new byte[8192];
        File file = null;
        InputStream in = null;
        OutputStream os = null;
        try {
            URL url = new URL(sourceUrl);
            URLConnection conn = url.openConnection();
            // On a non-200 response, in stays null. The read loop then throws, so the catch below
            // deletes the just-created file and null is returned.
            if (((HttpURLConnection) conn).getResponseCode() == 200) {
                in = conn.getInputStream();
            }
            
            File dir = new File(JumpUtils.getImageDirPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Calendar c = Calendar.getInstance();
            // The name is the current time in milliseconds plus ".jpg".
            file = new File(dir, c.getTimeInMillis() + ".jpg");
            os = new FileOutputStream(file);
            int l;
            while ((l = in.read(buf, 0, buf.length)) != -1) {
                os.write(buf, 0, l);
            }
            // The streams are closed here so the data is flushed before the path is returned. The
            // finally block closes them again, which has no effect on streams that are already
            // closed.
            os.close();
            in.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // file is set only after the name is chosen, so failures before that point (bad URL,
            // connect error) have nothing to delete.
            if (file != null) {
                file.delete();
            }
        } finally {
            closeQuietly(os);
            closeQuietly(in);
        }
        // Reached only after an exception.
        return null;

    }

    /**
     * Prefers a bitmap the Fresco pipeline already has and re-encodes it as JPEG at quality 100.
     * Otherwise it downloads the bytes with downloadToCache. Either way it returns the saved path,
     * or null.
     */
    public static String saveImageToCache(Context context, String imgUrl) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl)).setAutoRotateEnabled(true).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        // getResult is read immediately, without waiting for the asynchronous fetch. It is
        // non-null only when the decoded image is already available, and otherwise control falls
        // through to the download.
        CloseableReference<CloseableImage> resultRef = dataSource.getResult();
        if (resultRef != null) {
            CloseableImage imageResult = resultRef.get();
            // Only static bitmaps are written here, so animated images take the download fallback.
            if (imageResult != null && imageResult instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
                Bitmap mBitmap = ((com.facebook.imagepipeline.image.CloseableStaticBitmap) imageResult).getUnderlyingBitmap();
                if (mBitmap != null) {
                    File dir = new File(JumpUtils.getImageDirPath());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    Calendar c = Calendar.getInstance();
                    File file = new File(dir, c.getTimeInMillis() + ".jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        // On success the reference and the data source are released here, before
                        // returning. On every other path they are released below.
                        CloseableReference.closeSafely(resultRef);
                        dataSource.close();
                        return file.getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // closeSafely accepts null, so this also covers the case where no result was available.
        CloseableReference.closeSafely(resultRef);
        dataSource.close();
        // Fetches the URL again over HTTP. This also covers a JPEG write that threw above.
        return downloadToCache(imgUrl);
    }

    /**
     * Same as downloadToCache, but the file goes to JumpUtils.getCameraDirPath(). A non-200
     * response likewise ends in the catch block, with the file deleted and null returned.
     */
    public static String downloadToAlbum(String sourceUrl) {
        byte[] buf = new byte[8192];
        File file = null;
        InputStream in = null;
        OutputStream os = null;
        try {
            URL url = new URL(sourceUrl);
            URLConnection conn = url.openConnection();
            if (((HttpURLConnection) conn).getResponseCode() == 200) {
                in = conn.getInputStream();
            }
            
            File dir = new File(JumpUtils.getCameraDirPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Calendar c = Calendar.getInstance();
            file = new File(dir, c.getTimeInMillis() + ".jpg");
            os = new FileOutputStream(file);
            int l;
            while ((l = in.read(buf, 0, buf.length)) != -1) {
                os.write(buf, 0, l);
            }
            os.close();
            in.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
        } finally {
            closeQuietly(os);
            closeQuietly(in);
        }
        return null;

    }

    /**
     * Decodes the bytes and stretches them to exactly newWidth x newHeight. Returns null if the
     * bytes don't decode or either target size is not positive. For example, 300x150 scaled to
     * 100x100 uses factors 0.333 and 0.667.
     */
    public static Bitmap scaleBitmap(byte[] result, double newWidth, double newHeight) {
        Bitmap bm = BitmapFactory.decodeByteArray(result, 0, result.length);
        if (bm == null) {
            return null;
        }
        if (bm.isRecycled()) {
            return null;
        }
        // This is checked after decoding, so the decode cost is paid even for invalid sizes.
        if (newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) newWidth / (float) width;
        float scaleHeight = (float) newHeight / (float) height;
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true enables bilinear filtering for smoother scaling.
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        // createBitmap can hand back the source itself when no scaling is needed (for example, a
        // source that is already 100x100). The source is recycled only when it is a different
        // object, so the returned bitmap stays usable.
        if (newbm != bm) {
            bm.recycle();
        }
        return newbm;
    }

    /**
     * Reads until end of stream and returns all bytes. Any exception, including a null stream,
     * prints the trace and returns null.
     */
    public static byte[] readStream(InputStream is) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();


            int len = 0;
            // Reads one byte per call. read() gives 0..255 or -1 at the end.
            while ((len = is.read()) != -1) {
                outStream.write(len);
            }


            byte[] data = outStream.toByteArray();
            outStream.close();
            return data;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Compresses the whole bitmap to PNG. For PNG the quality argument has no effect, because the
     * format is lossless.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        byte[] result = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        // Recycling after compress is fine because the bytes are already in the stream. The caller
        // must not touch the bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        result = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null is ignored. An IOException is printed and swallowed, while other runtime exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
