/*
 * Shows a paged list of school articles filtered by a column picker, and lets the user open or
 * share each article. initClick starts the chain: loadColumns fetches the columns, puts an "all"
 * entry with id -1 in front, fills both column adapters and then calls reload, which sets page
 * back to 1 and calls loadHoney. loadHoney asks for 20 rows of the current selectedColumnId and
 * appends them to honeyList, and the load-more callback raises page and calls it again.
 * selectedColumnId and selectedPosition are shared by the horizontal title strip and the
 * four-column grid, so a tap in either one changes both the filter and the highlight. Refresh and
 * user-info events that arrive through EventBus also restart the list from page 1.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.event.BeeWorkEvent;
import com.lorlarix.beegarden.event.BeeWorkRefreshEvent;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.event.UserInfoEvent;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.model.BeeHoneyModel;
import com.lorlarix.beegarden.model.BeeShareModel;
import com.lorlarix.beegarden.model.SchoolColumnModel;
import com.lorlarix.beegarden.model.rsp.SchoolColumnResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.QqShareHelper;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.dialog.BaseBottomDialog;
import com.lorlarix.beegarden.widget.dialog.BottomDialog;
import com.lorlarix.beegarden.widget.dialog.NeedShareDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 蜜蜂课堂
 */

public class BeeSchoolFragment extends BaseFragment {

    /**
     * Index this fragment was created with. initView reads it from the "index" argument, and
     * beeworkEvent compares it with BeeWorkRefreshEvent.page so that only the matching instance
     * refreshes.
     */
    private int pageIndex;

    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    /**
     * Created in initView over honeyList. It takes page results in loadHoney and its load-more
     * callback requests the next page.
     */
    private HoneyListAdapter honeyAdapter;
    private List<SchoolColumnModel> columns = new ArrayList<>();
    /**
     * 1-based page of the article list. reload sets it to 1, each load-more adds 1, and a failed
     * load of a later page takes it back by 1.
     */
    private int page = 1;

    /**
     * Rows shown by HoneyListAdapter. It is passed to the adapter's constructor, cleared when page
     * 1 arrives, appended to for later pages, and read by position in the item click handler, so
     * it has to stay the list the adapter displays.
     */
    private List<BeeHoneyModel.DataBean.RowsBean> honeyList = new ArrayList<>();

    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.no_data_text)
    TextView tvNoDataText;
    // 蜜蜂课堂栏目ID
    private int selectedColumnId = -1;

    /**
     * Stores pageIndex under the "index" key. initView reads it back and falls back to 0 when the
     * key is absent.
     */
    public static BeeSchoolFragment newInstance(int pageIndex) {
        BeeSchoolFragment fragment = new BeeSchoolFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index", pageIndex);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Each view this listener is attached to must carry the row's RowsBean as its tag, and
     * HoneyListAdapter sets that tag on ll_share before attaching it. ll_share opens the bottom
     * share sheet, and profile_image opens the author's user center with the row's uid.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BeeHoneyModel.DataBean.RowsBean rowsBean = (BeeHoneyModel.DataBean.RowsBean) v.getTag();
            if (v.getId() == R.id.ll_share) {
                showBottomShareDialog(rowsBean);
            }

            if (v.getId() == R.id.profile_image) {
                Intent userCenter = new Intent(getActivity(), UserCenterActivity.class);
                userCenter.putExtra("uid", rowsBean.getUid());
                startActivity(userCenter);
            }
        }
    };

    /**
     * Shown for rows whose type is not 1. It says the article can't be viewed directly and offers
     * sharing to WeChat, and its share button opens the same bottom share sheet as the row's share
     * button.
     */
    private void showShareDialog(final BeeHoneyModel.DataBean.RowsBean rowsBean) {
        NeedShareDialog.newInstance(
                "暂不支持直接查看",
                "分享给微信好友，即可以微信中打开链接查看内容",
                "立即分享至微信",
                new NeedShareDialog.ShareListener() {
                    @Override
                    public void onShare() {
                        showBottomShareDialog(rowsBean);
                    }
                }
        ).show(getActivity().getFragmentManager(), "");
    }

    private ColumnGridAdapter gridAdapter;
    private ColumnTitleAdapter titleAdapter;
    @BindView(R.id.recyceviewtitle)
    RecyclerView recyceviewtitle;
    @BindView(R.id.message_notice_list_item)
    RecyclerView recyceviewtitleZhan;
    @BindView(R.id.rl_allPut)
    RelativeLayout rl_allPut;
    @BindView(R.id.rl_up)
    RelativeLayout rl_up;
    @BindView(R.id.tab_layout)
    RelativeLayout tab_layout;

    /**
     * data always includes the "all" entry that loadColumns puts first, so the size counts it.
     * With 0 or 1 entries the whole tab area is hidden, with 2 or 3 only rl_up is hidden, and from
     * 4 upward both are shown. For example, 2 server columns give a size of 3, so the strip stays
     * but rl_up goes away. The 2–3 case never sets tab_layout, so it keeps whatever visibility it
     * already had.
     */
    private void setColumns(List<SchoolColumnModel> data) {
        if (data.size() < 4) {
            if (data.size() == 1 || data.size() == 0) {
                tab_layout.setVisibility(View.GONE);
            } else {
                rl_up.setVisibility(View.GONE);
            }
        } else {
            rl_up.setVisibility(View.VISIBLE);
            tab_layout.setVisibility(View.VISIBLE);
        }
        // Each call builds new adapters over the same list. The title strip scrolls horizontally
        // and the grid lays the columns out in rows of 4.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyceviewtitle.setLayoutManager(linearLayoutManager);
        titleAdapter = new ColumnTitleAdapter(data);
        titleAdapter.loadMoreComplete();
        recyceviewtitle.setAdapter(titleAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        gridAdapter = new ColumnGridAdapter(data);
        gridAdapter.loadMoreComplete();
        recyceviewtitleZhan.setLayoutManager(layoutManager);
        recyceviewtitleZhan.setAdapter(gridAdapter);
    }

    /**
     * Kept in a field so the click handlers built inside the dialog's view listener can dismiss
     * it.
     */
    BaseBottomDialog bottomDialog;

    ArrayList<String> tags = new ArrayList<>();
    List<BeeHoneyModel.DataBean.RowsBean.ImagesBean> imageBeans = new ArrayList<>();

    /**
     * The article URL goes to JumpUtils.copySuperSearch and the share_link_msg toast appears
     * before the sheet opens, so both happen even if the user then closes the sheet. Each of the
     * three targets dismisses the sheet once it has sent.
     */
    private void showBottomShareDialog(final BeeHoneyModel.DataBean.RowsBean rowsBean) {
        JumpUtils.copySuperSearch(getContext(), rowsBean.getUrl());

        showToast(getString(R.string.share_link_msg));
        bottomDialog = BottomDialog.create(getFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        view.findViewById(R.id.iv_close)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bottomDialog.dismiss();
                                    }
                                });
                        // QQ
                        view.findViewById(R.id.mRlQQ)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Creates a new QqShareHelper on every tap and keeps it in
                                        // shareHelper. It shares the article's title, URL and
                                        // image as a link.
                                        shareHelper = new QqShareHelper();
                                        shareHelper.shareLinkToQq(getActivity(), rowsBean.getTitle(), rowsBean.getUrl(), rowsBean.getImage());
                                        bottomDialog.dismiss();
                                    }
                                });
                        // 微信好友
                        view.findViewById(R.id.mRlWechat)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ImageUtils.downloadShareModel runs on a new thread
                                        // because it fetches the image. The WeChat request is then
                                        // built and sent on the main thread, with the downloaded
                                        // bytes as the thumbnail.
                                        Observable.create(new Observable.OnSubscribe<BeeShareModel>() {
                                            @Override
                                            public void call(Subscriber<? super BeeShareModel> subscriber) {
                                                BeeShareModel shareModel = ImageUtils.downloadShareModel(rowsBean.getImage());
                                                subscriber.onNext(shareModel);
                                            }
                                        })
                                                .subscribeOn(Schedulers.newThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<BeeShareModel>() {
                                                    @Override
                                                    public void call(BeeShareModel beeShareModel) {
                                                        WXWebpageObject webpage = new WXWebpageObject();
                                                        webpage.webpageUrl = rowsBean.getUrl();

                                                        WXMediaMessage msg = new WXMediaMessage(webpage);
                                                        // Title and description are each cut to their first
                                                        // 20 characters. A 25-character title becomes its
                                                        // first 20, a 12-character one is kept whole, and a
                                                        // null value falls back to the app name.
                                                        msg.title = rowsBean.getTitle() != null ? (rowsBean.getTitle().length() >= 20 ? rowsBean.getTitle().substring(0, 20) : rowsBean.getTitle()) : getString(R.string.app_name);
                                                        msg.description = rowsBean.getIntroduce() != null ? (rowsBean.getIntroduce().length() >= 20 ? rowsBean.getIntroduce().substring(0, 20) : rowsBean.getIntroduce()) : getString(R.string.app_name);
                                                        msg.thumbData = beeShareModel.data;

                                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                                        // The transaction id is "honeyschool" followed by
                                                        // the current time in milliseconds.
                                                        req.transaction = generateTransaction("honeyschool");
                                                        req.message = msg;
                                                        // WXSceneSession sends to a single WeChat chat. This
                                                        // handler and the next one differ only in the scene
                                                        // they set.
                                                        req.scene = SendMessageToWX.Req.WXSceneSession;
                                                        MyApplication.mWxApi.sendReq(req);

                                                        bottomDialog.dismiss();
                                                    }
                                                });
                                    }
                                });
                        // 朋友圈
                        view.findViewById(R.id.mRlWeixinCircle)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Observable.create(new Observable.OnSubscribe<BeeShareModel>() {
                                            @Override
                                            public void call(Subscriber<? super BeeShareModel> subscriber) {
                                                BeeShareModel shareModel = ImageUtils.downloadShareModel(rowsBean.getImage());
                                                subscriber.onNext(shareModel);
                                            }
                                        })
                                                .subscribeOn(Schedulers.newThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<BeeShareModel>() {
                                                    @Override
                                                    public void call(BeeShareModel beeShareModel) {
                                                        WXWebpageObject webpage = new WXWebpageObject();
                                                        webpage.webpageUrl = rowsBean.getUrl();

                                                        WXMediaMessage msg = new WXMediaMessage(webpage);
                                                        msg.title = rowsBean.getTitle() != null ? (rowsBean.getTitle().length() >= 20 ? rowsBean.getTitle().substring(0, 20) : rowsBean.getTitle()) : getString(R.string.app_name);
                                                        msg.description = rowsBean.getIntroduce() != null ? (rowsBean.getIntroduce().length() >= 20 ? rowsBean.getIntroduce().substring(0, 20) : rowsBean.getIntroduce()) : getString(R.string.app_name);
                                                        msg.thumbData = beeShareModel.data;

                                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                                        req.transaction = generateTransaction("honeyschool");
                                                        req.message = msg;
                                                        // WXSceneTimeline posts to the WeChat timeline
                                                        // (Moments) instead of a chat.
                                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                                        MyApplication.mWxApi.sendReq(req);

                                                        bottomDialog.dismiss();
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .setLayoutRes(R.layout.dialog_bottom_share)
                .setDimAmount(0.5f)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Builds a WeChat request id from the type plus the current time in milliseconds. For example,
     * type "honeyschool" at time 1234 gives "honeyschool1234", and a null type gives the digits
     * alone.
     */
    private String generateTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    /**
     * The "all" entry comes first, so it sits at the initial selectedPosition of 0. Its id of -1
     * is the same value selectedColumnId starts with.
     */
    private void loadColumns() {
        final List<SchoolColumnModel> allColumns = new ArrayList<>();

        SchoolColumnModel allColumn = new SchoolColumnModel();
        allColumn.id = -1;
        allColumn.name = "全部";
        allColumns.add(allColumn);

        // Authenticated with the current account's token. Results are observed on the main thread
        // because onNext changes views.
        HttpClientFactory.createDefaultService(getContext())
                .schoolCategories(AccountManager.getInstance().getAccount().auth_token, 5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SchoolColumnResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only unknown-host and HTTP failures show the no-network toast. Every
                        // error still resets the filter to -1 and loads the articles, so the list
                        // can fill even when no columns arrived.
                        if (e instanceof UnknownHostException || e instanceof HttpException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }

                        selectedColumnId = -1;
                        reload();
                        // BeeWorkEvent(false) is posted at each end of loading, here and in
                        // loadHoney.
                        EventBus.getDefault().post(new
                                BeeWorkEvent(false));
                    }

                    @Override
                    public void onNext(SchoolColumnResponse data) {
                        if (StatusCodeChecker.isExpectedCode(data.flag)) {
                            allColumns.addAll(data.data);
                            setColumns(allColumns);
                            // allColumns.get(0) is always the "all" entry, so this resets the
                            // filter to -1, which matches the highlighted position 0.
                            selectedColumnId = allColumns.get(0).id;
                        } else {
                            selectedColumnId = -1;
                            // An unexpected flag skips setColumns, so the column views keep their
                            // previous state, and the server's message is shown through
                            // handleToast.
                            handleToast(data.flag, data.message, data.status, data.desc);
                        }
                        // Articles are loaded on both branches, after selectedColumnId has been
                        // settled.
                        reload();
                    }
                });
    }

    /**
     * 按当前栏目分页加载文章列表，每页20条。
     */
    private void loadHoney() {
        // The column at request time is captured so that onNext can drop a response that arrives
        // after the user has switched columns. That early return skips dismissWaitDialog, and
        // onCompleted closes the dialog instead.
        final int requestColumn = selectedColumnId;
        showWaitDialog("加载数据中...");
        HttpClientFactory.createDefaultService(getContext())
                .getHoneySchool(AccountManager.getInstance().getAccount().auth_token,
                        page + "",
                        "20",
                        selectedColumnId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BeeHoneyModel>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        if (e instanceof UnknownHostException || e instanceof HttpException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        // Page 1 has nothing to roll back. For a later page the counter steps back
                        // and load-more is marked failed, so a failed page 3 leaves page at 2 and
                        // the next load-more asks for page 3 again.
                        if (page > 1) {
                            page = page - 1;
                            honeyAdapter.loadMoreFail();
                        }
                        EventBus.getDefault().post(new
                                BeeWorkEvent(false));
                    }

                    @Override
                    public void onNext(BeeHoneyModel data) {
                        if (requestColumn != selectedColumnId) {
                            return;
                        }
                        dismissWaitDialog();
                        if (data != null) {
                            // Page 1 replaces the list: the old rows are cleared and the adapter
                            // notified before the new rows are added.
                            if (page == 1) {
                                honeyList.clear();
                                honeyAdapter.notifyDataSetChanged();
                            }
                            honeyAdapter.addData(data.getData().getRows());
                            honeyAdapter.loadMoreComplete();
                            // Fewer than 20 rows marks the last page, so load-more is ended. A
                            // page of exactly 20 leaves it on, and the next page, which comes back
                            // empty, then ends it.
                            if (data.getData().getRows().size() < 20) {
                                honeyAdapter.loadMoreEnd();
                            }
                        }
                        // Checks the whole list rather than this page, so the empty view shows
                        // only when nothing is loaded at all.
                        if (honeyList.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                        EventBus.getDefault().post(new
                                BeeWorkEvent(false));
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bee_school;
    }

    @Override
    public void initView(View view) {
        // Reads the value stored by newInstance, and falls back to 0 when the argument is missing.
        pageIndex = getArguments().getInt("index", 0);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(linearLayoutManager);

        honeyAdapter = new HoneyListAdapter(honeyList);
        // Load-more is ended while there are no rows yet. loadHoney later calls loadMoreComplete
        // or loadMoreEnd depending on how many rows arrive.
        honeyAdapter.loadMoreEnd();
        mRecycleView.setAdapter(honeyAdapter);
        honeyAdapter.notifyDataSetChanged();
        // Each load-more request fetches the next page for the current selectedColumnId.
        honeyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page = page + 1;
                loadHoney();
            }
        });

        // Runs after the list's first layout pass and prints the measured height of the row at
        // position 1, if that row has been laid out.
        mRecycleView.post(new Runnable() {
            @Override
            public void run() {
                View view = linearLayoutManager.findViewByPosition(1);
                if (view != null) {
                    int measuredHeight = view.getMeasuredHeight();
                    System.out.println(measuredHeight);
                }
            }
        });
    }

    @Override
    public void initData() {

        // Reads honeyList at the tapped position. Rows of type 1 open in BaseWebActivity with
        // their title and URL, and any other type gets the share prompt instead.
        honeyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeeHoneyModel.DataBean.RowsBean rowsBean = honeyList.get(position);
                if (rowsBean.getType() == 1) {
                    Intent intent = new Intent(getContext(), BaseWebActivity.class);
                    intent.putExtra("title", rowsBean.getTitle());
                    intent.putExtra("url", rowsBean.getUrl());
                    startActivity(intent);
                } else {
                    // 暂不支持直接查看
                    showShareDialog(rowsBean);
                }
            }
        });
    }

    /**
     * 接收蜜蜂工坊刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void beeworkEvent(BeeWorkRefreshEvent event) {
        // Every instance that is on the shared EventBus receives this event, so those with a
        // different page index ignore it.
        if (event.page != pageIndex) {
            return;
        }
        refresh();
    }

    @Override
    public void initClick() {
        // Column loading is also the first article load, since loadColumns ends with reload
        // whether it succeeds or fails.
        loadColumns();
    }

    public void refresh() {
        reload();
    }

    /**
     * Goes back to page 1 for the current selectedColumnId. The old rows stay visible until
     * loadHoney's onNext clears them.
     */
    public void reload() {
        page = 1;
        loadHoney();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        boolean isLogin = event.status;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // A change to user info reloads the current column from page 1.
        reload();
    }

    /**
     * Each branch redraws one adapter from the shared selectedPosition, because a tap in the title
     * strip notifies only the strip. Tapping rl_up refreshes the grid and shows rl_allPut, and
     * tapping rl_allPut refreshes the strip and hides rl_allPut again.
     */
    @OnClick({R.id.rl_allPut, R.id.rl_up})
    public void onClock(View view) {
        if (view.getId() == R.id.rl_allPut) {
            titleAdapter.notifyDataSetChanged();
            rl_allPut.setVisibility(View.GONE);
        }
//点击展开
        if (view.getId() == R.id.rl_up) {
            gridAdapter.notifyDataSetChanged();
            rl_allPut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // The fragment registers in onStart but unregisters only here, so events still arrive
        // while it is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, and EventBus throws if a subscriber registers twice, hence
        // the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    // QQ 分享
    QqShareHelper shareHelper;

    /**
     * Horizontal tab strip of columns. The item at selectedPosition gets color c1 and an activated
     * background, and every other item gets base_good and is not activated.
     */
    class ColumnTitleAdapter extends BaseQuickAdapter<SchoolColumnModel, BaseViewHolder> {

        public ColumnTitleAdapter(List<SchoolColumnModel> data) {
            super(R.layout.item_titles, data);
        }

        protected void convertTitleItem(final BaseViewHolder helper, final SchoolColumnModel item) {
            helper.setText(R.id.tv_name, item.name);

            if (helper.getAdapterPosition() == selectedPosition) {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.c1));

                RelativeLayout titleBack = (RelativeLayout) helper.getView(R.id.titleBack);
                titleBack.setActivated(true);
            } else {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.base_good));

                RelativeLayout titleBack = (RelativeLayout) helper.getView(R.id.titleBack);
                titleBack.setActivated(false);
            }

            helper.getView(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap stores the column id and its position, redraws the strip so only the
                    // new tab is highlighted, and reloads page 1 for that column. The grid isn't
                    // notified here; onClock refreshes it when rl_up is tapped.
                    selectedColumnId = item.id;

                    selectedPosition = helper.getAdapterPosition();
                    titleAdapter.notifyDataSetChanged();
                    reload();
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, SchoolColumnModel item) {
            convertTitleItem(helper, item);
        }
    }

    /**
     * Adapter position of the selected column, shared by both column adapters. Position 0 is the
     * "all" entry that loadColumns puts first.
     */
    private int selectedPosition = 0;

    /**
     * Four-column grid over the same column list as the strip, with the same highlight rule
     * applied to its own view ids.
     */
    class ColumnGridAdapter extends BaseQuickAdapter<SchoolColumnModel, BaseViewHolder> {

        public ColumnGridAdapter(List<SchoolColumnModel> data) {
            super(R.layout.item_titles2, data);
        }

        protected void convertGridItem(final BaseViewHolder helper, final SchoolColumnModel item) {
            helper.setText(R.id.tv_name1, item.name);

            if (helper.getAdapterPosition() == selectedPosition) {
                helper.setTextColor(R.id.tv_name1, getResources().getColor(R.color.c1));
                RelativeLayout titleBack = (RelativeLayout) helper.getView(R.id.titleBack1);
                titleBack.setActivated(true);
            } else {
                helper.setTextColor(R.id.tv_name1, getResources().getColor(R.color.base_good));
                RelativeLayout titleBack = (RelativeLayout) helper.getView(R.id.titleBack1);
                titleBack.setActivated(false);
            }

            helper.getView(R.id.titleBack1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the strip, a grid tap also hides rl_allPut and notifies both
                    // adapters, so the strip and the grid end up showing the same selection.
                    selectedColumnId = item.id;
                    rl_allPut.setVisibility(View.GONE);
                    selectedPosition = helper.getAdapterPosition();
                    titleAdapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                    reload();
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, SchoolColumnModel item) {
            convertGridItem(helper, item);
        }
    }

    /**
     * Article rows with image, title, introduction, a relative time and a share button.
     */
    class HoneyListAdapter extends BaseItemDraggableAdapter<BeeHoneyModel.DataBean.RowsBean, BaseViewHolder> {
        public HoneyListAdapter(List<BeeHoneyModel.DataBean.RowsBean> data) {
            super(R.layout.item_bee_school, data);
        }

        protected void convertHoneyItem(BaseViewHolder helper, BeeHoneyModel.DataBean.RowsBean item) {
            SimpleDraweeView myDraweeView = helper.getView(R.id.pic);
            myDraweeView.setImageURI(item.getImage());
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.tv_intros, item.getIntroduce());

            // createtime is given to Date as milliseconds since the epoch and then formatted as a
            // relative time.
            helper.setText(R.id.time, DateUtils.formatFriendlyTime(new Date(item.getCreatetime())));

            // The row bean becomes the share button's tag, which is how shareClickListener knows
            // which article was tapped.
            helper.setTag(R.id.ll_share, item);
            helper.setOnClickListener(R.id.ll_share, shareClickListener);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeeHoneyModel.DataBean.RowsBean item) {
            convertHoneyItem(helper, item);
        }
    }
}
