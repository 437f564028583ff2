/*
 * Acts as the device's media store under Robolectric, with every image row held in one static list
 * that install() resets and fills and that insert() appends to. Each row's _ID is its list
 * position plus one, and the returned URI ends in that ID. query() reads the list backwards so the
 * last-added row comes first, copying only the projected columns. install() has to run before the
 * provider is queried or inserted into, because it registers the provider under
 * MediaStore.AUTHORITY and sets the folder used for file paths.
 */
package com.lorlarix.beegarden.bee;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the tests (authority "media"): pictures a test puts in, each backed by a file, and
 * the entries the app inserts (a camera's output).
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Static so that the provider instance Robolectric creates sees the rows a test set up; only
     * install clears it, and no call here removes a single row.
     */
    static final List<ContentValues> rows = new ArrayList<>();
    static File dir;

    /** Registers the media store and fills it with pictures (files of a few bytes) in these folders. */
    static void install(File directory, String... folders) throws IOException {
        rows.clear();
        dir = directory;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (int i = 0; i < folders.length; i++) {
            File f = new File(dir, "IMG_" + i + ".jpg");
            java.nio.file.Files.write(f.toPath(), ("picture " + i).getBytes());
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, f.getPath());
            v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folders[i]);
            // The picture's index serves as its modification time, so later pictures count as
            // newer: with folders ("A", "B"), IMG_1.jpg in B is the newest.
            v.put(MediaStore.Images.Media.DATE_MODIFIED, i);
            add(v);
        }
    }

    private static Uri add(ContentValues v) {
        // IDs are 1-based and follow insertion order: the first row gets 1, so the URI returned
        // for it ends in /1.
        v.put(MediaStore.Images.Media._ID, rows.size() + 1);
        rows.add(v);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = rows.size() - 1; i >= 0; i--) { // newest first
            Object[] row = new Object[projection.length];
            // A column that a row lacks comes out as null; projection must not be null, since its
            // length sizes each row.
            for (int k = 0; k < projection.length; k++) row[k] = rows.get(i).get(projection[k]);
            c.addRow(row);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        // An entry without a file path gets one named after the current row count, such as
        // saved_3.jpg when three rows exist; the file itself is not created here.
        if (!v.containsKey(MediaStore.Images.Media.DATA)) v.put(MediaStore.Images.Media.DATA, new File(dir, "saved_" + rows.size() + ".jpg").getPath());
        return add(v);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
