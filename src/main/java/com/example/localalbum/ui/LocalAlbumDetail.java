/*
 * Shows one folder's images from AlbumManager as a grid and edits the manager's shared ticked list
 * in place. A cell is drawn darkened when its image is in that list. A tap adds or removes the
 * image, and a limit counts the ticked images plus those already handed back. After each change
 * showCount refreshes the label and redraws the grid.
 */
package com.example.localalbum.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.localalbum.ActivityRegistry;
import com.example.localalbum.common.AlbumManager;
import com.example.localalbum.common.AlbumManager.AlbumImage;

import java.util.List;

/**
 * The images of one folder ("local_folder_name") in a four-column grid. A tap ticks or unticks an
 * image within the maximum; "完成" hands the ticked images back and closes the album screens, whose
 * result LocalAlbum forwarded to its caller.
 */
public class LocalAlbumDetail extends BaseActivity {

    /**
     * Either the manager's own list for this folder or a new empty list when the folder is
     * unknown.
     */
    private List<AlbumImage> images;
    /**
     * Shared with every folder screen, so ticks made in another folder show up here and count
     * toward the limit.
     */
    private List<AlbumImage> checked;
    private TextView doneView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlbumManager manager = AlbumManager.getInstance();
        images = manager.getFolderImages(getIntent().getStringExtra("local_folder_name"));
        checked = manager.getCheckedImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = new TextView(this);
        doneView.setGravity(Gravity.END);
        doneView.setPadding(24, 24, 24, 24);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored in the manager before finishAll closes the screens, so
                // the picked images are already in place as the screens close.
                manager.setChanged(true);
                ActivityRegistry.getInstance().finishAll();
            }
        });
        root.addView(doneView);

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        // Assigned before the first showCount call, which calls notifyDataSetChanged on it.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(LocalAlbumDetail.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(getQuarterWidth(), getQuarterWidth()));
                }
                AlbumImage image = images.get(position);
                // Recycled cells keep their old tint, so the filter below is set or cleared on
                // every bind.
                Glide.with(LocalAlbumDetail.this).load(image.getThumbnailUri()).into(imageView);
                // A ticked image is shown darkened.
                if (checked.contains(image)) {
                    imageView.setColorFilter(Color.argb(120, 0, 0, 0));
                } else {
                    imageView.clearColorFilter();
                }
                return imageView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumImage image = images.get(position);
                // AlbumImage has no equals override, so the lookup is by identity. remove returns
                // true for a ticked image, and that tap just unticks it.
                if (!checked.remove(image)) {
                    // Counted as in LocalAlbum: ticked plus already handed-back images.
                    if (manager.getSelectedCount() + manager.getSelectedImages().size() >= manager.getMaxCount()) {
                        Toast.makeText(LocalAlbumDetail.this, "最多选择" + manager.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    checked.add(image);
                }
                // Runs for both ticking and unticking, so the label and the darkening stay
                // current.
                showCount();
            }
        });
        // A height of 0 with weight 1 makes the grid fill the space below the done label.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The label counts only ticked images, for example "完成(3/9)" when 3 were ticked in other
        // folders.
        showCount();
    }

    private void showCount() {
        doneView.setText("完成(" + checked.size() + "/" + AlbumManager.getInstance().getMaxCount() + ")");
        adapter.notifyDataSetChanged();
    }
}
