/*
 * Shows a paged feed of shareable posts that can be filtered by column. initClick fetches the
 * column list, handleColumns builds a horizontal tab strip and a four-column grid panel from it,
 * and each refresh then loads page 1 through loadMaterials into materialList. columnId,
 * selectedTitlePos and pageNum are shared state: tab clicks, load-more and failures write them,
 * and each request and reply reads them. initClick must run before any refresh, because it creates
 * materialAdapter, which the callbacks of loadMaterials use. From onStart to onDestroy the
 * fragment is registered with EventBus: it reloads on a matching refresh event or a logout, and
 * posts a BeeWorkEvent when a load fails or its reply is handled.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.event.BeeWorkEvent;
import com.lorlarix.beegarden.event.BeeWorkRefreshEvent;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.event.UserInfoEvent;
import com.lorlarix.beegarden.media.activity.VideoPlayActivity;
import com.lorlarix.beegarden.model.BeeHoneyModel;
import com.lorlarix.beegarden.model.SchoolColumnModel;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.SchoolColumnResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.ImageLoader2;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.ShareImagePopup;
import com.lorlarix.beegarden.widget.dialog.ImageDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BeeMaterialFragment extends BaseFragment {

    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.no_data_text)
    TextView tvNoDataText;
    @BindView(R.id.gotop)
    ImageView ivGoTop;
    @BindView(R.id.rl_allPut)
    RelativeLayout rl_allPut;
    @BindView(R.id.rl_up)
    RelativeLayout rl_up;
    @BindView(R.id.tab_layout)
    RelativeLayout tab_layout;
    @BindView(R.id.recyceviewtitle)
    RecyclerView recyceviewtitle;
    @BindView(R.id.message_notice_list_item)
    RecyclerView recyceviewtitleZhan;

    private MaterialAdapter materialAdapter;
    private ColumnAdapter titleAdapter;
    private ColumnGridAdapter titleGridAdapter;

    /**
     * Last page requested, starting at 1. Load-more raises it before the request and a failed
     * load-more lowers it again, so after a failure it names the last page that arrived.
     */
    private int pageNum = 1;
    /**
     * Column filter sent with every feed request. The value -1 is the all-columns entry built in
     * handleColumns; the initial 0 is replaced when the column request started in initClick
     * answers, before that request's first feed load.
     */
    private int columnId = 0;
    /**
     * Backing list of materialAdapter; handleMaterials clears it on page 1 and extends it through
     * addData.
     */
    private List<BeeHoneyModel.DataBean.RowsBean> materialList = new ArrayList<>();

    /**
     * Read from the arguments in initView and compared with BeeWorkRefreshEvent.page, so only the
     * fragment with that index reloads.
     */
    private int fragmentIndex;
    /**
     * Running vertical scroll distance in pixels, summed from the onScrolled deltas and kept at 0
     * or more; it decides whether the go-to-top button shows.
     */
    int scrollOffset = 0;

    /**
     * The index goes into the arguments Bundle, which Android keeps when it re-creates the
     * fragment, and initView reads it back.
     */
    public static BeeMaterialFragment newInstance(int index) {
        BeeMaterialFragment materialFragment = new BeeMaterialFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        materialFragment.setArguments(args);

        return materialFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bee_material;
    }

    @Override
    public void initView(View view) {
        fragmentIndex = getArguments().getInt("index", 0);
    }

    @Override
    public void initData() {
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: three downward scrolls of 600 give 1800, above 1500, so the button
                // appears; scrolling back up by 400 leaves 1400 and hides it again.
                scrollOffset += dy;
                // Clamped so that upward deltas past the top cannot leave a negative total that
                // later downward scrolls would first have to make up.
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset > 1500) {
                    ivGoTop.setVisibility(View.VISIBLE);
                } else {
                    ivGoTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        ivGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zeroed at once to match the top target; the upward deltas reported during the
                // smooth scroll are clamped back to 0 by onScrolled.
                scrollOffset = 0;
                mRecycleView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Delivered on the main thread because refreshList shows a dialog and updates adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void beeworkEvent(BeeWorkRefreshEvent event) {
        if (event.page == fragmentIndex) {
            refreshList();
        }
    }

    @Override
    public void initClick() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        // The adapter is given materialList itself, so it shows exactly what handleMaterials puts
        // into that list.
        materialAdapter = new MaterialAdapter(materialList);
        // Marks loading as ended while the list is still empty; handleMaterials calls
        // loadMoreComplete once a page arrives.
        materialAdapter.loadMoreEnd();
        mRecycleView.setAdapter(materialAdapter);
        materialAdapter.notifyDataSetChanged();
        materialAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested with the current columnId; onError steps pageNum back
                // if that request fails.
                pageNum += 1;
                loadMaterials();
            }
        });

        // Runs after the list's first layout pass and prints the measured height of the row at
        // position 1, if such a row exists yet.
        mRecycleView.post(new Runnable() {
            @Override
            public void run() {
                View v = layoutManager.findViewByPosition(1);
                if (v != null) System.out.println(v.getMeasuredHeight());
            }
        });
        //获取栏目
        HttpClientFactory.createDefaultService(context).schoolCategories(AccountManager.getInstance().getAccount().auth_token, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the columns cannot be fetched, the feed is still loaded, using the
                        // all-columns id -1.
                        columnId = -1;
                        refreshList();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleColumns((SchoolColumnResponse) o);
                    }
                });

    }

    /**
     * An all-columns entry with id -1 always goes first, so after setup selectedTitlePos 0 and
     * columnId both point at it. Example: a reply with three columns gives a list of four, which
     * shows both the strip and the expand button.
     */
    private void handleColumns(final SchoolColumnResponse response) {
        List<SchoolColumnModel> list = new ArrayList<>();
        SchoolColumnModel model = new SchoolColumnModel();
        model.id = -1;
        model.name = "全部";
        list.add(model);
        // Tabs are built only for an expected status code; otherwise the server message is shown
        // and the feed loads with column -1.
        if (StatusCodeChecker.isExpectedCode(response.flag)) {
            list.addAll(response.data);
            setupColumns(list);
            columnId = list.get(0).id;
        } else {
            columnId = -1;
            handleToast(response.flag, response.message, response.status, response.desc);
        }
        refreshList();
    }

    /**
     * Visibility by list size: 0 or 1 hides the whole tab area, 2 or 3 hides only the expand
     * button, and 4 or more shows both. Both adapters get the same list, so positions match and
     * one selectedTitlePos highlights the same entry in each.
     */
    private void setupColumns(List<SchoolColumnModel> list) {
        if (list.size() < 4) {
            if (list.size() == 1 || list.size() == 0) {
                tab_layout.setVisibility(View.GONE);
            } else {
                rl_up.setVisibility(View.GONE);
            }
        } else {
            rl_up.setVisibility(View.VISIBLE);
            tab_layout.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyceviewtitle.setLayoutManager(linearLayoutManager);
        titleAdapter = new ColumnAdapter(list);
        titleAdapter.loadMoreComplete();
        recyceviewtitle.setAdapter(titleAdapter);

        // The expanded panel lays the columns out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        titleGridAdapter = new ColumnGridAdapter(list);
        titleGridAdapter.loadMoreComplete();
        recyceviewtitleZhan.setLayoutManager(gridLayoutManager);
        recyceviewtitleZhan.setAdapter(titleGridAdapter);
    }

    /**
     * Renders the expanded grid panel. A tap there selects the column, closes the panel by hiding
     * rl_allPut, redraws both the strip and the grid so their highlights agree, and reloads page
     * 1.
     */
    class ColumnGridAdapter extends BaseQuickAdapter {

        public ColumnGridAdapter(List data) {
            super(R.layout.item_titles2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertGridItem(helper, (SchoolColumnModel) item);
        }

        protected void convertGridItem(final BaseViewHolder holder, final SchoolColumnModel model) {
            holder.setText(R.id.tv_name1, model.name);
            // The highlight is chosen at bind time from selectedTitlePos, so a new selection
            // appears only after notifyDataSetChanged.
            if (holder.getAdapterPosition() == selectedTitlePos) {
                holder.setTextColor(R.id.tv_name1, getResources().getColor(R.color.c1));
                holder.getView(R.id.titleBack1).setActivated(true);
            } else {
                holder.setTextColor(R.id.tv_name1, getResources().getColor(R.color.base_good));
                holder.getView(R.id.titleBack1).setActivated(false);
            }

            holder.getView(R.id.titleBack1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    columnId = model.id;
                    rl_allPut.setVisibility(View.GONE);
                    // getAdapterPosition is read at click time, so it gives the holder's current
                    // position, not the one it had when bound.
                    selectedTitlePos = holder.getAdapterPosition();
                    titleAdapter.notifyDataSetChanged();
                    titleGridAdapter.notifyDataSetChanged();
                    refreshList();
                }
            });
        }
    }

    /**
     * Selected position shared by both column adapters; 0 is the all-columns entry placed first in
     * handleColumns.
     */
    private int selectedTitlePos = 0;

    class ColumnAdapter extends BaseQuickAdapter {

        public ColumnAdapter(List data) {
            super(R.layout.item_titles, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertTitleItem(helper, (SchoolColumnModel) item);
        }

        protected void convertTitleItem(final BaseViewHolder holder, final SchoolColumnModel model) {
            holder.setText(R.id.tv_name, model.name);
            if (holder.getAdapterPosition() == selectedTitlePos) {
                holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.c1));
                holder.getView(R.id.titleBack).setActivated(true);
            } else {
                holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.base_good));
                holder.getView(R.id.titleBack).setActivated(false);
            }
            holder.getView(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the strip is redrawn here; the grid shows the new selection when rl_up
                    // opens the panel, because onClock notifies titleGridAdapter then.
                    columnId = model.id;
                    selectedTitlePos = holder.getAdapterPosition();
                    titleAdapter.notifyDataSetChanged();
                    refreshList();
                }
            });
        }
    }

    private void loadMaterials() {
        // The column is captured at request time. onNext drops the reply if the user has switched
        // column in the meantime, so a slow reply cannot fill the list for another tab. The page
        // size is sent as 20, the number handleMaterials compares against to find the last page.
        final int requestColumn = columnId;
        showWaitDialog("加载数据中...");
        // The request runs on the IO scheduler and all callbacks run on the main thread, where the
        // dialog and the adapters are changed.
        HttpClientFactory.createDefaultService(getContext()).getHoneys(AccountManager.getInstance().getAccount().auth_token, pageNum + "",
                "20", 1, columnId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        // Only unknown-host and HTTP failures show the no-network message; other
                        // errors just end the load.
                        if (e instanceof UnknownHostException || e instanceof HttpException) {
                            showToast(getString(R.string.no_network));
                        }

                        // A failed later page undoes the increment from onLoadMoreRequested, so a
                        // retry asks for the same page: a failed page 3 leaves pageNum at 2. A
                        // failed page 1 leaves the list as it was.
                        if (pageNum > 1) {
                            pageNum -= 1;
                            materialAdapter.loadMoreFail();
                        }

                        // Posted on failure as well, so subscribers learn that the load ended
                        // either way.
                        EventBus.getDefault().post(new BeeWorkEvent(false));


                    }

                    @Override
                    public void onNext(Object o) {
                        if (requestColumn != columnId) {
                            return;
                        }
                        handleMaterials((BeeHoneyModel) o);
                    }
                });
    }

    /**
     * Page 1 replaces the list and later pages append. materialList is the adapter's own backing
     * list, so clearing it, notifying the adapter, and then calling addData updates what is shown.
     */
    private void handleMaterials(BeeHoneyModel model) {
        dismissWaitDialog();
        if (model != null) {
            if (pageNum == 1) {
                materialList.clear();
                // Notifying right after clear lets the adapter drop the old rows before addData
                // appends the new page.
                materialAdapter.notifyDataSetChanged();
            }
            materialAdapter.addData(model.getData().getRows());
            materialAdapter.loadMoreComplete();
            // A short page ends paging. If 13 rows arrive, fewer than the 20 requested, load-more
            // stops; exactly 20 leaves it on, so reaching the end asks for another page.
            if (model.getData().getRows().size() < 20) {
                materialAdapter.loadMoreEnd();
            }
        }


        // Checked after the update; a null model leaves the list unchanged, and this only sets the
        // empty view to match it.
        if (materialList.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }

        EventBus.getDefault().post(new BeeWorkEvent(false));
    }

    /**
     * Resets to page 1 so that handleMaterials replaces the list instead of appending to it.
     */
    public void refreshList() {
        pageNum = 1;
        loadMaterials();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        // Only a logout, where status is false, reloads the feed.
        if (!event.status) {//注销时刷新
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {

    }

    /**
     * rl_up opens the expanded grid panel (rl_allPut) and redraws the grid so it shows the current
     * selection; tapping rl_allPut closes the panel and redraws the strip.
     */
    @OnClick({R.id.rl_up, R.id.rl_allPut})
    public void onClock(View v) {
        if (v.getId() == R.id.rl_allPut) {
            titleAdapter.notifyDataSetChanged();
            rl_allPut.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.rl_up) {
            titleGridAdapter.notifyDataSetChanged();
            rl_allPut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Registration runs from onStart to onDestroy, so events still arrive while the fragment
        // is stopped. The isRegistered checks keep repeated onStart calls from registering it
        // twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    class MaterialAdapter extends BaseItemDraggableAdapter {

        public MaterialAdapter(List data) {
            super(R.layout.item_bee_material2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertMaterial(helper, (BeeHoneyModel.DataBean.RowsBean) item);
        }

        /**
         * Binds one post: its text, share count, time, optional video, image grid and author, plus
         * a copy overlay for the text. Listeners are set again on every bind because holders are
         * recycled between posts.
         */
        protected void convertMaterial(final BaseViewHolder holder, final BeeHoneyModel.DataBean.RowsBean material) {
            holder.setText(R.id.tv_content, material.getText());

            // Image URLs in grid order for ImageDialog, so a tapped grid position opens the
            // matching image.
            List<String> list = new ArrayList<>();
            for (BeeHoneyModel.DataBean.RowsBean.ImagesBean imagesBean : material.getImages()) {
                list.add(imagesBean.getImage());
            }
            holder.setText(R.id.sharecount, getString(R.string.total_text) + material.getShareCount() + getString(R.string.share_count));
            holder.setText(R.id.time, DateUtils.formatFriendlyTime(new Date(material.getCreatetime())));
            RelativeLayout rl_video = holder.getView(R.id.rl_video1);
            // Without a video the block is hidden; its click listener is still set but cannot be
            // reached while the block is hidden.
            if (TextUtils.isEmpty(material.getVideo())) {
                rl_video.setVisibility(View.GONE);
            } else {
                rl_video.setVisibility(View.VISIBLE);
                SimpleDraweeView draweeView = holder.getView(R.id.video_img1);
                draweeView.setImageURI(material.getVideoImg());
            }
            rl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    intent.putExtra("url", material.getVideo());
                    startActivity(intent);
                }
            });
            // A long press on the text shows the copy overlay, a tap elsewhere in the item hides
            // it, and a tap on the overlay copies the text.
            final RelativeLayout ll_copy = holder.itemView.findViewById(R.id.ll_copyLong);
            holder.getView(R.id.tv_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ll_copy.setVisibility(View.VISIBLE);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            holder.getView(R.id.ll_total).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_copy.setVisibility(View.GONE);
                }
            });
            // Reset to hidden on every bind because a recycled holder may still show it from
            // another post.
            ll_copy.setVisibility(View.GONE);
            ll_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_copy.setVisibility(View.GONE);
                    JumpUtils.copySuperSearch(mContext, material.getText());
                    ToastUtil.showShort(mContext, "复制成功!");
                }
            });

            RecyclerView recyclerView = holder.getView(R.id.goods_list2);
            //注意：new GridLayoutManager中第二个参数代表列数。
            GridLayoutManager gridLayoutManager;
            // A single image gets one column and, in ImageGridAdapter, a fixed load size; two or
            // more images use three columns.
            if (material.getImages().size() == 1) {
                gridLayoutManager = new GridLayoutManager(getContext(), 1);
            } else {
                gridLayoutManager = new GridLayoutManager(getContext(), 3);
            }
            recyclerView.setLayoutManager(gridLayoutManager);
            ImageGridAdapter adapter = new ImageGridAdapter(material.getImages());
            // With nested scrolling off, the inner grid does not scroll by itself inside the feed,
            // and without focus it does not take focus from the feed.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
            recyclerView.setFocusable(false);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                onImageClick(list, adapter1, view, position);
            });
            SimpleDraweeView profile = holder.itemView.findViewById(R.id.profile_image);
            profile.setImageURI(material.getAvatar());
            TextView tvNickName = holder.itemView.findViewById(R.id.tv_nickname);
            tvNickName.setText(material.getNickname());
            //复制
            holder.setTag(R.id.ll_share, material);
            holder.setOnClickListener(R.id.ll_share, itemClickListener);
            holder.setTag(R.id.profile_image, material);
            holder.setOnClickListener(R.id.profile_image, itemClickListener);
        }

        private void onImageClick(List<String> list, BaseQuickAdapter adapter, View view, int position) {
            // Posts without images open no viewer; otherwise the viewer opens at the tapped index.
            if (list.size() > 0) {
                ImageDialog.newInstance(list, position)
                        .show(getActivity()
                                .getFragmentManager(), "");
            }
        }
    }

    class ImageGridAdapter extends BaseQuickAdapter {
        /**
         * Keeps the list the adapter was built with, so convertImage can tell a single image from
         * several.
         */
        private List st;

        public ImageGridAdapter(List data) {
            super(R.layout.item_honey2_goods, data);
            st = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertImage(helper, (BeeHoneyModel.DataBean.RowsBean.ImagesBean) item);
        }

        protected void convertImage(BaseViewHolder holder, BeeHoneyModel.DataBean.RowsBean.ImagesBean item) {
            SimpleDraweeView draweeView = holder.getView(R.id.picMar);
            // A single image is loaded at the DIMEN_323PX size in both directions; otherwise the
            // URI is set directly.
            if (st.size() == 1) {
                ImageLoader2.loadImageFixedSize(draweeView, item.getImage(),
                        (int) getResources().getDimension(R.dimen.DIMEN_323PX),
                        (int) getResources().getDimension(R.dimen.DIMEN_323PX));
            } else {
                draweeView.setImageURI(item.getImage());
            }
        }
    }


    /**
     * Reused for every share: it is cleared and refilled from the tapped post before the popup is
     * built with it.
     */
    List<BeeHoneyModel.DataBean.RowsBean.ImagesBean> shareImages = new ArrayList<>();
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final BeeHoneyModel.DataBean.RowsBean material = (BeeHoneyModel.DataBean.RowsBean) view.getTag();
            if (view.getId() == R.id.ll_share) {
                // Sharing needs checkLogin to pass. It copies the post text, calls loadShareDetail
                // with the post id and shows the share popup at the bottom of the screen.
                if (AccountManager.getInstance().checkLogin(getContext())) {
                    JumpUtils.copySuperSearch(getContext(), material.getText());
                    ToastUtil.showShort(context, getString(R.string.copy_share_text));

                    shareImages.clear();
                    loadShareDetail(material.getId());

                    for (BeeHoneyModel.DataBean.RowsBean.ImagesBean imagesBean : material.getImages()) {
                        shareImages.add(imagesBean);
                    }
                    ShareImagePopup shareImagePopup = new ShareImagePopup(context, shareImages, material.getText());
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    // Dims the whole window to alpha 0.7 while the popup is open; the dismiss
                    // listener sets it back to 1 through restoreWindowAlpha.
                    params.alpha = 0.7f;
                    activity.getWindow().setAttributes(params);
                    shareImagePopup.showAtLocation(activity.<View>findViewById(R.id.mains), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    shareImagePopup.setOnDismissListener(() -> restoreWindowAlpha());
                }
            }

            // A tap on the avatar opens the author's user center by uid, with no login check.
            if (view.getId() == R.id.profile_image) {
                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                intent.putExtra("uid", material.getUid());
                startActivity(intent);
            }

        }


        private void restoreWindowAlpha() {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }


    };

    /**
     * Sends the post id to shareCount; the reply goes to handleResponse, and errors end the call
     * without a message.
     */
    private void loadShareDetail(final int id) {
        HttpClientFactory.createDefaultService(getContext()).shareCount(AccountManager.getInstance().getAccount().auth_token, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }
                });
    }

    private void handleResponse(BaseResponse response) {

    }
}
