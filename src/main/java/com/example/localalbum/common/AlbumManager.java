/*
 * Holds one shared picker state: the device images grouped by folder from MediaStore, the images
 * ticked so far, the handed-back selection and a pick-mode flag. init must run before loadAlbums
 * or getCameraOutputPath, because both use the stored context. Folder screens edit the ticked list
 * in place, and setChanged(true) moves those ticks into the selection. getCameraOutputPath records
 * the path it makes, and getCapturedPath returns that same path later.
 */
package com.example.localalbum.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state of the album picker: the device images by folder, the images ticked in the
 * folder screens (pending), the finished pick (selected) and the pick-mode flag the caller reads.
 */
public class AlbumManager {
    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static AlbumManager instance;

    /**
     * The application context set by init; it stays null until init has run.
     */
    private Context context;
    private int maxCount = 1;
    private boolean pickMode;
    private String capturedPath;
    /**
     * A LinkedHashMap keeps folders in the order they first appear in the cursor. Because rows
     * come newest first, the folder holding the newest image comes first.
     */
    private final Map<String, List<AlbumImage>> albums = new LinkedHashMap<>();
    /**
     * Returned by reference from getCheckedImages, so every folder screen adds to and removes from
     * this one list.
     */
    private final List<AlbumImage> checked = new ArrayList<>();
    private final List<AlbumImage> selected = new ArrayList<>();

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    /**
     * Starts a new album visit that may pick up to maxCount images.
     */
    public static void init(Context ctx, int maxCount) {
        AlbumManager manager = getInstance();
        // The application context is stored so the long-lived instance does not hold on to the
        // calling screen.
        manager.context = ctx.getApplicationContext();
        manager.maxCount = maxCount;
        // Only the ticks are reset; the maximum is replaced, and the selection and pick-mode flag
        // keep their values.
        manager.checked.clear();
    }

    /**
     * Groups the device images by folder, newest first.
     */
    public synchronized void loadAlbums() {
        // Rebuilt from scratch on each call, so images no longer in MediaStore drop out.
        albums.clear();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            AlbumImage image = new AlbumImage();
            // Column indexes follow the projection above: 0 is the id, 1 the file path, 2 the
            // folder name and 3 the orientation. The content URI built from the id also serves as
            // the thumbnail URI.
            String uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
            image.setUri(uri);
            image.setThumbnailUri(uri);
            image.setPath(cursor.getString(1));
            image.setRotation(cursor.getInt(3));
            // String.valueOf turns a null folder name into the text "null", so all such images
            // share one folder key.
            String folder = String.valueOf(cursor.getString(2));
            if (!albums.containsKey(folder)) {
                albums.put(folder, new ArrayList<AlbumImage>());
            }
            albums.get(folder).add(image);
        }
        cursor.close();
    }

    public Map<String, List<AlbumImage>> getAlbums() {
        return albums;
    }

    /**
     * An unknown folder gives a new empty list instead of null.
     */
    public List<AlbumImage> getFolderImages(String folderName) {
        List<AlbumImage> images = albums.get(folderName);
        return images == null ? new ArrayList<AlbumImage>() : images;
    }

    public List<AlbumImage> getCheckedImages() {
        return checked;
    }

    public List<AlbumImage> getSelectedImages() {
        return selected;
    }

    /**
     * Images ticked in the folder screens but not yet handed back.
     */
    public int getSelectedCount() {
        // This counts the ticked images, not the ones already in the selection.
        return checked.size();
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * A new file for the camera to write; getCapturedPath returns it afterwards.
     */
    public String getCameraOutputPath() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name is built from the current time in milliseconds and placed in the app's external
        // pictures directory.
        capturedPath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
        return capturedPath;
    }

    public String getCapturedPath() {
        return capturedPath;
    }

    /**
     * A changed pick hands the ticked images back with the selection and raises pick mode.
     */
    public void setChanged(boolean changed) {
        // true appends the ticks to the selection and empties the ticked list. false leaves both
        // lists as they are and only lowers the flag.
        if (changed) {
            selected.addAll(checked);
            checked.clear();
        }
        pickMode = changed;
    }

    public boolean isPickMode() {
        return pickMode;
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public static class AlbumImage {
        private String uri;
        private String thumbnailUri;
        private int rotation;
        private String path;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
