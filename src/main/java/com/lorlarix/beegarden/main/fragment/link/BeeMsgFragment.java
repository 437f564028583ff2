/*
 * Shows a paged list of messages fetched from the network in a pull-to-refresh RecyclerView.
 * Refresh, filter events and load-more requests all post to the Handler, which runs one fetch; its
 * response replaces the list when the refresh spinner is on, or appends to it otherwise, and
 * pageNum advances after each accepted page. beeMsgs, pageNum and the spinner state are shared by
 * these paths. initView must run before initData, because initData attaches listeners to the
 * adapter created there; the EventBus subscription follows onStart and onDestroy.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.event.BeeFollowEvent;
import com.lorlarix.beegarden.mine.activity.MyPageActivity;
import com.lorlarix.beegarden.model.BeeMsgModel;
import com.lorlarix.beegarden.model.rsp.BeeMsgResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.NineImagelayout;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BeeMsgFragment extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.gotop)
    ImageView ivGoTop;

    /**
     * Set by the scroll listener: true while the list is at rest.
     */
    private boolean isScrollIdle = true;
    /**
     * Backing list handed to the adapter in initView; onNext clears it on refresh and reads its
     * size to choose the empty view.
     */
    List<BeeMsgModel> beeMsgs = new ArrayList<>();
    BeeMsgAdapter adapter;
    /**
     * Set from the "index" argument minus one and compared with BeeFollowEvent.page, so only the
     * matching fragment reacts; index 1 gives 0.
     */
    int pageIndex;
    /**
     * One-based number of the next page to request; reset to 1 by refresh and filter, and raised
     * after each accepted page.
     */
    int pageNum = 1;
    /**
     * Also the end-of-data test: a page with fewer items than this stops load-more.
     */
    int pageSize = 20;
    String key = "";
    // accumulated vertical scroll offset of the list
    int scrollY = 0;

    /**
     * The index stored here is read back in initView to derive pageIndex.
     */
    public static BeeMsgFragment newInstance(int index) {
        BeeMsgFragment fragment = new BeeMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadMessages() {
        fetchMessages();
    }

    /**
     * The request runs on the io scheduler and its callbacks run on the main thread, so they may
     * touch views directly.
     */
    private void fetchMessages() {
        HttpClientFactory.createDefaultService(getContext())
                .notice(AccountManager.getInstance().getAccount().auth_token, pageNum, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BeeMsgResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unresolved host gets a toast; every error fails the load-more
                        // footer and stops the spinner, and pageNum is left unchanged so the same
                        // page is requested again.
                        if (e instanceof UnknownHostException)
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        adapter.loadMoreFail();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(BeeMsgResponse beeMsgResponse) {
                        // A running spinner marks this response as a refresh or filter, so old
                        // items are dropped first and page 1 replaces the list instead of
                        // extending it.
                        if (mSwipe.isRefreshing()) {
                            beeMsgs.clear();
                            adapter.notifyDataSetChanged();
                            adapter.setEnableLoadMore(true);
                        }
                        if (beeMsgResponse != null) {
                            // A rejected flag adds nothing and keeps pageNum, and the server's
                            // message, status and description go to handleToast.
                            if (StatusCodeChecker.isExpectedCode(beeMsgResponse.flag)) {
                                adapter.addData(beeMsgResponse.data);
                                adapter.loadMoreComplete();
                                // With pageSize 20, a page of 7 items ends load-more, while a full
                                // page of 20 keeps it enabled and moves pageNum from 1 to 2.
                                if (beeMsgResponse.data.size() < pageSize)
                                    adapter.loadMoreEnd();
                                else
                                    adapter.setEnableLoadMore(true);
                                pageNum++;
                            } else
                                handleToast(beeMsgResponse.flag, beeMsgResponse.message, beeMsgResponse.status, beeMsgResponse.desc);
                        }

                        // Also runs for a null or rejected response, so a refresh that cleared the
                        // list and got nothing back shows the empty view.
                        if (beeMsgs.size() == 0)
                            llNoData.setVisibility(View.VISIBLE);
                        else
                            llNoData.setVisibility(View.GONE);

                        // Turned off last, after the isRefreshing test above has decided whether
                        // to clear.
                        mSwipe.setRefreshing(false);
                    }
                });
    }

    /**
     * Every message, whatever its content, triggers one fetch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadMessages();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beemsg;
    }

    @Override
    public void initView(View view) {
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        Bundle bundle = getArguments();
        pageIndex = bundle.getInt("index", 0) - 1;
        adapter = new BeeMsgAdapter(beeMsgs);
        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation();
        mRecycleView.setAdapter(adapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initData() {

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                initClick();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeeMsgModel beeMsgModel = beeMsgs.get(position);
            }
        });

        // The adapter asks for more when the end of the list is reached; the fetch appends because
        // the spinner is off.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                handler.sendEmptyMessage(0);
            }
        });

        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isScrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is summed from each dy and clamped at zero; the go-top button shows
                // once it passes 1500 pixels.
                scrollY += dy;
                if (scrollY < 0)
                    scrollY = 0;
                ivGoTop.setVisibility(scrollY > 1500 ? View.VISIBLE : View.GONE);
            }
        });

        ivGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zeroed at once so the button hides; the negative dy from the smooth scroll is
                // then clamped at zero.
                scrollY = 0;
                mRecycleView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Delivered on the main thread while registered between onStart and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBeeFollowEvent(BeeFollowEvent event) {
        if (event.page == pageIndex)
            filterByKey(event.key);
    }

    /**
     * The spinner is set before posting so that onNext treats the coming response as a refresh and
     * clears the list.
     */
    @Override
    public void initClick() {
        mSwipe.setRefreshing(true);
        handler.sendEmptyMessage(0);
    }

    /**
     * With no bound views, for example after unbind, only the key and page are stored and no fetch
     * starts.
     */
    public void filterByKey(String key) {
        this.key = key;
        pageNum = 1;
        if (mSwipe != null) {
            mSwipe.setRefreshing(true);
            initClick();
        }
    }

    /**
     * The clicked view's tag must hold an Integer user id; the logged-in user's own id opens
     * MyPageActivity, and any other id opens UserCenterActivity with it as the "uid" extra.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_layout) {
                int uid = (Integer) view.getTag();
                if (AccountManager.getInstance().isLoggedIn() && uid == AccountManager.getInstance().getAccount().uid)
                    startActivity(new Intent(getContext(), MyPageActivity.class));
                else {
                    Intent intent = new Intent(getContext(), UserCenterActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * The adapter is raw-typed, so convert casts each item to BeeMsgModel.
     */
    class BeeMsgAdapter extends BaseItemDraggableAdapter {

        public BeeMsgAdapter(List data) {
            super(R.layout.item_beemsg, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindMessage(helper, (BeeMsgModel) item);
        }

        protected void bindMessage(BaseViewHolder holder, BeeMsgModel msg) {
            holder.setText(R.id.msg_title, msg.title);
            holder.setText(R.id.msg_content, msg.content);
            // createtime is treated as milliseconds since the epoch.
            holder.setText(R.id.msg_time, DateUtils.formatFriendlyTime(new Date(msg.createtime)));
            NineImagelayout nineImagelayout = holder.getView(R.id.iv_nineimage);
        }
    }

    @Override
    public void onDestroy() {
        // The isRegistered checks keep register and unregister to one call each, though onStart
        // runs again whenever the fragment comes back.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
}
