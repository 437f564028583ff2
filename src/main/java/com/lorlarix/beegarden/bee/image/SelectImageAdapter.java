/*
 * List adapter that shows a thumbnail for each MediaModel, loading the image from the local file
 * path in imageurl. Rows are recycled through a ViewHolder stored in the row's tag. One shared
 * click listener serves every delete button and finds its row from the button's tag.
 */
package com.lorlarix.beegarden.bee.image;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.model.MediaModel;

import java.io.File;
import java.util.List;

public class SelectImageAdapter extends BaseAdapter {

    View.OnClickListener deleteListener;

    private Context context;
    /**
     * The caller's list is used as given rather than copied, so changes the caller makes appear
     * after the adapter is told that its data has changed.
     */
    private List<MediaModel> mediaList;

    public SelectImageAdapter(Context context, List<MediaModel> mediaList, View.OnClickListener onClickListener) {
        this.context = context;
        this.mediaList = mediaList;
        deleteListener = onClickListener;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also used as the id, so an item's id changes when an item before it is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        final MediaModel entitySelectImage = mediaList.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_image, parent, false);
            viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //delete button
        if (entitySelectImage.mediaType == 0) {
            viewHolder.deleteButton.setVisibility(View.GONE);
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            // The position is tagged again on every bind because a recycled button would otherwise
            // give deleteListener its old row.
            viewHolder.deleteButton.setTag(position);
            viewHolder.deleteButton.setOnClickListener(deleteListener);
        }

        //image

        viewHolder.image.setImageURI(Uri.fromFile(new File(entitySelectImage.imageurl)));
        return convertView;
    }

    class ViewHolder {
        public SimpleDraweeView image;
        public ImageView deleteButton;
    }

}
