/*
 * Lists the device's photo folders and offers a camera shortcut for adding pictures to
 * AlbumManager's shared selection. onCreate wires the views. Two nested background threads then
 * initialise AlbumManager with the allowed count and load the albums before posting back to the UI
 * thread to build FolderAdapter and reveal the list. Tapping a folder opens LocalAlbumDetail and
 * forwards its result to this activity's caller. A camera shot is stored as a selected AlbumImage,
 * and the activity then finishes.
 */
package com.example.localalbum.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.localalbum.R;
import com.example.localalbum.common.AlbumManager;
import com.example.localalbum.common.AlbumManager.AlbumImage;
import com.example.localalbum.common.PathValidator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressLint("Registered")
public class LocalAlbum extends BaseActivity {

    public static final String CHOSENUMBER = "CHOSENUMBER";


    /**
     * Maximum number of images to choose. It comes from the CHOSENUMBER extra, defaults to 1, and
     * is passed to AlbumManager.init.
     */
    int chosenNumber = 1;

    AlbumManager albumManager;

    ListView albumList;
    ImageView progressBar;
    /**
     * Folder names in display order, largest folder first. FolderAdapter fills this list and the
     * item click handler shares it, so a row position is looked up here.
     */
    List<String> folderNames;
    View cameraButton;
    View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Refuses another capture once getSelectedCount plus the size of the selected list
            // reaches the maximum. For example, 2 + 1 with a maximum of 3 shows the limit toast.
            if ((AlbumManager.getInstance().getSelectedCount() + AlbumManager.getInstance().getSelectedImages().size())
                    >= AlbumManager.getInstance().getMaxCount()) {
                Toast.makeText(LocalAlbum.this, "最多选择" + AlbumManager.getInstance().getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Inserting a MediaStore row whose DATA column is the planned output path yields the
            // content URI handed to the camera as EXTRA_OUTPUT.
            ContentValues cv = new ContentValues(1);
            cv.put(MediaStore.Images.Media.DATA, AlbumManager.getInstance().getCameraOutputPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv));
            // Request code 1 is the only one onActivityResult accepts.
            startActivityForResult(intent, 1);
        }
    };

    /**
     * Maps EXIF orientation to clockwise degrees: 3 to 180, 6 to 90 and 8 to 270. Any other value,
     * a missing tag (default 1) or an unreadable file gives 0.
     */
    private int getExifRotation(String filePath) {
        try {
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                case 3:
                    return 180;
                case 6:
                    return 90;
                case 8:
                    return 270;
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void initAdapter() {
        albumList.setAdapter(new FolderAdapter(LocalAlbum.this, albumManager.getAlbums()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK (-1) for request code 1 continues; a cancelled capture or any other
        // request returns silently.
        if (resultCode != -1 || requestCode != 1) {
            return;
        }
        // The photo is located through the path AlbumManager reports, not through the returned
        // intent.
        String image_path = AlbumManager.getInstance().getCapturedPath();
        if (PathValidator.isInvalid(image_path)) {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File image_file = new File(image_path);
        // 文件是否存在
        if (!image_file.exists()) {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // A file URI serves as both the full and the thumbnail URI, and the EXIF rotation is
        // stored with the image.
        Uri uri = Uri.fromFile(image_file);
        AlbumImage image = new AlbumImage();
        image.setUri(uri.toString());
        image.setThumbnailUri(uri.toString());
        image.setRotation(getExifRotation(image_path));
        image.setPath(image_file.getPath());
        // The new image joins the shared selection list, and the changed flag is set before the
        // activity closes.
        AlbumManager.getInstance().getSelectedImages().add(image);
        AlbumManager.getInstance().setChanged(true);
        finish();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album);
        albumList = (ListView) findViewById(R.id.local_album_list);
        cameraButton = findViewById(R.id.loacal_album_camera);
        cameraButton.setOnClickListener(cameraClickListener);
        // Hidden until the albums finish loading; the UI-thread callback below makes it visible.
        cameraButton.setVisibility(View.GONE);
        progressBar = (ImageView) findViewById(R.id.progress_bar);
        chosenNumber = getIntent().getIntExtra(CHOSENUMBER, 1);

        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalAlbum.this.finish();
            }
        });
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);// 载入动画
        progressBar.startAnimation(operatingAnim);

        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LocalAlbum.this, LocalAlbumDetail.class);
                intent.putExtra("local_folder_name", folderNames.get(position));
                // FLAG_ACTIVITY_FORWARD_RESULT passes the detail screen's result to whoever
                // started this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            }
        });


        // The outer thread initialises AlbumManager and sets albumManager, and only then starts
        // the inner thread that loads the albums. initAdapter and the FolderAdapter sort read
        // albumManager, so they depend on this nesting to run after init.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AlbumManager.init(LocalAlbum.this, chosenNumber);
                albumManager = AlbumManager.getInstance();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AlbumManager.getInstance().loadAlbums();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips all view work if the activity was destroyed while loading.
                                if (!destroyed) {
                                    initAdapter();
                                    progressBar.clearAnimation();
                                    ((View)progressBar.getParent()).setVisibility(View.GONE);
                                    albumList.setVisibility(View.VISIBLE);
                                    cameraButton.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }).start();
            }
        }).start();
    }

    public class FolderAdapter extends BaseAdapter {
        Context context;
        Map<String, List<AlbumImage>> folders;

        /**
         * Sorts folder names by image count, largest first. For example, counts of A=3, B=10 and
         * C=5 give B, C, A. Equal counts keep the map's iteration order because Collections.sort
         * is stable.
         */
        FolderAdapter(Context context, Map<String, List<AlbumImage>> folders) {
            this.folders = folders;
            this.context = context;
            folderNames = new ArrayList<>();
            for (Map.Entry<String, List<AlbumImage>> entry : folders.entrySet()) {
                String name = entry.getKey();
                folderNames.add(name);
            }
            Collections.sort(folderNames, new Comparator<String>() {
                public int compareNames(String num1, String num2) {
                    Integer n1 = new Integer(albumManager.getFolderImages(num1).size());
                    Integer n2 = new Integer(albumManager.getFolderImages(num2).size());
                    return n2.compareTo(n1);
                }

                @Override
                public int compare(String o1, String o2) {
                    return compareNames(o1, o2);
                }
            });
        }

        @Override
        public int getCount() {
            // The row count is the map size, which matches folderNames because that list holds one
            // entry per key.
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id; the click handler looks up folderNames by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a fresh
            // row is inflated and tagged.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_albumfoler, null);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView);
                holder.title = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置文件专辑名
            String album = folderNames.get(position);
            List<AlbumImage> files = folders.get(album);
            // 设置专辑封面
            holder.title.setText(album + "(" + files.size() + ")");
            // Only a non-empty folder gets a cover, which is its first image's URI loaded through
            // Glide.
            if (files.size() > 0) {
                Glide.with(convertView.getContext()).load(files.get(0).getUri()).into(holder.thumbnail);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView thumbnail;
            TextView title;
        }

    }

}
