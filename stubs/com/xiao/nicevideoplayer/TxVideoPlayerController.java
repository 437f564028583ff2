// Stand-in for NiceVieoPlayer (xiaoyanger0825, the app's fork): cover, title, length, play, full-screen and share buttons.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * Only the cover, the play/pause icon and the buttons react to state here; there is no seek bar or
 * progress time, which the library's controller shows.
 */
public class TxVideoPlayerController extends FrameLayout {
    private final SimpleDraweeView image;
    private final TextView title, length;
    private final ImageView center;
    private NiceVideoPlayer player;
    private OnShareListener shareListener;

    public TxVideoPlayerController(Context context) {
        super(context);
        image = new SimpleDraweeView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        title = text(Gravity.TOP | Gravity.START);
        length = text(Gravity.BOTTOM | Gravity.START);
        center = button(android.R.drawable.ic_media_play, Gravity.CENTER, v -> player.togglePlay());
        button(android.R.drawable.ic_menu_zoom, Gravity.BOTTOM | Gravity.END, v -> {
            if (!player.exitFullScreen()) player.enterFullScreen();
        });
        button(android.R.drawable.ic_menu_share, Gravity.TOP | Gravity.END, v -> {
            if (shareListener != null) shareListener.mshare(0);
        });
    }

    private TextView text(int gravity) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        int p = NiceUtil.dp2px(getContext(), 8);
        view.setPadding(p, p, p, p);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private ImageView button(int icon, int gravity, OnClickListener onClick) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        view.setOnClickListener(onClick);
        int size = NiceUtil.dp2px(getContext(), 44);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        boolean started = state == NiceVideoPlayer.STATE_PLAYING || state == NiceVideoPlayer.STATE_PAUSED;
        image.setVisibility(started ? View.GONE : View.VISIBLE);
        center.setImageResource(state == NiceVideoPlayer.STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setLenght(long length) {
        // Always shows minutes and seconds, so 3,725,000 ms shows as 62:05, where the library's
        // formatter adds an hours field.
        this.length.setText(String.format(Locale.US, "%02d:%02d", length / 60000, length / 1000 % 60));
    }

    public ImageView imageView() {
        return image;
    }

    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface OnShareListener {
        void mshare(int position);
    }
}
