/*
 * Shows one user's profile page: a header with avatar, counts and a follow button, above a
 * two-column staggered list of that user's posts. initView builds the header and adapter,
 * initClick wires the listeners, and initData resets to page one and calls dismissDialogs.
 * dismissDialogs requests the profile with its first page of posts and, when logged in, the follow
 * status. Further pages come from loadMoreBees through saveSearchHistory. The swipe widget's
 * refreshing flag is shared state: while it is set, the next response clears the list, and each
 * response path turns it off.
 */
package com.lorlarix.beegarden.bee.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lorlarix.beegarden.model.BeeModel;
import com.lorlarix.beegarden.model.UserCenterData;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.BeeResponse;
import com.lorlarix.beegarden.model.rsp.FollowStatusResponse;
import com.lorlarix.beegarden.model.rsp.UserCenterResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserCenterActivity extends BaseSearchActivity {
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    private BeeFollowAdapter beeAdapter;
    /**
     * Backing list handed to the adapter at construction; emptied when a response arrives during a
     * refresh, and read by the item click listener.
     */
    private List<BeeModel> beeList = new ArrayList<>();
    /**
     * Profile owner, read from the "uid" extra in initView; 0 when the extra is absent.
     */
    private int userId = 0;
    /**
     * One-based page to request next: reset to 1 on refresh and incremented after each successful
     * page, so it is 2 once page one has loaded.
     */
    private int pageIndex = 1;
    /**
     * Rows per page; a page with fewer rows than this ends load-more.
     */
    private int pageSize = 10;
    TextView nickNameView;
    TextView cityView;
    TextView fansCountView;
    TextView followCountView;
    TextView collectionCountView;
    TextView mottoView;
    TextView followButton;
    SimpleDraweeView avatarView;
    TextView roleNamesView;
    TextView headerRoleNamesView;
    /**
     * Profile from the last successful user-center response; null until then, yet initState and
     * handleBaseResponse dereference it.
     */
    UserCenterData userData;
    @BindView(R.id.back)
    ImageView ivBack;

    /**
     * Shared by the follow and back buttons. A follow click acts only if the login check passes;
     * when already following it asks for confirmation first, otherwise it sends the follow request
     * at once.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back)
                finish();
            if (v.getId() == R.id.follow_btn) {
                if (AccountManager.getInstance().checkLogin(UserCenterActivity.this)) {
                    if (following)
                        showUnfollowConfirm();
                    else {
                        toggleFollow();
                    }
                }
            }
        }
    };
    /**
     * Whether the viewer follows this user. It is set from the follow-status response, flipped
     * after each successful follow request, and picks the action code in toggleFollow.
     */
    boolean following = false;
    private View headerView;

    @Override
    public int getContentView() {
        return R.layout.activity_user_center;
    }

    @Override
    public void initClick() {
        // followButton lives in the header that initView inflates, so this must run after initView
        // or it is still null.
        followButton.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset so the refresh requests page one again; initData resets it as well.
                pageIndex = 1;
                initData();
            }
        });
        beeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeeModel model = beeList.get(position);
                Intent intent = new Intent(UserCenterActivity.this,BeeDetailActivity.class);
                intent.putExtra("tid",model.id);
                intent.putExtra("uid",model.uid);
                startActivity(intent);
            }
        });
        // Load-more requests the page at pageIndex; the rows are appended by handleBeeResponse.
        beeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreBees();
            }
        });
    }

    @Override
    public void initData() {
        // Turning refreshing on makes the response handler clear the old rows before adding page
        // one.
        mSwipe.setRefreshing(true);
        pageIndex = 1;
        dismissDialogs();
    }

    @Override
    public void initView() {
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent);
        userId = getIntent().getIntExtra("uid", 0);
        // Inflated without a parent; it joins the list through addHeaderView below, so it scrolls
        // with the posts and the lookups below search only the header.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_user_center, null);
        avatarView = (SimpleDraweeView) headerView.findViewById(R.id.user_img);
        nickNameView = (TextView) headerView.findViewById(R.id.nick_name);
        followCountView = (TextView) headerView.findViewById(R.id.follow_count);
        fansCountView = (TextView) headerView.findViewById(R.id.fans_count);
        collectionCountView = (TextView) headerView.findViewById(R.id.collection_count);
        mottoView = (TextView) headerView.findViewById(R.id.motto);
        followButton = (TextView) headerView.findViewById(R.id.follow_btn);
        cityView = (TextView) headerView.findViewById(R.id.city);
        roleNamesView = (TextView) headerView.findViewById(R.id.rolenames);
        headerRoleNamesView = (TextView) headerView.findViewById(R.id.h_rolenames);
        // The adapter is created here, so initClick, which adds listeners to it, depends on
        // initView running first.
        beeAdapter = new BeeFollowAdapter(beeList);
        beeAdapter.setEnableLoadMore(true);
        mRecycleView.setAdapter(beeAdapter);
        mRecycleView.setHasFixedSize(true);
        // Two vertical columns; each card's height follows its image, see setControllerListener.
        mRecycleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        beeAdapter.addHeaderView(headerView);
    }

    /**
     * Copies the stored profile into the header views; called only after handleUserCenterResponse
     * sets userData.
     */
    private void initState() {
        avatarView.setImageURI(userData.avatar);
        nickNameView.setText(userData.nickname);
        cityView.setText(userData.city);
        roleNamesView.setText(userData.role);
        headerRoleNamesView.setText(userData.role);
        mottoView.setText(userData.nickname);
        fansCountView.setText(userData.fansCount + "");
        collectionCountView.setText(userData.zanAndCollectCount + "");
        followCountView.setText(userData.myInterestCount + "");
        roleNamesView.setText(userData.rolenames);
    }

    /**
     * Fetches page pageIndex of userId's posts with pageSize rows; the other arguments are
     * constants. On error it marks load-more failed and stops the spinner, so the list can retry
     * the same page.
     */
    private void saveSearchHistory(String auth_token) {
        HttpClientFactory.createDefaultService(this)
                .notes(auth_token, pageIndex, pageSize, 0, "", userId, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BeeResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException)
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        beeAdapter.loadMoreFail();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(BeeResponse beeResponse) {
                        handleBeeResponse(beeResponse);
                    }
                });
    }

    /**
     * Page handler for load-more responses. During a refresh it first empties the list and
     * re-enables load-more. On an accepted flag it appends the rows, ends load-more when the page
     * is short (7 rows against a page size of 10) or keeps it enabled, and advances pageIndex. On
     * any other flag it marks the load failed and shows the server message. A null response only
     * stops the spinner.
     */
    public void handleBeeResponse(BeeResponse response) {
        if (mSwipe.isRefreshing()) {
            beeList.clear();
            beeAdapter.notifyDataSetChanged();
            beeAdapter.setEnableLoadMore(true);
        }
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                BeeFollowAdapter adapter = beeAdapter;
                adapter.addData(response.data.rows);
                adapter.loadMoreComplete();
                if (response.data.rows.size() < pageSize){
                    beeAdapter.loadMoreEnd();
                }else{
                    beeAdapter.setEnableLoadMore(true);
                }
                pageIndex++;
            } else {
                beeAdapter.loadMoreFail();
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }
        // Cleared last, after the rows were added, so a later page is appended instead of being
        // treated as a refresh.
        mSwipe.setRefreshing(false);
    }

    /**
     * Starts two independent requests: the profile with its first page of posts, and, only when
     * logged in, whether the viewer follows this user. Both callbacks run on the main thread, in
     * no fixed order relative to each other.
     */
    private void dismissDialogs() {
        HttpClientFactory.createDefaultService(this)
                .userCenter(AccountManager.getInstance().getAccount().auth_token, userId, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserCenterResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException)
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(UserCenterResponse response) {
                        handleUserCenterResponse(response);
                    }
                });
        // The follow-status request needs an account token, so it is skipped for guests and the
        // button keeps its default state.
        if (AccountManager.getInstance().isLoggedIn()) {
            HttpClientFactory.createDefaultService(this)
                    .isInterested(AccountManager.getInstance().getAccount().auth_token, userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<FollowStatusResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof UnknownHostException)
                                ToastUtil.showLong(context, getString(R.string.no_network));
                        }

                        @Override
                        public void onNext(FollowStatusResponse followStatusResponse) {
                            handleFollowStatus(followStatusResponse);
                        }
                    });
        }
    }

    /**
     * Works like handleBeeResponse, but the rows come from data.list.rows, and a success also
     * stores the profile and fills the header. A rejected flag shows the message without marking
     * load-more failed.
     */
    public void handleUserCenterResponse(UserCenterResponse response) {
        if (mSwipe.isRefreshing()) {
            beeList.clear();
            beeAdapter.notifyDataSetChanged();
            beeAdapter.setEnableLoadMore(true);
        }
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                BeeFollowAdapter adapter = beeAdapter;
                adapter.addData(response.data.list.rows);
                adapter.loadMoreComplete();
                if (response.data.list.rows.size() < pageSize){
                    beeAdapter.loadMoreEnd();
                }else{
                    beeAdapter.setEnableLoadMore(true);
                }
                // After page one succeeds pageIndex becomes 2, so the next load-more fetches the
                // second page.
                pageIndex++;
                userData = response.data;
                initState();
            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }
        mSwipe.setRefreshing(false);
    }

    /**
     * Sets the flag together with the button's selected state and label; an accepted response with
     * null data leaves all of them unchanged.
     */
    public void handleFollowStatus(FollowStatusResponse response) {
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                if (response.data != null) {
                    if (response.data.isInterested) {
                        following = true;
                        followButton.setSelected(true);
                        followButton.setText(getString(R.string.follow_on));
                    } else {
                        following = false;
                        followButton.setSelected(false);
                        followButton.setText(getString(R.string.follow_off));
                    }
                }
            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }
    }

    private void showUnfollowConfirm() {
        // Confirming runs toggleFollow, which still sees following as true and so sends the
        // unfollow code.
        YesNoDialog yesNoDialog = YesNoDialog.newInstance(getString(R.string.prompt_title),
                getString(R.string.follow_off_msg),
                getString(R.string.ok),
                getString(R.string.cancel),
                new YesNoDialog.ConfirmListener() {

                    @Override
                    public boolean onConfirm(YesNoDialog dialog) {
                        toggleFollow();
                        return false;
                    }

                    @Override
                    public boolean onCancel(YesNoDialog dialog) {
                        return false;
                    }
                });
        yesNoDialog.show(getFragmentManager(), "");
    }

    private void toggleFollow() {
        // Sends 2 while following and 1 otherwise. The flag itself changes only when the response
        // succeeds, in handleBaseResponse, so a failed request leaves the button as it was.
        int followAction = following ? 2 : 1;
        HttpClientFactory.createDefaultService(this)
                .followUp(AccountManager.getInstance().getAccount().auth_token, userId, followAction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException)
                            ToastUtil.showLong(context, getString(R.string.no_network));
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleBaseResponse(response);
                    }
                });
    }

    /**
     * On an accepted flag it flips following, the button state and label, and moves the shown fan
     * count by one, so 12 becomes 11 on an unfollow and 13 on a follow. The count lives in
     * userData, so the profile must have loaded first.
     */
    public void handleBaseResponse(BaseResponse response) {
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                if (following) {
                    following = false;
                    followButton.setSelected(false);
                    followButton.setText(getString(R.string.follow_off));
                    fansCountView.setText((--userData.fansCount) + "");
                } else {
                    following = true;
                    followButton.setSelected(true);
                    followButton.setText(getString(R.string.follow_on));
                    fansCountView.setText((++userData.fansCount) + "");
                }
            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }
    }

    private void loadMoreBees() {
        // Sends the auth token when logged in and an empty string otherwise.
        saveSearchHistory(AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getAccount().auth_token : "");
    }

    /**
     * Adapter over BeeModel rows using the item_bee_follow layout; convert casts each item to
     * BeeModel, so only BeeModel rows may be added.
     */
    class BeeFollowAdapter extends BaseItemDraggableAdapter {

        public BeeFollowAdapter(List data) {
            super(R.layout.item_bee_follow, data);
        }


        /**
         * Fills one card. The aspect ratio is width over height, so 600 by 800 gives 0.75. The
         * praise icon is selected when zaned is positive, and the video marker shows only for type
         * 2.
         */
        protected void bindBeeItem(BaseViewHolder helper, BeeModel item) {
            SimpleDraweeView beePic = (SimpleDraweeView) helper.getView(R.id.bee_pic);
            setControllerListener(beePic, item.titleimg);
            beePic.setAspectRatio((float) item.width / (float) item.height);
            helper.setText(R.id.bee_title, item.title);
            helper.setText(R.id.user_name, item.username);
            helper.setText(R.id.praise_count, item.zancount + "");
            ((SimpleDraweeView) helper.getView(R.id.user_img)).setImageURI(item.userimg);
            ImageView praiseImage = (ImageView) helper.getView(R.id.praise_img);
            if (item.zaned > 0) {
                praiseImage.setSelected(true);
            } else {
                praiseImage.setSelected(false);
            }
            if (item.type == 2) {
                helper.setVisible(R.id.video_img, true);
            } else {
                helper.setVisible(R.id.video_img, false);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindBeeItem(helper, (BeeModel) item);
        }
    }

    /**
     * Loads imgUrl into the view and, once the final image arrives, sets the view to half the
     * screen width with a height derived from the image size.
     */
    public void setControllerListener(final SimpleDraweeView simpleDraweeView, String imgUrl) {
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        BaseControllerListener controllerListener = new BaseControllerListener() {
            public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Without image info the view keeps its current size.
                if (imageInfo == null) {
                    return;
                }
                // The local width takes the image height and height the image width; the formulas
                // below use these locals.
                int width = imageInfo.getHeight();
                int height = imageInfo.getWidth();
                layoutParams.width = ScreenUtils.getScreenWidth(getApplicationContext()) / 2;
                // With a 1080-pixel screen (half 540): width 900 and height 400 give 600 > 400, so
                // the view height is 540*900*2/3/400 = 810; width 600 and height 500 give 400 <=
                // 500, so it is 540*600/500 = 648.
                if (width * 2 / 3 > height) {
                    layoutParams.height = (int) ((float) (ScreenUtils.getScreenWidth(getApplicationContext()) / 2) * width * 2.0F / 3.0F / height);
                } else {
                    layoutParams.height = (int) (((float) (ScreenUtils.getScreenWidth(getApplicationContext()) / 2) * width) / (float) height);
                }
                simpleDraweeView.setLayoutParams(layoutParams);
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                // The listener receives image info as Object; it is cast and passed to
                // onFinalImage, where the resizing happens.
                onFinalImage(id, (ImageInfo) imageInfo, anim);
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
        // Attaching the listener through the controller is what lets onFinalImage resize the view
        // once loading ends; animated images start playing on their own.
        simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imgUrl))
                .build());
    }
}
