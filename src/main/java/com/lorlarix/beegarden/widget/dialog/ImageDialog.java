/*
 * Full-screen image viewer: newInstance stores the image list and start index, and onCreateView
 * builds one page per image into a looping pager with a dot indicator. Each page closes the dialog
 * on tap and shows a save panel on long press. Saving first asks for storage permission, then
 * either inserts a local file straight into the gallery or downloads the image on a background
 * thread and inserts the result on the main thread. An optional toolbar lets the current image be
 * removed, which rebuilds every page.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.viewpager.AutoScrollViewPager;
import com.lorlarix.beegarden.widget.viewpager.CirclePageIndicator;
import com.lorlarix.beegarden.widget.viewpager.SimpleLoopPagerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片查看对话框
 */

public class ImageDialog extends DialogFragment {

    private ImageView backView;
    private List<View> views;
    private List<String> images;    //图片集合
    private int startPosition;      //开始浏览的位置
    private AutoScrollViewPager viewPager;
    private TextView titleView;
    private ImageView rightView;
    private LinearLayout toolbar;
    /**
     * Only read in onCreateView; when false the toolbar is hidden and its delete and back actions
     * are never wired.
     */
    private boolean showToolbar = false;
    private LayoutInflater inflater;
    private SimpleLoopPagerAdapter adapter;
    private CirclePageIndicator indicator;
    private Handler handler;

    /**
     * Set on the first tap so further taps while closing do not call dismiss again.
     */
    boolean dismissing = false;// 是否正处于关闭过程中

    /**
     * Returning true consumes the long press, so it is not also taken as a tap that would close
     * the dialog.
     */
    private static boolean showLayoutOnClick(LinearLayout ll_save, View view) {
        ll_save.setVisibility(View.VISIBLE);
        return true;
    }

    private static void hideLayout(@NonNull LinearLayout rl_save, View v) {
        rl_save.setVisibility(View.GONE);
    }

    private static void collapseLayout(@NonNull LinearLayout ll_save, View v) {
        ll_save.setVisibility(View.GONE);
    }

    /**
     * 创建图片视图
     *
     * @param inflater LayoutInflater
     * @param url      图片地址
     * @param position 当前位置
     * @return 视图
     */
    @NonNull
    private View createImageItem(LayoutInflater inflater, String url, int position) {
        // Inflated without a parent, so the root layout attributes of the item are not resolved
        // here.
        View view = inflater.inflate(R.layout.item_dialog_image, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
        LinearLayout rl_save = (LinearLayout) view.findViewById(R.id.rl_save);
        LinearLayout ll_save = (LinearLayout) view.findViewById(R.id.ll_save);
        View v_close = view.findViewById(R.id.v_close);
        View c_close = view.findViewById(R.id.c_close);
        v_close.setOnClickListener(v -> collapseLayout(rl_save, v));
        c_close.setOnClickListener(v -> hideLayout(rl_save, v));
        // 没有协议的地址按本地文件处理
        Uri uri = (!url.contains("http") && !url.contains("file") && !url.contains(":")) ?
                Uri.fromFile(new File(url)) : Uri.parse(url);
        imageView.setImageURI(uri);
        imageView.setOnClickListener(v -> dismissDialog(v));
        imageView.setOnLongClickListener(v -> showLayoutOnClick(rl_save, v));
        // The page's index is captured in this listener, so pages must be rebuilt whenever the
        // list order changes; handleSavePermission treats index 0 specially.
        ll_save.setOnClickListener(v -> requestSaveImage(position, url, rl_save, v));
        return view;
    }

    /**
     * 创建导航视图显示的对话框实例
     *
     * @param images        图片集合
     * @param startPosition 开始位置
     * @return 导航视图显示的对话框实例
     */
    public static ImageDialog newInstance(List<String> images, int startPosition) {
        ImageDialog dialog = new ImageDialog();
        dialog.setCancelable(true);
        // The list is stored as passed and not in the arguments bundle, so the toolbar delete
        // removes entries from the caller's own list.
        dialog.images = images;
        dialog.startPosition = startPosition;
        return dialog;
    }

    private void requestSaveImage(int finalPosition, String url, LinearLayout rl_save, View v) {
        // Both storage permissions are asked for together, and the result reaches
        // handleSavePermission as a single granted flag.
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> handleSavePermission(finalPosition, url, rl_save, granted));
    }

    /**
     * Index 0 is saved straight from its path when that is a file here; any other image is first
     * downloaded, and the download's path is saved. On FileNotFoundException the panel stays open.
     */
    private void handleSavePermission(int finalPosition, String url, LinearLayout rl_save, Boolean granted) {
        if (granted) {
            if (finalPosition == 0 && new File(url).exists()) {
                try {
                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                            url, new File(url).getName(), null);
                    // Asks the media scanner to index the saved path so galleries can list it.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + url)));
                    CustomToast.showLong(getActivity(), "已保存到相册");
                    rl_save.setVisibility(View.GONE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // The download runs on a new thread, and the path it emits is handled by
                // saveToAlbum on the main thread, where the panel view can be changed.
                Observable.<String>create(subscriber -> prepareImage(url, subscriber))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(savepath -> saveToAlbum(rl_save, savepath));
            }
        } else {
            CustomToast.showLong(getActivity(), "没有存储权限无法生成图片分享！");
        }
    }

    private void dismissDialog(View v) {
        if (!dismissing) {
            dismissing = true;
            dismiss();
        }
    }

    private void saveToAlbum(LinearLayout rl_save, String str) {
        if (str == null) return; // the download failed: nothing to save, the panel stays open
        try {
            MediaStore.Images.Media.insertImage(rl_save.getContext().getContentResolver(),
                    str, new File(str).getName(), null);
            rl_save.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + str)));
            CustomToast.showLong(rl_save.getContext(), "已保存到相册");
            rl_save.setVisibility(View.GONE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits the result of downloadToAlbum as the only value of the stream.
     */
    private static void prepareImage(String url, Subscriber subscriber) {
        subscriber.onNext(ImageUtils.downloadToAlbum(url));
    }

    /**
     * Called to have the fragment instantiate its user interface
     * view.  This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both window calls run before the content is set; the transparent background removes the
        // default dialog frame behind the pager.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.inflater = inflater;
        //设置对话框样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);

        // Sizes the window to the display's pixel size now; onStart later sets it to MATCH_PARENT
        // as well.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        getDialog().getWindow().setLayout(metric.widthPixels, metric.heightPixels);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_image, null);
        if (view == null) {
            return null;
        }
        // 初始化控件
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.avp_navigationview);
        toolbar = (LinearLayout) view.findViewById(R.id.toolbar);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        rightView = (ImageView) view.findViewById(R.id.toolbar_right);
        backView = (ImageView) view.findViewById(R.id.toolbar_back);

        // 导航点
        indicator = (CirclePageIndicator) view.findViewById(R.id.home_pager_indicator);

        adapter = new SimpleLoopPagerAdapter();
        views = new ArrayList<>();
        // A null or empty list leaves the adapter with no pages.
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                views.add(createImageItem(inflater, images.get(i), i));
            }
        }

        adapter.setViews(views);

        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            if (indicator != null) {
                indicator.setViewPager(viewPager);
            }
        }
        // Selects the page for startPosition, which is 0 unless newInstance was given another
        // index.
        viewPager.setCurrentItem(startPosition);

        if (showToolbar) {
            toolbar.setVisibility(View.VISIBLE);
            rightView.setImageResource(R.mipmap.ic_close_black);
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with three images and index 2 shown, the entry at 2 is removed, two
                    // pages are rebuilt with indexes 0 and 1, and page 1 is selected.
                    int currentIndex = viewPager.getCurrentItem();
                    images.remove(currentIndex);
                    handler.sendEmptyMessage(currentIndex);
                    // Removing the last image closes the dialog instead of building an empty
                    // pager.
                    if (images.size() == 0) {
                        dismiss();
                    } else {
                        // Pages are rebuilt rather than one being removed, because each page's
                        // listeners hold its old index.
                        views.clear();
                        if (images != null && images.size() > 0) {
                            for (int i = 0; i < images.size(); i++) {
                                views.add(createImageItem(ImageDialog.this.inflater, images.get(i), i));
                            }
                        }

                        adapter.setViews(views);

                        if (viewPager != null) {
                            viewPager.setAdapter(adapter);
                            if (indicator != null) {
                                indicator.setViewPager(viewPager);
                            }
                        }
                        viewPager.setCurrentItem(currentIndex - 1);
                    }
                }
            });
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            toolbar.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied on each start so the viewer fills the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
