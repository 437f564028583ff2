/*
 * Shows a paged feed of posts filtered by a column picked from a horizontal tab strip or an
 * expandable four-column grid. initClick fetches the column list and puts a local entry with id -1
 * in front of it. Whether that request succeeds or fails, it then calls reloadRows. loadRows asks
 * for pages of 20 rows, and handleRows clears or appends to the rows list that HoneyAdapter
 * displays; load-more advances page. The fields page, columnId and selectedTitle are shared by the
 * title adapters, the load callbacks and the click handlers. Saving and sharing first ask for
 * storage permissions and a login check, and sharing or copying a row's command may refresh
 * account info first. EventBus is registered in onStart and unregistered in onDestroy.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.event.BeeWorkEvent;
import com.lorlarix.beegarden.event.BeeWorkRefreshEvent;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.event.UserInfoEvent;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.media.activity.VideoPlayActivity;
import com.lorlarix.beegarden.model.BeeHoneyModel;
import com.lorlarix.beegarden.model.SchoolColumnModel;
import com.lorlarix.beegarden.model.ShareTempModel;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.model.rsp.SchoolColumnResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.ImageLoader2;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.SharePopup;
import com.lorlarix.beegarden.widget.dialog.ImageDialog;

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
 * Create instances through newInstance so that the "index" argument exists when initView reads it.
 */
public class BeeHoney2Fragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.message)
    TextView mTvMessage;
    @BindView(R.id.loading_layout)
    RelativeLayout rlLoadingLayout;
    @BindView(R.id.gotop)
    ImageView ivGoTop;

    @BindView(R.id.tab_layout)
    RelativeLayout tab_layout;

    @BindView(R.id.rl_up)
    RelativeLayout rl_up;

    @BindView(R.id.recyceviewtitle)
    RecyclerView recyceviewtitle;

    @BindView(R.id.rl_allPut)
    RelativeLayout rl_allPut;

    /**
     * Grid form of the same columns shown in recyceviewtitle. setupTitles gives both adapters the
     * same list object, so positions and selectedTitle line up between them.
     */
    @BindView(R.id.message_notice_list_item)
    RecyclerView recyceviewtitleZhan;

    @BindView(R.id.no_data)
    LinearLayout llNoData;

    /**
     * Running sum of the vertical scroll deltas reported to onScrolled, kept at 0 or above. It is
     * reset to 0 when the go-top button is tapped.
     */
    int scrollY = 0;

    /**
     * One listener shared by every row's share and save buttons. The row it acts on is read from
     * the view tag that HoneyAdapter.convert sets.
     */
    View.OnClickListener shareClickListener = view -> onShareOrSaveClick(view);
    private TitleAdapter titleAdapter;
    private GridTitleAdapter gridTitleAdapter;
    private HoneyAdapter honeyAdapter;
    /**
     * HoneyAdapter is built over this same list. handleRows clears it directly and reads
     * rows.size() after addData. convert, the copy handler and the share-text callback also index
     * into it by layout position.
     */
    private List<BeeHoneyModel.DataBean.RowsBean> rows = new ArrayList<>();
    /**
     * Adapter position of the highlighted column in both the strip and the grid. It starts at 0,
     * which is the local id -1 entry that initClick puts first.
     */
    private int selectedTitle = 0;
    /**
     * 1-based page sent to getHoneys. reloadRows resets it to 1, load-more raises it by one, and
     * loadRows' onError steps it back when a later page fails.
     */
    private int page = 1;
    /**
     * Read from the arguments in initView. beeworkEvent compares it with the event's page to
     * decide whether this fragment reloads.
     */
    private int index;
    /**
     * Column filter sent with every page request. It is 0 until initClick's request ends, is -1
     * after that request, and title clicks replace it with the tapped column's id.
     */
    private int columnId=0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bee_honey2;
    }

    /**
     * Stores index in the arguments bundle under "index", where initView reads it back with a
     * default of 0.
     */
    public static BeeHoney2Fragment newInstance(int index) {
        BeeHoney2Fragment beeHoneyFragment = new BeeHoney2Fragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        beeHoneyFragment.setArguments(args);
        return beeHoneyFragment;
    }

    @Override
    public void initView(View view) {
        // The default of 0 only covers a missing key. The bundle itself must have been set, as
        // newInstance does.
        index = getArguments().getInt("index", 0);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager2);


        honeyAdapter = new HoneyAdapter(rows);

        // Called before the load-more listener is attached and before any rows exist. handleRows
        // later calls loadMoreComplete after each page, and loadMoreEnd again when a page is
        // short.
        honeyAdapter.loadMoreEnd();
        mRecycleView.setAdapter(honeyAdapter);
        honeyAdapter.notifyDataSetChanged();

        // Each load-more request uses whatever columnId is current at that moment.
        honeyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request is sent and is stepped back by
                // onError when that request fails.
                page = page+1;
                loadRows();
            }
        });
    }

    @Override
    public void initData() {
        // Tracks the summed scroll distance, because the go-top button depends on how far the list
        // has moved in total.
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = scrollY + dy;

                if (scrollY < 0) {
                    scrollY = 0;
                }
                // Example: after scrolling down 1600 and back up 200, scrollY is 1400, so the
                // button hides again.
                if (scrollY > 1500) {
                    ivGoTop.setVisibility(View.VISIBLE);
                } else {
                    ivGoTop.setVisibility(View.GONE);
                }

            }
        });

        ivGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scrollY is zeroed before the smooth scroll starts. The negative deltas that
                // follow are clamped at 0, so the button hides on the first scroll callback.
                scrollY = 0;
                mRecycleView.smoothScrollToPosition(0);
            }
        });

    }

    /**
     * Runs on the main thread because reloadRows shows a dialog and touches views. Only the
     * fragment whose index equals event.page reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void beeworkEvent(BeeWorkRefreshEvent event) {
        if (event.page == index) {
            reloadRows();
        }
    }

    /**
     * Builds the column list that feeds both title adapters. It starts with a local entry of id
     * -1, adds the server's columns, and then loads the first page of rows.
     */
    @Override
    public void initClick() {
        List<SchoolColumnModel> columns = new ArrayList<>();
        SchoolColumnModel column = new SchoolColumnModel();
        column.id = -1;
        column.name = "全部";
        columns.add(column);

        // The request runs on the io scheduler, and its callbacks are delivered on the main thread
        // so they can update views.
        HttpClientFactory.createDefaultService(context)
                .schoolCategories(AccountManager.getInstance().getAccount().auth_token, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The feed is still loaded after a failed column request, using column -1,
                        // so the list does not stay empty.
                        columnId = -1;
                        reloadRows();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleColumns((SchoolColumnResponse) o);
                    }

                    private void handleColumns(SchoolColumnResponse response) {
                        // On an expected flag the server columns follow the local entry.
                        // columns.get(0) is that local entry, so columnId becomes -1 here too,
                        // which matches selectedTitle 0.
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            columns.addAll(response.data);
                            setupTitles(columns);
                            columnId = columns.get(0).id;
                        } else {
                            columnId = -1;
                            handleToast(response.flag, response.message, response.status, response.desc);
                        }
                        // Runs after both branches, so the first page is always requested once the
                        // column response arrives.
                        reloadRows();
                    }
                });

    }

    /**
     * Setting page to 1 first makes handleRows clear the old rows instead of appending to them.
     */
    public void reloadRows() {
        page = 1;
        loadRows();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        // Reloads from page 1 only when the event's status is false.
        if (!event.status) {
            reloadRows();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
    }


    /**
     * rl_up refreshes the grid's highlight and opens the rl_allPut panel. Tapping rl_allPut
     * refreshes the strip's highlight and closes the panel. Tapping the loading overlay hides it.
     */
    @OnClick({R.id.rl_allPut, R.id.rl_up, R.id.loading_layout})
    public void onClock(View v) {

        if (v.getId() == R.id.rl_allPut) {
            titleAdapter.notifyDataSetChanged();

            rl_allPut.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.rl_up) {
            gridTitleAdapter.notifyDataSetChanged();


            rl_allPut.setVisibility(View.VISIBLE);
        }

        if (v.getId() == R.id.loading_layout) {
            rlLoadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy runs once while onStart can run many times. The isRegistered checks on both
        // sides keep registration single.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here lets events arrive each time the fragment becomes visible. The guard
        // avoids a second registration on later starts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Callback for MediaScannerConnection; it only logs the scanned path.
     */
    private static void onMediaScanned(String path, Uri uri) {
        Log.d("apkkk", path);
    }

    /**
     * The tag holds the row set in convert for both ll_share and ll_save. Both actions request the
     * same two storage permissions, and the callback's flag decides what happens next.
     */
    private void onShareOrSaveClick(View view) {
        BeeHoneyModel.DataBean.RowsBean data = (BeeHoneyModel.DataBean.RowsBean) view.getTag();
        if (view.getId() == R.id.ll_share) {
            RxPermissions.getInstance(getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(granted -> shareAfterPermission(data, granted));
        } else if (view.getId() == R.id.ll_save) {
            RxPermissions.getInstance(getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(granted -> saveAfterPermission(data, granted));
        }
    }

    /**
     * Saving starts only when permission is granted and checkLogin returns true. A denied
     * permission only shows a toast.
     */
    private void saveAfterPermission(BeeHoneyModel.DataBean.RowsBean data, Boolean granted) {
        if (granted) {
            if (AccountManager.getInstance().checkLogin(getContext())) {
                saveAllImages(data);
            }
        } else {
            showToast("没有存储权限");
        }
    }

    /**
     * Shows the loading overlay and collects the image URLs in list order. Saving then starts at
     * index 0. With no images, saveImagesFrom(0, ...) hides the overlay and toasts at once.
     */
    private void saveAllImages(BeeHoneyModel.DataBean.RowsBean data) {

        rlLoadingLayout.setVisibility(View.VISIBLE);
        List<BeeHoneyModel.DataBean.RowsBean.ImagesBean> images = data.getImages();
        List<String> urls = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            urls.add(images.get(i).getImage());
        }
        saveImagesFrom(0, urls);
    }

    /**
     * Before showing the popup, account info is fetched again and stored in AccountManager. If
     * relationId is still empty, the user is sent to the authorization flow instead of the popup.
     */
    private void shareAfterPermission(BeeHoneyModel.DataBean.RowsBean data, Boolean granted) {
        if (granted) {
            if (AccountManager.getInstance().checkLogin(getContext())) {

                HttpClientFactory.createDefaultService(context)
                        .account(AccountManager.getInstance().getAccount().auth_token)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                handleAccountInfo((AccountInfoResponse) o);
                            }

                            public void handleAccountInfo(AccountInfoResponse response) {
                                // Nothing happens unless the flag is an expected code and data is
                                // present.
                                if (StatusCodeChecker.isExpectedCode(response.flag) && response.data != null) {
                                    AccountManager.getInstance().setAccountInfo(response.data);
                                    if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().relationId)) {
                                        JumpUtils.openTaobaoAuth(activity, AccountManager.getInstance().getAccountInfo().appkey,
                                                AccountManager.getInstance().getAccountInfo().redirect_uri);
                                    } else {
                                        showSharePopup(data, data.isMultiWare());
                                    }
                                }
                            }
                        });
            }
        } else {
            showToast("没有存储权限");
        }
    }

    /**
     * Rows with no images get a toast and no popup. The popup receives the isWhereIndex and multi
     * flags that HoneyAdapter.convert computed for this row.
     */
    private void showSharePopup(BeeHoneyModel.DataBean.RowsBean rowsBean, boolean isMultiWare) {
        if (rowsBean.getImages().size() == 0) {
            ToastUtil.showLong(context, context.getString(R.string.input_empty_show));
            return;
        }

        // Non-empty row text is passed to JumpUtils.copySuperSearch before the popup opens, and a
        // toast reports the copy.
        if (rowsBean.getText() != null && !TextUtils.isEmpty(rowsBean.getText())) {
            JumpUtils.copySuperSearch(context, rowsBean.getText());
            ToastUtil.showLong(context, context.getString(R.string.copy_share_text));
        }

        SharePopup popupWindow = new SharePopup(activity, context, rowsBean.getImages(),
                rowsBean.getIsWhereIndex(), rowsBean.getText(), isMultiWare);


        // Dims the whole window to 0.7 alpha while the popup is open. restoreWindowAlpha sets it
        // back to 1 when the popup is dismissed.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popupWindow.showAtLocation(activity.<View>findViewById(R.id.mains), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
        popupWindow.setOnDismissListener(() -> restoreWindowAlpha());
    }

    /**
     * Undoes the 0.7 dim applied in showSharePopup.
     */
    private void restoreWindowAlpha() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }


    /**
     * Captures page and columnId at request time so the callbacks can tell whether a newer request
     * has replaced this one. It sends page as text with a page size of "20", 0 and columnId.
     */
    private void loadRows() {
        final int requestPage = page;
        final int requestColumn = columnId;
        showWaitDialog("加载数据中...");
        HttpClientFactory.createDefaultService(getContext())
                .getHoneys(AccountManager.getInstance().getAccount().auth_token,
                        page+"","20", 0,columnId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        // Rolls back only a failed load-more page that is still current. Example:
                        // page 3 fails while page is 3 and the column is unchanged, so page
                        // becomes 2 and the adapter shows a failure, and a retry asks for 3 again.
                        // A failed page 1, a newer reload or a column switch rolls nothing back.
                        if (requestPage > 1 && requestPage == page && requestColumn == columnId) {
                            page = page - 1;
                            honeyAdapter.loadMoreFail();
                        }
                        // Only unknown-host and HTTP errors produce the no-network toast; other
                        // failures stay silent apart from the event.
                        if (e instanceof UnknownHostException || e instanceof HttpException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        // Posted on this failure path just as handleRows posts it after success,
                        // so subscribers learn the load ended either way.
                        EventBus.getDefault().post(new BeeWorkEvent(false));
                    }

                    @Override
                    public void onNext(Object o) {
                        // Drops results for a column that is no longer selected. Example: a
                        // request for column 5 returns after the user tapped column 7, so it is
                        // ignored. onCompleted still dismisses the wait dialog.
                        if (requestColumn != columnId) {
                            return;
                        }
                        handleRows((BeeHoneyModel) o);
                    }

                    // Checks the current page. When it is 1, the old rows are cleared before the
                    // new ones are added, so a reload replaces the list; later pages append.
                    private void handleRows(BeeHoneyModel rsp) {
                        dismissWaitDialog();
                        if (rsp != null) {

                            if (page == 1) {
                                rows.clear();
                                honeyAdapter.notifyDataSetChanged();
                            }

                            honeyAdapter.addData(rsp.getData().getRows());
                            honeyAdapter.loadMoreComplete();

                            // A page shorter than the requested 20 is taken as the last page.
                            // Example: 13 rows ends load-more. Exactly 20 rows allows one more
                            // request, which ends it if that request also comes back short.
                            if (rsp.getData().getRows().size() < 20) {
                                honeyAdapter.loadMoreEnd();
                            }
                        }
                        // The empty-state view depends on the total rows across all loaded pages,
                        // not on this response alone.
                        if (rows.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                        EventBus.getDefault().post(new BeeWorkEvent(false));
                    }
                });
    }

    /**
     * The caller shows the wait dialog before this runs; this method's callbacks close it. Account
     * info is refreshed first, and the share request is made only when relationId is set. The
     * returned comment is cached on the row at pos and copied.
     */
    private void fetchTaobaoCommand(BeeHoneyModel.DataBean.RowsBean.ImagesBean images, int pos) {
        HttpClientFactory.createDefaultService(context)
                .account(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleAccountInfo((AccountInfoResponse) o);
                    }

                    public void handleAccountInfo(AccountInfoResponse response) {
                        dismissWaitDialog();
                        if (StatusCodeChecker.isExpectedCode(response.flag) && response.data != null) {
                            AccountManager.getInstance().setAccountInfo(response.data);
                            // An empty relationId means authorization must happen first, so the
                            // share request is skipped.
                            if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().relationId)) {
                                JumpUtils.openTaobaoAuth(activity, AccountManager.getInstance().getAccountInfo().appkey,
                                        AccountManager.getInstance().getAccountInfo().redirect_uri);
                            } else {
                                // Sends the item id, the shop, an empty string and whether
                                // getIsFromES is 0. No dialog is shown for this second request.
                                HttpClientFactory.createDefaultService(context)
                                        .share(AccountManager.getInstance().getAccount().auth_token,
                                                images.getTaobaoItemId(), images.getShop(),
                                                "", images.getIsFromES() == 0)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new Subscriber<Object>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                dismissWaitDialog();
                                                if (e instanceof UnknownHostException) {
                                                    ToastUtil.showLong(context, getString(R.string.no_network));
                                                }
                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                handleShareTemp((ShareTempModel) o);
                                            }

                                            public void handleShareTemp(ShareTempModel rsp) {
                                                dismissWaitDialog();
                                                if (rsp != null) {
                                                    // The flag is compared as the string "200". Any
                                                    // other flag shows the server's message.
                                                    if (rsp.getFlag().equals("200")) {
                                                        // Caching the comment as tbCommand lets later taps
                                                        // on ll_copy copy it directly without another
                                                        // request.
                                                        rows.get(pos).setTbCommand(rsp.getData().getComment());
                                                        copyShareText(rsp.getData().getComment());
                                                    } else {
                                                        ToastUtil.showLong(context, rsp.getMessage());
                                                    }
                                                }
                                            }
                                        });

                            }
                        }
                    }
                });
    }

    /**
     * Sets visibility from the column count. 0 or 1 hides the whole tab layout, 2 or 3 hides only
     * the expand button rl_up, and 4 or more shows both. Example: initClick puts one local entry
     * first, so a server list of 2 gives 3 and a strip without the expand button.
     */
    private void setupTitles(List<SchoolColumnModel> data) {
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyceviewtitle.setLayoutManager(layoutManager);
        titleAdapter = new TitleAdapter(data);

        titleAdapter.loadMoreComplete();
        recyceviewtitle.setAdapter(titleAdapter);

        // Four spans, the same number at which the expand button starts to show.
        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 4);
        gridTitleAdapter = new GridTitleAdapter(data);

        gridTitleAdapter.loadMoreComplete();
        recyceviewtitleZhan.setLayoutManager(layoutManager2);

        recyceviewtitleZhan.setAdapter(gridTitleAdapter);
    }

    /**
     * Passes the text to JumpUtils.copySuperSearch and shows the share_text_msg toast. It is used
     * for fetched commands, cached commands and the multi-item tip.
     */
    private void copyShareText(String text) {
        JumpUtils.copySuperSearch(getContext(), text);
        ToastUtil.showLong(getContext(), getResources().getString(R.string.share_text_msg));
    }

    /**
     * Saves images one at a time by recursion. Each step downloads on a new thread, returns to the
     * main thread, scans the file and then calls this method with the next index. When index
     * passes the end, the overlay hides and a toast reports success.
     */
    private void saveImagesFrom(int index, List<String> urls) {
        if (index < urls.size()) {
            // The integer sum runs before the string join. Example: index 1 of 5 URLs shows "2/5"
            // while the second image downloads.
            mTvMessage.setText(index + 1 + "/" + urls.size());

            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    emitImagePath(urls, index, subscriber);
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String path) {
                            onImageDownloaded(index, urls, path);
                        }
                    });
        } else {
            rlLoadingLayout.setVisibility(View.GONE);
            ToastUtil.showLong(getContext(), "保存成功");
        }
    }

    /**
     * Registers the saved file with the media scanner as image/jpeg. The next download starts at
     * once without waiting for the scan to finish.
     */
    private void onImageDownloaded(int index, List<String> urls, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path},
                new String[]{"image/jpeg"},
                (s, uri) -> onMediaScanned(s, uri));
        saveImagesFrom(index + 1, urls);
    }

    /**
     * Runs on the background thread chosen in saveImagesFrom because ImageUtils.downloadToAlbum
     * blocks. It emits the saved path and nothing else.
     */
    private static void emitImagePath(List<String> urls, int index, Subscriber<? super String> subscriber) {
        String path;
        String imageUrl = urls.get(index);
        path = ImageUtils.downloadToAlbum(imageUrl);

        subscriber.onNext(path);
    }

    /**
     * Highlights the item whose adapter position equals selectedTitle. A tap switches the column,
     * moves the highlight and reloads page 1. The grid adapter is not refreshed here; onClock
     * refreshes it when rl_up opens the grid.
     */
    private void setTitleView(BaseViewHolder helper, SchoolColumnModel item) {
        helper.setText(R.id.tv_name, item.name);

        if (helper.getAdapterPosition() == selectedTitle) {

            helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.c1));
            ((RelativeLayout) helper.getView(R.id.titleBack)).setActivated(true);
        } else {
            helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.base_good));
            ((RelativeLayout) helper.getView(R.id.titleBack)).setActivated(false);
        }

        helper.getView(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                columnId=item.id;
                // The position is read at click time rather than bind time, so it matches the item
                // even if the view was rebound.
                selectedTitle = helper.getAdapterPosition();

                titleAdapter.notifyDataSetChanged();
                reloadRows();

            }
        });
    }

    /**
     * Raw-typed adapter whose items are cast to SchoolColumnModel, with binding delegated to
     * setTitleView.
     */
    class TitleAdapter extends BaseQuickAdapter {
        public TitleAdapter(List data) {
            super(R.layout.item_titles, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object object) {
            SchoolColumnModel item = (SchoolColumnModel) object;
            setTitleView(helper, item);
        }
    }

    /**
     * Same highlighting as setTitleView, but with the grid's view ids. A tap also closes the
     * rl_allPut panel and refreshes both adapters so the strip and the grid agree.
     */
    private void setGridTitleView(BaseViewHolder helper, SchoolColumnModel item) {
        helper.setText(R.id.tv_name1, item.name);
        if (helper.getAdapterPosition() == selectedTitle) {

            helper.setTextColor(R.id.tv_name1, getResources().getColor(R.color.c1));
            ((RelativeLayout) helper.getView(R.id.titleBack1)).setActivated(true);
        } else {
            helper.setTextColor(R.id.tv_name1, getResources().getColor(R.color.base_good));
            ((RelativeLayout) helper.getView(R.id.titleBack1)).setActivated(false);
        }

        helper.getView(R.id.titleBack1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                columnId=item.id;
                rl_allPut.setVisibility(View.GONE);

                selectedTitle = helper.getAdapterPosition();
                titleAdapter.notifyDataSetChanged();

                gridTitleAdapter.notifyDataSetChanged();
                reloadRows();

            }
        });
    }

    /**
     * Grid version of TitleAdapter, using the item_titles2 layout and setGridTitleView.
     */
    class GridTitleAdapter extends BaseQuickAdapter {
        public GridTitleAdapter(List data) {
            super(R.layout.item_titles2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object object) {
            SchoolColumnModel item = (SchoolColumnModel) object;
            setGridTitleView(helper, item);
        }
    }

    /**
     * Binds one post. During binding it also writes isWhereIndex and the multi flag back into the
     * row in rows, and the copy and share handlers read those values later.
     */
    class HoneyAdapter extends BaseQuickAdapter {

        public HoneyAdapter(List data) {
            super(R.layout.item_honey2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object object) {
            final BeeHoneyModel.DataBean.RowsBean rowsBean = (BeeHoneyModel.DataBean.RowsBean) object;

            // Counts images that are type 1 and not invalid, and remembers the last such index.
            // Example: types [2,1,2], all valid, gives count 1 and index 1. Types [1,1,2] give
            // count 2, so the row is treated as multi with index 0.
            int count = 0;
            int index = 0;
            for (int i = 0; i < rowsBean.getImages().size(); i++) {
                if (rowsBean.getImages().get(i).getInvalid() != 1 && rowsBean.getImages().get(i).getType() == 1) {
                    count++;
                    index = i;
                }
            }
            // With 0 or 1 such image, the single-item label is shown and isWhereIndex points at
            // it, or at 0 when none exists.
            if (count <= 1) {
                helper.setText(R.id.tv_final_desc, "复制淘口令");
                rows.get(helper.getLayoutPosition()).setIsWhereIndex(index);
                rows.get(helper.getLayoutPosition()).setMultiWare(false);

            } else {
                rows.get(helper.getLayoutPosition()).setIsWhereIndex(0);
                rows.get(helper.getLayoutPosition()).setMultiWare(true);
                helper.setText(R.id.tv_final_desc, getString(R.string.copypl));
            }

            LinearLayout llGoods = helper.getView(R.id.ll_goods);
            LinearLayout quan_layout = helper.getView(R.id.quan_layout);

            // The summary card shows the first image only; rows without images hide it.
            if (rowsBean.getImages().size() > 0) {
                llGoods.setVisibility(View.VISIBLE);
                BeeHoneyModel.DataBean.RowsBean.ImagesBean imagesBean = rowsBean.getImages().get(0);

                SimpleDraweeView ivGoodsPic = helper.getView(R.id.iv_goodsPic);
                ivGoodsPic.setImageURI(imagesBean.getImage());

                helper.setText(R.id.tv_price, "" + MoneyUtils.formatNumber(imagesBean.getPriceAfterCoupons()));
                helper.setText(R.id.tv_name, "" + imagesBean.getTitle());

                if (imagesBean.getCoupon() > 0) {
                    quan_layout.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_coupon, "" + imagesBean.getCoupon());
                } else {
                    quan_layout.setVisibility(View.GONE);
                }

                TextView tvEarn = helper.getView(R.id.tv_earn);
                // The earnings line is hidden for logged-out users and when commfee is 0 or less.
                if (!AccountManager.getInstance().isLoggedIn() || imagesBean.commfee <= 0) {
                    tvEarn.setVisibility(View.GONE);
                } else {
                    tvEarn.setText(String.format(getResources().getString(R.string.predict_price), MoneyUtils.formatNumber(imagesBean.commfee)));
                    tvEarn.setVisibility(View.VISIBLE);
                }

                llGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GoodsDetailsActivity.actionStart(getActivity(), imagesBean.getSpare(),
                                imagesBean.getTaobaoItemId(), imagesBean.getImage(),
                                imagesBean.getShop(), imagesBean.getIsFromES() == 0, false);
                    }
                });
            } else {
                llGoods.setVisibility(View.GONE);
            }


            RelativeLayout rlVideo = helper.getView(R.id.rl_video);
            // The video block shows only when there is a video URL. The click listener below is
            // attached in both cases.
            if (TextUtils.isEmpty(rowsBean.getVideo())) {
                rlVideo.setVisibility(View.GONE);
            } else {
                rlVideo.setVisibility(View.VISIBLE);
                SimpleDraweeView videoImg = helper.getView(R.id.video_img);

                videoImg.setImageURI(rowsBean.getVideoImg());
            }

            rlVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    intent.putExtra("url", rowsBean.getVideo());
                    startActivity(intent);
                }
            });

            View itemView = helper.itemView;

            RelativeLayout llCopyLong = itemView.findViewById(R.id.ll_copyLong);
            TextView tvContent = itemView.findViewById(R.id.tv_content);
            tvContent.setText(rowsBean.getText());

            // A long press on the text reveals the copy bubble. Returning false leaves the event
            // unconsumed.
            tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    llCopyLong.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            helper.getView(R.id.ll_total).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llCopyLong.setVisibility(View.GONE);
                }
            });

            // Hidden again on every bind because views are recycled. Otherwise a bubble opened on
            // one row would appear on whichever row is rebound into that view.
            llCopyLong.setVisibility(View.GONE);
            llCopyLong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llCopyLong.setVisibility(View.GONE);
                    JumpUtils.copySuperSearch(mContext, rowsBean.getText());
                    ToastUtil.showLong(mContext, "复制成功!");

                }
            });


            // getCreatetime is passed to Date, so it is taken as epoch milliseconds.
            String time = DateUtils.formatFriendlyTime(new Date(rowsBean.getCreatetime()));
            helper.setText(R.id.time, time);

            String sharecount = getString(R.string.total_text) + rowsBean.getShareCount() + getString(R.string.share_count);
            helper.setText(R.id.sharecount, sharecount);

            // Multi rows copy the bee_copytip text without a login check. Single rows require
            // login: a cached tbCommand is copied directly, and otherwise the command is fetched
            // for the image at isWhereIndex while a wait dialog shows.
            helper.itemView.findViewById(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowsBean.isMultiWare()) {
                        copyShareText(getResources().getString(R.string.bee_copytip));
                    } else {
                        if (AccountManager.getInstance().checkLogin(mContext)) {
                            if (rowsBean.getTbCommand() == null || rowsBean.getTbCommand().isEmpty()) {
                                if (rowsBean.getImages().size() == 0) {
                                    ToastUtil.showLong(mContext, getString(R.string.input_empty_show));
                                    return;
                                }
                                showWaitDialog(getString(R.string.loading));
                                fetchTaobaoCommand(rowsBean.getImages().get(rowsBean.getIsWhereIndex()), helper.getLayoutPosition());
                            } else {
                                copyShareText(rowsBean.getTbCommand());
                            }
                        }
                    }
                }
            });

            RecyclerView goodsList = helper.getView(R.id.goods_list);

            // A single image gets one column and the fixed-size load in GoodsImageAdapter. Any
            // other count uses three columns.
            GridLayoutManager gridLayoutManager = null;
            if (rowsBean.getImages().size() == 1) {
                gridLayoutManager = new GridLayoutManager(getContext(), 1);
            } else {
                gridLayoutManager = new GridLayoutManager(getContext(), 3);
            }

            goodsList.setLayoutManager(gridLayoutManager);
            GoodsImageAdapter goodsImageAdapter = new GoodsImageAdapter(rowsBean.getImages());
            // Turning off nested scrolling and focus keeps the inner grid from taking scroll
            // gestures or focus from the outer feed.
            goodsList.setNestedScrollingEnabled(false);
            goodsList.setAdapter(goodsImageAdapter);
            goodsList.setFocusable(false);

            // Type 1 images that are not invalid open the goods details. Every other image opens a
            // web page when getSpare is set, or else the image viewer over all of the row's image
            // URLs, starting at the tapped position.
            goodsImageAdapter.setOnItemClickListener((adapter, view, position) -> {

                if (rowsBean.getImages().get(position).getType() == 1) {
                    if (rowsBean.getImages().get(position).getInvalid() != 1) {
                        GoodsDetailsActivity.actionStart(getActivity(), rowsBean.getImages().get(position).getSpare(),
                                rowsBean.getImages().get(position).getTaobaoItemId(), rowsBean.getImages().get(position).getImage(),
                                rowsBean.getImages().get(position).getShop(), rowsBean.getImages().get(position).getIsFromES() == 0, false);
                    } else {
                        if (TextUtils.isEmpty(rowsBean.getImages().get(position).getSpare())) {
                            List<String> list = new ArrayList<>();
                            for (BeeHoneyModel.DataBean.RowsBean.ImagesBean images : rowsBean.getImages()) {
                                list.add(images.getImage());
                            }
                            if (list.size() <= 0) {
                                return;
                            }
                            ImageDialog dialog = ImageDialog.newInstance(list, position);
                            dialog.show(getActivity().getFragmentManager(), "");
                        } else {
                            Intent intent = new Intent(mContext, BaseWebActivity.class);
                            intent.putExtra("title", mContext.getString(R.string.app_name));
                            intent.putExtra("url", rowsBean.getImages().get(position).getSpare());
                            startActivity(intent);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(rowsBean.getImages().get(position).getSpare())) {
                        List<String> list = new ArrayList<>();
                        for (BeeHoneyModel.DataBean.RowsBean.ImagesBean images : rowsBean.getImages()) {
                            list.add(images.getImage());
                        }
                        if (list.size() <= 0) {
                            return;
                        }
                        ImageDialog dialog = ImageDialog.newInstance(list, position);
                        dialog.show(getActivity().getFragmentManager(), "");
                    } else {
                        Intent intent = new Intent(mContext, BaseWebActivity.class);
                        intent.putExtra("title", mContext.getString(R.string.app_name));
                        intent.putExtra("url", rowsBean.getImages().get(position).getSpare());
                        startActivity(intent);
                    }
                }
            });

            // The avatar opens the user center for the post's uid.
            final SimpleDraweeView ivHead = itemView.findViewById(R.id.profile_image);
            ivHead.setImageURI(rowsBean.getAvatar());
            ivHead.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                intent.putExtra("uid", rowsBean.getUid());
                startActivity(intent);
            });

            TextView tvNickName = itemView.findViewById(R.id.tv_nickname);
            tvNickName.setText(rowsBean.getNickname());

            // Stores the row on both buttons so that onShareOrSaveClick can read it back from the
            // clicked view.
            helper.setTag(R.id.ll_share, rowsBean);
            helper.setTag(R.id.ll_save, rowsBean);
            helper.setOnClickListener(R.id.ll_save, shareClickListener);
            helper.setOnClickListener(R.id.ll_share, shareClickListener);
        }
    }


    /**
     * Keeps the list so that convert can check its size. A single image is loaded at a fixed
     * DIMEN_323PX square, and several images load at the view's own size.
     */
    class GoodsImageAdapter extends BaseQuickAdapter {
        private List<BeeHoneyModel.DataBean.RowsBean.ImagesBean> images;

        public GoodsImageAdapter(List<BeeHoneyModel.DataBean.RowsBean.ImagesBean> data) {
            super(R.layout.item_honey_goods, data);
            this.images = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object object) {
            final BeeHoneyModel.DataBean.RowsBean.ImagesBean imagesBean = (BeeHoneyModel.DataBean.RowsBean.ImagesBean) object;
            SimpleDraweeView ivPic = helper.getView(R.id.pic);
            if (images.size() == 1) {
                ImageLoader2.loadImageFixedSize(ivPic, imagesBean.getImage(),
                        (int) getResources().getDimension(R.dimen.DIMEN_323PX),
                        (int) getResources().getDimension(R.dimen.DIMEN_323PX));
            } else {
                ivPic.setImageURI(imagesBean.getImage());
            }
            // Only type 1 images show a price. An invalid one shows sold_off in its place, and
            // other types show neither.
            if (imagesBean.getType() == 1) {
                helper.setText(R.id.price, "￥" + MoneyUtils.formatNumber(imagesBean.getPriceAfterCoupons()));

                if (imagesBean.getInvalid() == 1) {
                    helper.setVisible(R.id.sold_off, true);
                    helper.setVisible(R.id.price, false);
                } else {
                    helper.setVisible(R.id.sold_off, false);
                    helper.setVisible(R.id.price, true);
                }

            } else {
                helper.setVisible(R.id.price, false);
                helper.setVisible(R.id.sold_off, false);
            }
        }
    }

    /**
     * Item offsets for grid or staggered layouts. Items in the last row get only a right offset,
     * items in the last column get only a bottom offset, and all others get both, sized from the
     * divider's intrinsic size.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        //需要用到Divider 的 drawable
        private Drawable divider;

        private int getSpanCount(RecyclerView parent) {
            // 列数
            int spanCount = -1;
            // Returns -1 for any layout manager that is neither a grid nor a staggered grid.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {

                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

            }
            return spanCount;
        }



        /**
         * 是否是最后一列
         *
         * @param parent
         * @param pos
         * @param spanCount 列数
         * @param childCount 子View数量
         * @return
         */
        private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                     int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // With a grid, every spanCount-th position ends a row. Example: with 3 spans,
                // positions 2, 5 and 8 are in the last column.
                if ((pos + 1) % spanCount == 0) {
                    // 如果是最后一列,则不需要绘制右边
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {

                    if ((pos + 1) % spanCount == 0) // 如果是最后一列，则不需要绘制右边
                    {
                        return true;
                    }
                } else {
                    // Horizontal staggered layouts reuse the row rounding: positions at or past
                    // the largest multiple of spanCount count as the last column.
                    childCount = childCount - childCount % spanCount;
                    if (pos >= childCount) // 如果是最后一列，则不需要绘制右边
                        return true;
                }
            }
            return false;
        }

        /**
         * 是否是最后一行
         *
         * @param parent
         * @param pos
         * @param spanCount
         * @param childCount
         * @return
         */
        private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                                  int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // Rounds the count down to a multiple of spanCount. Example: 7 items and 3 spans
                // give 6, so position 6 is the last row.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    // 如果是最后一行，则不需要绘制底部
                    return true;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();
                // StaggeredGridLayoutManager 且纵向滚动
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    childCount = childCount - childCount % spanCount;
                    // 如果是最后一行，则不需要绘制底部
                    if (pos >= childCount)
                        return true;
                } else
                // StaggeredGridLayoutManager 且横向滚动
                {
                    // 如果是最后一行，则不需要绘制底部
                    if ((pos + 1) % spanCount == 0) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            int spanCount = getSpanCount(parent);
            int childCount = parent.getAdapter().getItemCount();

            /**
             * 如果是最后一行，则不需要绘制底部
             */
            if (isLastRow(parent, itemPosition, spanCount, childCount)) {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
                //如果是最后一列，则不需要绘制右边
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(),
                        divider.getIntrinsicHeight());
            }
        }

    }

}
