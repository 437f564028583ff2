/*
 * Shows the signed-in user's own page: a header with profile data and two tabs sits above one
 * RecyclerView, which switches between a two-column staggered grid of notes and a linear list of
 * tasks. initView builds the header and both adapters, and initClick then attaches listeners to
 * them. initData resets both page counters and starts the user-center request, which returns the
 * profile plus the first notes page, and the task-list request, without waiting on either. Later
 * note pages come from saveSearchHistory and later task pages from initState, each started by its
 * adapter's load-more callback. The fields page and missionPage and the swipe spinner are shared
 * across requests, and they decide whether a response replaces its list or extends it.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.bee.activity.BeeDetailActivity;
import com.lorlarix.beegarden.bee.activity.MissionDetailActivity;
import com.lorlarix.beegarden.bee.activity.StartBeeActivity;
import com.lorlarix.beegarden.model.BeeModel;
import com.lorlarix.beegarden.model.MissionModel;
import com.lorlarix.beegarden.model.UserCenterData;
import com.lorlarix.beegarden.model.rsp.BaseListResponse;
import com.lorlarix.beegarden.model.rsp.BeeResponse;
import com.lorlarix.beegarden.model.rsp.ShortResponse;
import com.lorlarix.beegarden.model.rsp.UserCenterResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.CenteredImageSpan;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPageActivity extends BaseSearchActivity {
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.back)
    ImageView ivBack;

    /**
     * Backing lists handed to the adapters in initView; addData appends into these same lists, so
     * clearing one here empties what its adapter shows.
     */
    private List<BeeModel> beeList = new ArrayList<>();
    private List<MissionModel> missionList = new ArrayList<>();
    
    private MyBeeAdapter beeAdapter;
    private MyMissionAdapter missionAdapter;

    /**
     * Filled from the account in initView; 0 makes loadUserCenter ask for a login instead of
     * sending a request.
     */
    private int userId = 0;

    /**
     * Next notes page to request; it goes up by one after each accepted notes response, and a
     * value of 1 makes the next user-center response replace the notes list.
     */
    private int page = 1;

    private int pageSize = 10;

    /**
     * Task page last requested; load-more raises it before the request and initState's error path
     * lowers it again.
     */
    private int missionPage = 1;

    /**
     * Mirrors the selected tab so handleUserCenterResponse shows the empty-notes view only while
     * notes are on screen.
     */
    private boolean noteSelected = true;

    /**
     * These header views live inside headerView and are looked up in initView, not by the view
     * binder.
     */
    SimpleDraweeView userImg;
    TextView nickName;
    TextView followBtn;
    TextView motto;
    TextView fansCount;
    TextView collectionCount;
    TextView followCount;

    TextView city;
    TextView roleNames;
    TextView hRoleNames;
    LinearLayout noDataLayout;
    TextView tvNoData;

    View missionTab;
    View noteTab;
    View linkView;
    

    UserCenterData userCenterData;

    /**
     * Inflated once and moved between the two adapters by switchTab, so the profile data and tab
     * state inside it survive tab changes.
     */
    private View headerView;

    /**
     * Clicking a tab that is already selected does nothing, so a list is not rebuilt without need.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.back) {
                MyPageActivity.this.finish();
            }
            if (view.getId() == R.id.rl_my_note) {
                if (!noteTab.isSelected()) {
                    switchTab(true);
                }

            }

            if (view.getId() == R.id.rl_my_mission) {
                if (!missionTab.isSelected()) {
                    switchTab(false);
                }
            }
        }
    };

    /**
     * Requests task page missionPage with pageSize rows and passes the result to
     * handleMissionResponse on the main thread.
     */
    private void initState() {
        Observable<BaseListResponse<MissionModel>> observable = HttpClientFactory.createDefaultService(MyPageActivity.this).taskList(AccountManager.getInstance().getAccount().auth_token, missionPage, pageSize, 1);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseListResponse<MissionModel>>() {

                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipe.setRefreshing(false);
                        // Steps the page back so the next load-more asks for the same page again;
                        // for example, load-more moves 2 to 3, a failure returns it to 2, and the
                        // retry asks for 3. Page 1 is never lowered.
                        if (missionPage > 1) {
                            missionPage--;
                        }
                        missionAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onNext(BaseListResponse<MissionModel> response) {
                        handleMissionResponse(response);
                    }
                });
    }

    /**
     * Page 1 replaces the task list and any later page is appended.
     */
    private void handleMissionResponse(BaseListResponse<MissionModel> response) {

        if (missionPage == 1) {
            missionList.clear();
            missionAdapter.notifyDataSetChanged();
        }
        missionAdapter.addData(response.data);
        missionAdapter.loadMoreComplete();
        // A short page, such as 7 rows when pageSize is 10, means there is nothing more, so
        // load-more is switched off with its end state.
        if (response.data.size() < pageSize) {
            missionAdapter.loadMoreEnd();
        }

    }

    /**
     * Fetches tip text for the confirmation dialog, using the swipe spinner as progress; a flag
     * other than 200 closes the spinner with no dialog.
     */
    private void requestStartBee(final int taskId, final String skuId, final String shop) {
        mSwipe.setRefreshing(true);
        Observable<ShortResponse> observable = HttpClientFactory.createDefaultService(context).getTaskTips(AccountManager.getInstance().getAccount().auth_token);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShortResponse>() {

                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(ShortResponse response) {
                        if (response.flag == 200) {
                            showStartBeeDialog(response.data, taskId, skuId, shop);
                        }
                    }
                });
    }

    /**
     * applyStatus picks the base label and colour: 1, 2 and 3 each have a label, and any other
     * value leaves empty text on color_mission_my_state_1.
     */
    private void bindMissionState(BaseViewHolder helper, MissionModel data) {
        int state = data.getApplyStatus();
        String text = "";
        int color = R.color.color_mission_my_state_1;

        switch (state) {
            case 1:
                text = "申请中";
                color = R.color.color_mission_my_state_3;
                break;
            case 2:
                text = "申请成功\n去创作";
                color = R.color.color_mission_my_state_2;
                break;
            case 3:
                text = "申请失败";
                break;
            default:

                break;
        }

        // Only for an accepted application does the task status replace the label; for example,
        // applyStatus 2 with status 6 shows 结算中 on color_mission_my_state_4, while status 4 keeps
        // the 去创作 label.
        if (state == 2) {
            if (data.getStatus() == 5) {
                text = "推广中";
                color = R.color.color_mission_my_state_6;
            }

            if (data.getStatus() == 6) {
                text = "结算中";
                color = R.color.color_mission_my_state_4;
            }

            if (data.getStatus() == 7) {
                text = "创作完成";
                color = R.color.color_mission_my_state_5;
            }
        }


        helper.setText(R.id.tv_state, text);
        helper.getView(R.id.tv_state).setBackgroundColor(getResources().getColor(color));
    }
    
    /**
     * Loads notes page page of user userId for the given token and passes the result to
     * handleBeeResponse; a not-logged-in caller sends an empty token.
     */
    private void saveSearchHistory(String authToken) {
        Observable<BeeResponse> observable = HttpClientFactory.createDefaultService(context).notes(authToken, page, pageSize, 0, "", userId, -1);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BeeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed host lookup is reported to the user; every failure stops
                        // the spinner and marks load-more as failed.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        mSwipe.setRefreshing(false);
                        beeAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(BeeResponse response) {
                        handleBeeResponse(response);
                    }
                });
    }

    /**
     * A running spinner means this response answers a pull-to-refresh, so the old notes are
     * cleared and load-more is turned back on before the rows are added.
     */
    private void handleBeeResponse(BeeResponse response) {

        if (mSwipe.isRefreshing()) {
            beeList.clear();
            beeAdapter.notifyDataSetChanged();
            beeAdapter.setEnableLoadMore(true);
        }
        if (response != null) {
            // page advances only on an accepted status code, so a rejected response leaves the
            // same page to be asked for again.
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                beeAdapter.addData(response.data.rows);
                beeAdapter.loadMoreComplete();
                // Fewer rows than pageSize means the last page has arrived; a full page keeps
                // load-more on.
                if (response.data.rows.size() < pageSize) {
                    beeAdapter.loadMoreEnd();
                } else {
                    beeAdapter.setEnableLoadMore(true);
                }
                page++;
            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }

        if (beeList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        mSwipe.setRefreshing(false);
    }

    /**
     * The positive button opens StartBeeActivity with the task id, SKU and shop as extras under
     * the keys taskId, skuId and shop.
     */
    private void showStartBeeDialog(final String desc, final int taskId, final String skuId, final String shop) {
        YesNoDialog.newInstance("提示", desc, "确定", "取消", new YesNoDialog.ConfirmListener() {
            @Override
            public boolean onPositiveClick(YesNoDialog dialog) {
                Intent intentDetail = new Intent(context, StartBeeActivity.class);
                intentDetail.putExtra("taskId", taskId);
                intentDetail.putExtra("skuId", skuId);
                intentDetail.putExtra("shop", shop);
                startActivity(intentDetail);
                return false;
            }

            @Override
            public boolean onNegativeClick(YesNoDialog dialog) {
                return false;
            }
        }).show(getFragmentManager(), "");
    }

    /**
     * Swaps the layout manager and adapter together, because notes use a two-column staggered grid
     * and tasks use a single column.
     */
    private void switchTab(boolean isBeeTab) {
        noteTab.setSelected(isBeeTab);
        missionTab.setSelected(!isBeeTab);
        noteSelected = isBeeTab;

        if (isBeeTab) {
            mRecycleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            mRecycleView.setAdapter(beeAdapter);

            // A view can have only one parent, so the header is taken off the outgoing adapter
            // before it is added to the incoming one.
            missionAdapter.removeHeaderView(headerView);
            beeAdapter.addHeaderView(headerView);
            // The shared no-data view also gets tab-specific text, since both tabs reuse it.
            if (beeList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                tvNoData.setText("你还未发布过笔记");

            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        } else {
            mRecycleView.setLayoutManager(new LinearLayoutManager(context));
            mRecycleView.setAdapter(missionAdapter);

            beeAdapter.removeHeaderView(headerView);
            missionAdapter.addHeaderView(headerView);
            if (missionList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                tvNoData.setText("空空如也，你还没有任务！");
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the stored user-center data into the header views.
     */
    private void dismissDialogs() {
        userImg.setImageURI(userCenterData.avatar);
        nickName.setText(userCenterData.nickname);
        city.setText(userCenterData.city);
        roleNames.setText(userCenterData.role);
        hRoleNames.setText(userCenterData.role);
        motto.setText(userCenterData.nickname);
        // Counts are joined with an empty string so setText gets a string and not an int, which it
        // would read as a resource id.
        fansCount.setText(userCenterData.fansCount + "");
        collectionCount.setText(userCenterData.zanAndCollectCount + "");
        followCount.setText(userCenterData.myInterestCount + "");
    }

    /**
     * Sends the auth token and userId and passes the response to handleUserCenterResponse; on
     * success that fills the header and the first notes page.
     */
    private void loadUserCenter() {
        if (userId == 0) {
            AccountManager.getInstance().checkLogin(this);
            return;
        }

        Observable<UserCenterResponse> observable = HttpClientFactory.createDefaultService(this).userCenter(AccountManager.getInstance().getAccount().auth_token, userId, -1);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserCenterResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(UserCenterResponse response) {
                        handleUserCenterResponse(response);
                    }
                });

    }

    private void handleUserCenterResponse(UserCenterResponse response) {
        // This response always carries notes page 1, so the old notes are cleared whenever page
        // is still 1, whatever the spinner state.
        if (page == 1) {
            beeList.clear();
            beeAdapter.notifyDataSetChanged();
            beeAdapter.setEnableLoadMore(true);
        }
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                beeAdapter.addData(response.data.list.rows);
                beeAdapter.loadMoreComplete();
                if (response.data.list.rows.size() < pageSize) {
                    beeAdapter.loadMoreEnd();
                } else {
                    beeAdapter.setEnableLoadMore(true);
                }
                // After page 1 succeeds, page becomes 2, so the first load-more through
                // saveSearchHistory continues from the second page.
                page++;
                // Stored before dismissDialogs runs, because that method reads every header value
                // from this field.
                this.userCenterData = response.data;
                dismissDialogs();
            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }

        // The empty view stays hidden on the task tab even when there are no notes.
        if (beeList.size() == 0 && noteSelected) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

        mSwipe.setRefreshing(false);
    }


    /**
     * Uses the auth token only when logged in and an empty token otherwise.
     */
    private void loadMoreBees() {
        String token = AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getAccount().auth_token : "";
        saveSearchHistory(token);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_page;
    }

    @Override
    public void initClick() {
        followBtn.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        missionTab.setOnClickListener(clickListener);
        noteTab.setOnClickListener(clickListener);

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes the user-center response replace the notes list; initData
                // resets both pages again.
                page = 1;
                initData();
            }
        });
        beeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes beeList directly, so it must match the row's index in the
                // backing list.
                BeeModel bee = beeList.get(position);
                Intent intent = new Intent(MyPageActivity.this, BeeDetailActivity.class);
                intent.putExtra("tid", bee.id);
                intent.putExtra("uid", bee.uid);
                startActivity(intent);
            }
        });
        beeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreBees();
            }
        });

        missionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so initState asks for the next page; its error path
                // undoes this.
                missionPage++;
                initState();
            }
        });
    }

    @Override
    public void initData() {
        // The spinner is switched on first, and both pages are reset to 1, so the response
        // handlers treat their results as a fresh first page.
        mSwipe.setRefreshing(true);
        page = 1;
        missionPage = 1;
        loadUserCenter();
        initState();
    }

    @Override
    public void initView() {
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        userId = AccountManager.getInstance().getAccount().uid;
        headerView = LayoutInflater.from(context).inflate(R.layout.header_my_page, null);
        userImg = (SimpleDraweeView) headerView.findViewById(R.id.user_img);
        nickName = (TextView) headerView.findViewById(R.id.nick_name);
        followCount = (TextView) headerView.findViewById(R.id.follow_count);
        fansCount = (TextView) headerView.findViewById(R.id.fans_count);
        collectionCount = (TextView) headerView.findViewById(R.id.collection_count);
        motto = (TextView) headerView.findViewById(R.id.motto);
        followBtn = (TextView) headerView.findViewById(R.id.follow_btn);

        city = (TextView) headerView.findViewById(R.id.city);
        roleNames = (TextView) headerView.findViewById(R.id.rolenames);
        hRoleNames = (TextView) headerView.findViewById(R.id.h_rolenames);
        noDataLayout = (LinearLayout) headerView.findViewById(R.id.no_data);
        tvNoData = (TextView) headerView.findViewById(R.id.tv_no_data);

        noteTab = headerView.findViewById(R.id.rl_my_note);
        missionTab = headerView.findViewById(R.id.rl_my_mission);

        linkView = headerView.findViewById(R.id.view_link);
        // The notes tab starts selected, matching the default of noteSelected and the adapter
        // installed below.
        noteTab.setSelected(true);

        // The task tab and its divider show only when the account manager's paizhuanEnabled flag
        // is set; otherwise the page offers notes only.
        if (AccountManager.getInstance().paizhuanEnabled) {
            linkView.setVisibility(View.VISIBLE);
            missionTab.setVisibility(View.VISIBLE);
        } else {
            linkView.setVisibility(View.GONE);
            missionTab.setVisibility(View.GONE);
        }

        beeAdapter = new MyBeeAdapter(beeList);
        beeAdapter.setEnableLoadMore(true);
        missionAdapter = new MyMissionAdapter(missionList);
        missionAdapter.setEnableLoadMore(true);
        missionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent missionDetail = new Intent(context, MissionDetailActivity.class);
                missionDetail.putExtra("id", missionList.get(position).getId());
                startActivity(missionDetail);
            }
        });
        // The RecyclerView's own size does not depend on its contents, so adapter changes need no
        // new layout pass for the list itself.
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecycleView.setAdapter(beeAdapter);
        beeAdapter.addHeaderView(headerView);

    }

    /**
     * Loads imageUrl into the given view through a Fresco controller and, when the final image
     * arrives, sets the view's width to half the screen and derives its height; a null imageInfo
     * leaves the size alone.
     */
    public void setControllerListener(final SimpleDraweeView mSimpleDraweeView, String imageUrl) {
        final ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
        BaseControllerListener listener = new BaseControllerListener() {
            public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                if (imageInfo == null) {
                    return;
                }

                int previewWidth = imageInfo.getHeight();
                int previewHeight = imageInfo.getWidth();

                // Width is half the screen; height follows the image's proportions
                layoutParams.width = ScreenUtils.getScreenWidth(MyPageActivity.this.getApplicationContext()) / 2;
                // With a 1080-pixel screen the width is 540: previewWidth 900 and previewHeight
                // 500 give 600 > 500, so the height is 540*900*2/3/500 = 648; previewWidth 600 and
                // previewHeight 500 take the other branch, giving 540*600/500 = 648.
                if (previewWidth * 2 / 3 > previewHeight) {
                    layoutParams.height = (int) (((float) (ScreenUtils.getScreenWidth(MyPageActivity.this.getApplicationContext()) / 2) * previewWidth * 2 / 3) / previewHeight);
                } else {
                    layoutParams.height = (int) (((float) (ScreenUtils.getScreenWidth(MyPageActivity.this.getApplicationContext()) / 2) * previewWidth) / previewHeight);
                }
                mSimpleDraweeView.setLayoutParams(layoutParams);
                mSimpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // Fresco reports the image as Object, so it is cast here to reach the typed
                // handler.
                onFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateImage(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        mSimpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setControllerListener(listener).setUri(Uri.parse(imageUrl)).build());
    }

    /**
     * Binds each note row of item_mine_bee; the raw adapter type means convert has to cast each
     * item to BeeModel.
     */
    class MyBeeAdapter extends BaseItemDraggableAdapter {

        public MyBeeAdapter(List data) {
            super(R.layout.item_mine_bee, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindBee(helper, (BeeModel) item);
        }

        protected void bindBee(BaseViewHolder helper, BeeModel item) {
            SimpleDraweeView imgView = helper.getView(R.id.bee_pic);
            setControllerListener(imgView, item.titleimg);
            // Sets the cell's aspect ratio from the note's stored width and height, computed in
            // float so 3 by 4 gives 0.75 and not 0.
            imgView.setAspectRatio((float) item.width / item.height);
            helper.setText(R.id.bee_title, item.title);
            helper.setText(R.id.user_name, item.username);
            helper.setText(R.id.praise_count, item.zancount + "");

            SimpleDraweeView userImg = helper.getView(R.id.user_img);
            userImg.setImageURI(item.userimg);

            ImageView imageView = (ImageView) (helper.getView(R.id.praise_img));
            // A positive zaned count marks the praise icon as selected.
            if (item.zaned > 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }

            // Status values 0, 1 and 2 each map to their own string resource.
            if (item.status == 0) {
                helper.setText(R.id.status, getString(R.string.bee_status0));
            }

            if (item.status == 1) {
                helper.setText(R.id.status, getString(R.string.bee_status1));
            }

            if (item.status == 2) {
                helper.setText(R.id.status, getString(R.string.bee_status2));
            }

            // Type 2 shows the video badge and every other type hides it, so recycled rows do not
            // keep a stale badge.
            if (item.type == 2) {
                helper.setVisible(R.id.video_img, true);
            } else {
                helper.setVisible(R.id.video_img, false);
            }
        }
    }

    /**
     * Binds each task row of item_my_mission: the state label, the product title with its platform
     * logo, the creation time and the product picture.
     */
    private class MyMissionAdapter extends BaseQuickAdapter {

        public MyMissionAdapter(List data) {
            super(R.layout.item_my_mission, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindMission(helper, (MissionModel) item);
        }

        protected void bindMission(BaseViewHolder holder, final MissionModel missionModel) {
            bindMissionState(holder, missionModel);
            // Three leading spaces leave room for the logo span over the first two characters; if
            // no logo is found they stay as blank padding before the title.
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("   " + missionModel.getItem().getTitle());
            CenteredImageSpan icon = JumpUtils.getPlatformLogo(MyPageActivity.this, missionModel.getItem().getShop());
            if (icon != null) {
                spanBuilder.setSpan(icon, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.setText(R.id.tv_product_name, spanBuilder)
                    .setText(R.id.tv_mission_time, DateUtils.formatDateWithContext(MyPageActivity.this, new Date(missionModel.getCreatetime())));

            SimpleDraweeView productView = holder.getView(R.id.iv_product);
            productView.setImageURI(missionModel.getItem().getPic());
            holder.getView(R.id.tv_state).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because && binds tighter than ||, this starts a task only for an accepted
                    // application whose task status is 4 or 5.
                    if (missionModel.getApplyStatus() == 2 && missionModel.getStatus() == 4 || missionModel.getApplyStatus() == 2 && missionModel.getStatus() == 5) {
                        requestStartBee(missionModel.getId(), missionModel.getSku(), missionModel.getItem().getShop());
                    }
                }
            });
        }
    }
}
