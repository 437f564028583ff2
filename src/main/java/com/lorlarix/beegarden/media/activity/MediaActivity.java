/*
 * Shows a pull-to-refresh list of film covers and checks with the server, sometimes with a
 * passphrase, before opening a film. initView creates the list and its adapter, initData fetches
 * films from an address kept in Preferences, and initClick wires refresh and item taps. A tap
 * stores the film in selectedVideo and asks the server whether a passphrase is needed. If one is,
 * an input dialog sends what the user types for checking. After a successful check, the film's
 * title and url plus the shared link go to MediaWebActivity. Network calls run on the io scheduler
 * and deliver results on the main thread.
 */
package com.lorlarix.beegarden.media.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.VideoModel;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.MediaStatusResponse;
import com.lorlarix.beegarden.model.rsp.VideoResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ImageLoader2;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.dialog.InputDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 电影
 */
public class MediaActivity extends BaseSearchActivity {


    /**
     * Found by initToolBar inside the toolbar view rather than by binding; either stays null if
     * the toolbar layout lacks the id.
     */
    private android.widget.ImageView toolbarBack;
    private android.widget.TextView toolbarTitle;

    @BindView(R.id.no_data)
    LinearLayout llNoData;


    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    /**
     * Backing list shared with the adapter. initView creates it once and passes it to
     * MediaAdapter, and initData clears and refills this same instance. Reassigning it after the
     * adapter exists would disconnect the two.
     */
    List<VideoModel> videos;
    MediaAdapter adapter;


    /**
     * Film from the latest tap, read by dismissDialogs after the status and passphrase round trips
     * finish. A second tap before then replaces it.
     */
    VideoModel selectedVideo;
    /**
     * Parse address from the last successful list fetch, passed on to MediaWebActivity. It stays
     * empty until initData gets a non-null response.
     */
    String link = "";


    /**
     * Sends the typed passphrase with the account's auth token for checking, and returns at once
     * when checkLogin fails. On an expected status code it opens the selected film. Otherwise it
     * reopens the passphrase dialog and shows the server's message, so the user can retry until
     * they cancel.
     */
    private void saveSearchHistory(String content) {
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }
        showWaitDialog();
        HttpClientFactory.createDefaultService(this).judgeFilmCommand(
                AccountManager.getInstance().getAccount().auth_token, content
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unresolved host gets the no-network toast. Other errors just
                        // close the wait dialog.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, "无网络连接，请检查网络");
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        dismissWaitDialog();
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            dismissDialogs();
                        } else {
                            showPasswordDialog();
                            handleToast(response.flag, response.message, response.status, response.desc);
                        }
                    }
                });
    }

    /**
     * Starts MediaWebActivity for selectedVideo with its title, its url and the parse link from
     * the list. Does nothing while no film has been tapped.
     */
    private void dismissDialogs() {
        if (selectedVideo != null) {
            Intent i = new Intent(MediaActivity.this, MediaWebActivity.class);
            i.putExtra(MediaWebActivity.EXTRA_TITLE, selectedVideo.title);
            i.putExtra(MediaWebActivity.EXTRA_URL, selectedVideo.url);
            i.putExtra(MediaWebActivity.EXTRA_LINK, link);
            startActivity(i);
        }
    }


    private void showPasswordDialog() {
        InputDialog.newInstance(this
                , "输入口令"
                , "请输入电影口令"
                , getString(R.string.ok)
                , getString(R.string.cancel)
                , new InputDialog.OnInputListener() {
                    @Override
                    public void onConfirm(String content) {
                        // Empty input is not sent to the server; only a toast is shown.
                        if (!TextUtils.isEmpty(content)) {
                            saveSearchHistory(content);
                        } else {
                            showToast(getString(R.string.empty_show));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        ).show(getFragmentManager(), "");
    }

    /**
     * Asks the server whether this account must enter a passphrase before opening a film, and
     * returns at once when checkLogin fails. With an expected status code, data equal to 1 opens
     * the passphrase dialog and any other value opens the film directly. An unexpected code only
     * shows the server's message.
     */
    private void checkMediaStatus() {
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }


        showWaitDialog();
        HttpClientFactory.createDefaultService(this).filmCommandStatus(
                AccountManager.getInstance().getAccount().auth_token
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MediaStatusResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, "无网络连接，请检查网络");
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(MediaStatusResponse response) {
                        dismissWaitDialog();
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            if (response.data == 1) {
                                showPasswordDialog();
                            } else {
                                dismissDialogs();
                            }
                        } else {
                            handleToast(response.flag, response.message, response.status, response.desc);
                        }
                    }
                });
    }


    /**
     * Returns the view that initToolBar treats as the toolbar: it pads it and looks up the back
     * button and title inside it.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_media;
    }

    @Override
    public void initClick() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initData clears the old list here because the swipe is in the refreshing state
                // when this listener fires.
                initData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes videos directly, which works because the adapter was built on
                // this same list.
                selectedVideo = videos.get(position);
                checkMediaStatus();
            }
        });
    }

    @Override
    public void initData() {
        // Besides showing the spinner, this flag tells onNext to clear the old films before adding
        // new ones.
        mSwipe.setRefreshing(true);
        // The list address comes from the "filmsurl" preference, with a built-in default used when
        // it is unset.
        HttpClientFactory.createDefaultService(this).fetchVideo(Preferences.getString("filmsurl", "http://www.media-site.example/films.txt"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<VideoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, "无网络连接，请检查网络");
                        }
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(VideoResponse response) {
                        // The list is cleared only while the swipe is refreshing. Because initData
                        // sets that flag before each request, a successful fetch replaces the list
                        // instead of appending to it.
                        if (mSwipe.isRefreshing()) {
                            videos.clear();
                        }

                        // A null response keeps the previous films and link. The spinner is
                        // stopped either way.
                        if (response != null) {
                            link = response.parseAddress;
                            videos.addAll(response.films);
                            adapter.notifyDataSetChanged();
                        }
                        mSwipe.setRefreshing(false);
                    }
                });
    }


    /**
     * Returns early when there is no toolbar view. On API 19 and above, the toolbar gets top
     * padding equal to the status bar height, so its content starts below the status bar.
     */
    public void initToolBar(String title) {
        View view = initState();
        if (view == null) return;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
        view.setBackgroundColor(getResources().getColor(R.color.c1));
        toolbarTitle.setTextColor(getResources().getColor(R.color.c6));
    }


    @Override
    public void initView() {
        // The list must exist before the adapter is built on it below, and before a refresh or tap
        // touches it.
        videos = new ArrayList<>();
        initToolBar(getTitle().toString());

        mSwipe.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);


        // MediaAdapter holds this same list, so initData's changes show after
        // notifyDataSetChanged.
        adapter = new MediaAdapter(videos);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));


    }


    /**
     * Renders each VideoModel as a single cover image using item_simpledraweeview. Each row's root
     * view is cast to SimpleDraweeView, so that layout's root must be one.
     */
    class MediaAdapter extends BaseItemDraggableAdapter {

        public MediaAdapter(List data) {
            super(R.layout.item_simpledraweeview, data);
        }

        /**
         * Loads item.pic sized to the full screen width.
         */
        protected void loadCover(BaseViewHolder holder, VideoModel item) {
            ImageLoader2.loadImageWithWidth((SimpleDraweeView) holder.getConvertView(), item.pic, ScreenUtils.getScreenWidth(getApplicationContext()),
                    getApplicationContext());
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            loadCover(helper, (VideoModel) item);
        }
    }
}
