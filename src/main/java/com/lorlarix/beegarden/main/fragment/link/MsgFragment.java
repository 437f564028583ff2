/*
 * Lists the signed-in user's notices in a paged, pull-to-refresh list and opens a notice's push
 * payload through LinkRouter when tapped. initClick and load-more both post an empty message to
 * mHandler. Its reload then either fetches page mPage with the account token or, when logged out,
 * shows the empty view. A successful page advances mPage, and a response that arrives while the
 * spinner is showing replaces the list instead of appending. A go-to-top button appears past 1500
 * px of scroll, and a BeeFollowEvent matching this fragment's index restarts loading from page 1.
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
import com.lorlarix.beegarden.model.MsgModel;
import com.lorlarix.beegarden.model.rsp.MsgResponse;
import com.lorlarix.beegarden.router.LinkRouter;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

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

public class MsgFragment extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.gotop)
    ImageView ivGoTop;

    MsgAdapter mAdapter;
    List<MsgModel> mMsgs = new ArrayList<>();

    int mPage = 1;
    int mPageSize = 10;
    String mKey = "";


    /**
     * Running sum of vertical scroll deltas, clamped at 0, that drives the go-to-top button.
     */
    int mScrollY = 0;
    /**
     * Compared against BeeFollowEvent.page; initView sets it to the "index" argument minus one.
     */
    int mIndex;


    /**
     * Creates the fragment with its index argument. initView reads that argument, so a fragment
     * created without arguments gets a null from getArguments() there.
     */
    public static MsgFragment newInstance(int index) {
        MsgFragment fragment = new MsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches page mPage, sending key as the token. mPage only advances after a page is accepted,
     * so failures need no rollback.
     */
    private void loadMsgs(String key) {
        HttpClientFactory.createDefaultService(getContext()).mynotice(key, mPage, mPageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MsgResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 错误处理
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        mAdapter.loadMoreFail();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(MsgResponse responseBody) {
                        // The spinner is on during a pull or after initClick, so its state decides
                        // whether the old rows are replaced; load-more responses arrive with it
                        // off and append.
                        if (mSwipe.isRefreshing()) {
                            mMsgs.clear();
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setEnableLoadMore(true);
                        }
                        if (responseBody != null) {
                            // With an expected flag the page is appended. For example, a first
                            // page of 10 keeps load-more enabled and moves mPage to 2, while a
                            // following page of 4 calls loadMoreEnd and leaves mPage at 3.
                            if (StatusCodeChecker.isExpectedCode(responseBody.flag)) {
                                mAdapter.addData(responseBody.data);
                                mAdapter.loadMoreComplete();
                                if (responseBody.data.size() < mPageSize) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.setEnableLoadMore(true);
                                }
                                mPage += 1;
                            } else {
                                // Any other flag goes to handleToast and marks load-more as failed
                                // without touching mPage, so the same page is requested again.
                                handleToast(responseBody.flag, responseBody.message,
                                                responseBody.status, responseBody.desc);
                                mAdapter.loadMoreFail();
                            }


                        }
                        // Runs for null responses too, so the empty view always reflects the
                        // current list.
                        if (mMsgs.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                        mSwipe.setRefreshing(false);
                    }
                });
    }

    /**
     * Logged-out users get no request: the spinner stops and the empty view shows.
     */
    private void reload() {
        if (AccountManager.getInstance().isLoggedIn()) {
            String token = AccountManager.getInstance().getAccount().auth_token;
            loadMsgs(token);
        } else {
            mSwipe.setRefreshing(false);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows show the title, the content and a friendly-formatted creation time; Date reads
     * createtime as milliseconds since the epoch.
     */
    class MsgAdapter extends BaseItemDraggableAdapter<MsgModel, BaseViewHolder> {
        public MsgAdapter(List<MsgModel> data) {
            super(R.layout.item_msg, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, MsgModel msg) {
            holder.setText(R.id.msg_title, msg.title);
            holder.setText(R.id.msg_content, msg.content);
            holder.setText(R.id.msg_time, DateUtils.formatFriendlyTime(new Date(msg.createtime)));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initView(View mView) {
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // The argument is one higher than the event page: newInstance(2) gives mIndex 1, and a
        // missing value defaults to 0, giving -1.
        mIndex = getArguments().getInt("index", 0) - 1;
        mAdapter = new MsgAdapter(mMsgs);
        mAdapter.setEnableLoadMore(true);
        mAdapter.openLoadAnimation();
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initData() {
        // Pull-to-refresh resets to page 1 and takes the same initClick path as the first load.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                initClick();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps pass the row's jpushMessage to LinkRouter; position indexes mMsgs, the list
                // the adapter shares.
                LinkRouter.openPush(mMsgs.get(position).jpushMessage, MsgFragment.this.getContext());
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more goes through the handler like every other load, so reload runs on a
                // later turn of the handler's looper, not inside the adapter callback.
                mHandler.sendEmptyMessage(0);
            }
        });
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mIdle = newState == 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, scrolling down 1600 px in total shows the button, and scrolling
                // back up 200 px drops the sum to 1400 and hides it.
                mScrollY += dy;
                if (mScrollY < 0) {
                    mScrollY = 0;
                }
                if (mScrollY > 1500) {
                    ivGoTop.setVisibility(View.VISIBLE);
                } else {
                    ivGoTop.setVisibility(View.GONE);
                }
            }
        });
        ivGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the sum first makes the upward deltas of the smooth scroll clamp at 0,
                // so the button hides on the first scroll event.
                mScrollY = 0;
                mRecycleView.smoothScrollToPosition(0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBeeFollowEvent(BeeFollowEvent event) {
        // Only events for this fragment's page reload it.
        if (event.page == mIndex) {
            setKey(event.key);
        }
    }

    /**
     * Shows the spinner and queues a reload; because the spinner is on, the response replaces the
     * list.
     */
    @Override
    public void initClick() {
        mSwipe.setRefreshing(true);
        mHandler.sendEmptyMessage(0);
    }


    private boolean mIdle = true;
    /**
     * The no-argument constructor ties the handler to the looper of the thread that constructs the
     * fragment. Every message, whatever its content, triggers reload.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reload();
        }
    };
    /**
     * Requires the clicked view's tag to be an Integer uid. The logged-in user's own uid opens
     * MyPageActivity, and any other uid opens UserCenterActivity with that uid.
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_layout) {
                int uid = (Integer) v.getTag();
                if (AccountManager.getInstance().isLoggedIn() && uid == AccountManager.getInstance().getAccount().uid) {
                    Intent intent = new Intent(getContext(), MyPageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), UserCenterActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Stores the key and resets to page 1. Once the views are bound, it also restarts loading with
     * the spinner on; before that, only the fields change.
     */
    public void setKey(String key) {
        this.mKey = key;
        mPage = 1;
        if (mSwipe != null) {
            mSwipe.setRefreshing(true);
            initClick();
        }
    }

    /**
     * Registration happens in onStart and removal in onDestroy; the isRegistered checks stop a
     * repeated onStart from registering twice, which EventBus rejects with an exception.
     */
    @Override
    public void onDestroy() {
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
}
