/*
 * Lists extra home entries, each with a title and image, in a vertical RecyclerView inside a
 * dialog. The caller assigns moreItems before the view is created; that one list backs both the
 * adapter and the item-click handler, which opens a web page or a shop goods screen depending on
 * the entry's shop value. The close icon and taps on the rest of the root view report to an
 * optional listener and dismiss, while an outside touch just cancels.
 */
package com.lorlarix.beegarden.mine.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.main.search.ShopGoodActivity;
import com.lorlarix.beegarden.model.NewHomeChangeModel;

import java.util.List;

public class MoreHomeDialog extends DialogFragment {
    private int dialogStyle = 1;
    private RecyclerView recyclerView;
    public OnMoreHomeActionListener listener;
    List<NewHomeChangeModel.MoreData> moreItems;
    MoreHomeAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_more_home,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        getDialog().setCanceledOnTouchOutside(true);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.dimAmount = 0.3f;
        window.setAttributes(winParams);

        ImageView closeButton = (ImageView) view.findViewById(R.id.dialog_close);
        recyclerView = (RecyclerView) view.findViewById(R.id.dialog_value);

        // Vertical and not reversed, so entries appear top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this same list, so a click position indexes moreItems directly;
        // replacing the field afterwards would leave the two out of step.
        adapter = new MoreHomeAdapter(moreItems);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewHomeChangeModel.MoreData item = moreItems.get(position);
                // With shop 0 the entry opens as a web page with its name and url; any other value
                // opens the shop goods screen.
                if(0==item.shop){
                    Intent intent = new Intent(recyclerView.getContext(),BaseWebActivity.class);
                    intent.putExtra("title", item.name);
                    intent.putExtra("url", item.url);
                    startActivity(intent);
                } else{
                    Intent intent = new Intent(recyclerView.getContext(),ShopGoodActivity.class);
                    intent.putExtra("title", item.name);
                    // The shop number travels as text, e.g. 12 becomes "12".
                    intent.putExtra("shop", ""+item.shop);
                    startActivity(intent);
                }



            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });
        // Taps that reach the root view, rather than the list or close icon, report confirm.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        return view;
    }

    /**
     * The listener hears only close and root taps; item clicks start activities without notifying
     * it.
     */
    public interface OnMoreHomeActionListener {
        void onConfirm();
        void onClose();
    }

    /**
     * Raw adapter type: items arrive as Object and convert casts each to MoreData, so the list
     * must hold only MoreData.
     */
    class MoreHomeAdapter extends BaseQuickAdapter {

        public MoreHomeAdapter(List datas) {
            super(R.layout.dialog_more_item, datas);
        }


        protected void bindItem(BaseViewHolder holder, NewHomeChangeModel.MoreData itemModel) {
            holder.setText(R.id.title,itemModel.name);
            SimpleDraweeView iv_pic =  holder.getView(R.id.iv_pic);
            // SimpleDraweeView loads the picture from the entry's image string.
            iv_pic.setImageURI(itemModel.image);
        }



        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindItem(holder,(NewHomeChangeModel.MoreData) item);
        }

    }




}
