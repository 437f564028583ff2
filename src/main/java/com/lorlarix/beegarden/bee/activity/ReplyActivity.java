/*
 * Shows the replies to one thread, whose id comes from the "tid" intent extra, as a paged list in
 * which each reply carries a nested list of child replies, plus a bottom input bar and praise
 * toggles. initView builds the adapter over replyList, and initData resets pageIndex to 1 and
 * fetches through loadReplies, which appends each page and advances pageIndex. Keyboard callbacks
 * drive show and hide, which animate the bar height and swap the text preview for the edit field.
 * Tapping reply on an item sets replyRootId and replyToId, which submitReply sends with the text
 * and hide resets to 0. initClick dereferences replyAdapter, so initView has to run before it.
 */
package com.lorlarix.beegarden.bee.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.ReplyModel;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.BeeReplyResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.KeyboardWatcher;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.ClearEditText;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReplyActivity extends BaseSearchActivity {
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.reply_input)
    ClearEditText cetReply;
    @BindView(R.id.reply_bottom_layout)
    LinearLayout llReplyLayout;
    @BindView(R.id.reply_text)
    TextView tvReplyText;
    /**
     * Tracks the last keyboard state reported by the watcher, so the grow and shrink animations
     * run only on a change of state and repeated callbacks for the same state do nothing.
     */
    private boolean keyboardShown = false;

    /**
     * Thread whose replies are listed; it is 0 when the intent has no "tid" extra, and every
     * request sends it.
     */
    private int threadId;

    private ImageView toolbarBackView;
    private TextView toolbarTitleView;
    private TextView toolbarRightView;

    /**
     * replyList backs replyAdapter: handleReplyResponse clears it directly before notifying the
     * adapter, and replyClickListener indexes it by adapter position, so the code relies on both
     * working on this one list.
     */
    ReplyAdapter replyAdapter;
    List<ReplyModel> replyList;

    /**
     * Height last reported by the hidden callback; hide takes it as the amount to shrink by, while
     * show gets its height as a parameter.
     */
    int keyboardHeight = 0;

    /**
     * Collapsed height of the bottom bar, read from its layout params in initView; show and hide
     * animate away from and back to it.
     */
    int initialLayoutHeight = 0;

    /**
     * Target of the next reply; they stay 0 until an item's reply button sets them, and hide puts
     * both back to 0.
     */
    int replyRootId = 0;
    int replyToId = 0;

    /**
     * One-based page of top-level replies to fetch next; initData resets it and each successful
     * page adds one.
     */
    int pageIndex = 1;
    /**
     * A page with fewer rows than this ends load-more; the child-reply paging in
     * replyClickListener also divides by a fixed 10 and expects this value.
     */
    int pageSize = 10;

    String replyDraft = "";

    @Override
    public int getContentView() {
        return R.layout.activity_reply;
    }

    /**
     * Supplies the toolbar view that initToolBar pads and fills.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public void initClick() {
        // The Done key submits the reply; returning false leaves the event unconsumed so the
        // editor's own Done handling still runs.
        cetReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dismissDialogs();
                }
                return false;
            }
        });

        // Pull-to-refresh restarts from page 1 through initData, which also clears the list once
        // the response arrives.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // Load-more fetches pageIndex, which the previous successful page already advanced, so
        // rows are appended rather than refetched.
        replyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadRepliesForAccount();
            }
        });

        // Mirrors the edit field into tvReplyText, the one-line preview shown while the keyboard
        // is hidden.
        cetReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvReplyText.setText(cetReply.getText() != null ? cetReply.getText().toString() : "");
            }
        });

        // The flag makes show and hide run only on transitions; the hidden height is stored first
        // so hide shrinks the bar by the same amount it grew.
        KeyboardWatcher.attach(this, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeigh) {
                if (!keyboardShown) {
                    show(keyboardHeigh);
                }
                keyboardShown = true;
            }

            @Override
            public void onKeyboardHidden(int keyboardHeigh) {
                keyboardHeight = keyboardHeigh;
                if (keyboardShown) {
                    hide(keyboardHeight);
                }
                keyboardShown = false;
            }
        });
    }


    /**
     * reply_btn submits; tapping the preview opens the keyboard, and the watcher's shown callback
     * then runs show to expand the bar.
     */
    @OnClick({R.id.reply_btn, R.id.reply_text})
    public void onClick(View v) {
        if (v.getId() == R.id.reply_btn) {
            dismissDialogs();
        }
        if (v.getId() == R.id.reply_text) {
            KeyboardUtils.showKeyboard(cetReply, this);
        }
    }

    /**
     * Refreshing is switched on before the load because handleReplyResponse checks isRefreshing to
     * decide whether to clear the list; load-more calls skip this step, so their rows are
     * appended.
     */
    @Override
    public void initData() {
        pageIndex = 1;

        mSwipe.setRefreshing(true);

        loadRepliesForAccount();

    }

    /**
     * Pads the toolbar by the status bar height on KitKat and later so its content sits below the
     * status bar, wires the back arrow to onBackPressed and sets the title text.
     */
    public void initToolBar(String title) {
        View toolbar = initState();
        if (toolbar == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbarBackView = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        if (toolbarBackView != null) {
            toolbarBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(title);
        }
        toolbarRightView = (TextView) toolbar.findViewById(R.id.toolbar_right_txt);
    }

    @Override
    public void initView() {

        threadId = getIntent().getIntExtra("tid", 0);
        // The same accent colour is given for all four steps of the spinner.
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);

        // The adapter must exist here because initClick registers its load-more listener on it.
        replyList = new ArrayList<>();
        replyAdapter = new ReplyAdapter(replyList);
        replyAdapter.setEnableLoadMore(true);
        replyAdapter.openLoadAnimation();
        mRecycleView.setAdapter(replyAdapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));

        initToolBar(getTitle().toString());

        // This collapsed height is taken from the layout params once, before any animation changes
        // them.
        initialLayoutHeight = llReplyLayout.getLayoutParams().height;
        // Makes the keyboard offer a Done action so the editor listener in initClick can submit.
        cetReply.setImeOptions(EditorInfo.IME_ACTION_DONE);


    }

    /**
     * Grows the bar from initialLayoutHeight to initialLayoutHeight plus keyboardHeight over 200
     * ms, for example 120 to 820 for a 700 pixel keyboard, then swaps the preview for the edit
     * field and focuses it.
     */
    public void show(int keyboardHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(initialLayoutHeight, initialLayoutHeight + keyboardHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                // The params height is written on every frame, and requestLayout makes the new
                // height take effect.
                llReplyLayout.getLayoutParams().height = val;
                llReplyLayout.requestLayout();

            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cetReply.setVisibility(View.VISIBLE);
                // Focusability is set again so that requestFocus succeeds on the field that was
                // just made visible.
                cetReply.setFocusable(true);
                cetReply.setFocusableInTouchMode(true);
                cetReply.requestFocus();
                tvReplyText.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    /**
     * Clears the reply target, then shrinks the bar back to initialLayoutHeight over 200 ms and,
     * at the end, restores the default hint, empties the field and shows the preview again.
     */
    public void hide(int keyboardHeight) {

        replyRootId = 0;
        replyToId = 0;

        ValueAnimator animator = ValueAnimator.ofInt(initialLayoutHeight + keyboardHeight, initialLayoutHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                llReplyLayout.getLayoutParams().height = val;
                llReplyLayout.requestLayout();
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cetReply.setHint(getString(R.string.reply_hint));
                // Emptying the field also fires the TextWatcher, so the preview is blanked and any
                // unsent text is dropped.
                cetReply.setText("");
                cetReply.setVisibility(View.GONE);
                tvReplyText.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Submits only if checkLogin passes; a non-empty field sends the reply and an empty one shows
     * a toast.
     */
    private void dismissDialogs() {
        if (AccountManager.getInstance().checkLogin(this)) {

            if (cetReply.getText() != null && !"".equals(cetReply.getText().toString())) {
                submitReply();
            } else {
                showToast(getString(R.string.input_empty_show));
            }
        }
    }


    /**
     * Posts the text with the current reply target on the io scheduler and handles the result on
     * the main thread; it reads the account token directly, so callers check login first.
     */
    private void submitReply() {
        HttpClientFactory
                .createDefaultService(this)
                .addComment(AccountManager.getInstance().getAccount().auth_token, threadId, replyRootId, replyToId, cetReply.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An unknown host is reported as no network; any other error gets the
                        // generic reply failure toast.
                        if (t instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            showToast(getString(R.string.reply_failed));
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleBaseResponse(baseResponse);
                    }

                    // On success it clears both text views, reloads from page 1 and hides the
                    // keyboard, and the watcher's hidden callback then runs hide, which resets the
                    // reply target; other flags go to handleToast with the server's fields.
                    private void handleBaseResponse(BaseResponse baseResponse) {
                        if (baseResponse == null) {
                            showToast(getString(R.string.reply_failed));
                            return;
                        }
                        if (StatusCodeChecker.isExpectedCode(baseResponse.flag)) {
                            showToast(getString(R.string.reply_success));
                            tvReplyText.setText("");
                            cetReply.setText("");
                            initData();
                            KeyboardUtils.hideKeyboard(cetReply, ReplyActivity.this);

                        } else {
                            handleToast(baseResponse.flag, baseResponse.message, baseResponse.status, baseResponse.desc);
                        }
                    }
                });
    }


    /**
     * A logged-out user sends an empty token, so the list loads for guests as well.
     */
    private void loadRepliesForAccount() {
        String token = "";
        if (AccountManager.getInstance().isLoggedIn()) {
            token = AccountManager.getInstance().getAccount().auth_token;
        }
        loadReplies(token);
    }

    /**
     * Fetches page pageIndex of pageSize rows, passing 0 where loadChildReplies passes a root id.
     */
    private void loadReplies(String token) {

        HttpClientFactory
                .createDefaultService(this)
                .notesReply(token, threadId, 0, 0, pageIndex, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BeeReplyResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (t instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        // Only a missing network is reported. Other failures just stop the
                        // spinner and the load-more footer.
                        replyAdapter.loadMoreFail();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(BeeReplyResponse BeeReplyResponse) {
                        handleReplyResponse(BeeReplyResponse);
                    }

                    // When a refresh is under way the old rows are dropped before the new page is
                    // added. With pageSize 10, a page of 7 rows calls loadMoreEnd, while 10 rows
                    // keep load-more on. pageIndex advances only on an expected flag, and the
                    // spinner is turned off last so the isRefreshing check above still sees the
                    // state set by initData.
                    private void handleReplyResponse(BeeReplyResponse BeeReplyResponse) {
                        if (mSwipe.isRefreshing()) {
                            replyList.clear();
                            replyAdapter.notifyDataSetChanged();
                            replyAdapter.setEnableLoadMore(true);
                        }
                        if (BeeReplyResponse != null) {
                            if (StatusCodeChecker.isExpectedCode(BeeReplyResponse.flag)) {
                                replyAdapter.addData(BeeReplyResponse.data.rows);
                                replyAdapter.loadMoreComplete();
                                if (BeeReplyResponse.data.rows.size() < pageSize) {
                                    replyAdapter.loadMoreEnd();
                                } else {
                                    replyAdapter.setEnableLoadMore(true);
                                }
                                pageIndex += 1;
                            } else {
                                handleToast(BeeReplyResponse.flag, BeeReplyResponse.message, BeeReplyResponse.status, BeeReplyResponse.desc);
                                replyAdapter.loadMoreFail();
                            }
                        }
                        mSwipe.setRefreshing(false);
                    }

                });
    }

    /**
     * Binds each top-level reply with its author, text, time, praise count and a nested list of
     * its children, and tags each clickable view with its holder for the shared listener.
     */
    class ReplyAdapter extends BaseItemDraggableAdapter<ReplyModel, BaseViewHolder> {

        public ReplyAdapter(List<ReplyModel> data) {
            super(R.layout.item_reply, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReplyModel item) {
            bindReply(helper, (ReplyModel) item);
        }

        protected void bindReply(BaseViewHolder helper, ReplyModel item) {
            ReplyModel reply = (ReplyModel) item;
            ((SimpleDraweeView) helper.getView(R.id.reply_user_img)).setImageURI(reply.user_url);
            helper.setText(R.id.reply_user_name, reply.unickname);
            helper.setText(R.id.reply_content, reply.content);
            helper.setText(R.id.reply_time, DateUtils.formatFriendlyTime(new Date(reply.replytime)));
            helper.setText(R.id.reply_content, reply.content);
            helper.setText(R.id.reply_praise_count, reply.zancount + "");

            // showreply holds the children currently shown and lives on the model, so it keeps its
            // contents when the row is rebound; on first bind it is filled with the first two
            // children, or with the only one.
            if (reply.children != null && reply.children.size() > 0) {
                helper.setVisible(R.id.more_reply_layout, true);
                if (reply.showreply.size() == 0) {
                    if (reply.children.size() > 1) {
                        reply.showreply.add(reply.children.get(0));
                        reply.showreply.add(reply.children.get(1));
                    } else {
                        reply.showreply.addAll(reply.children);

                    }
                }
                RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.reply_list);
                // A fresh child adapter is built on every bind over the model's showreply list, so
                // later changes to that list only need notifyDataSetChanged on it.
                ChildReplyAdapter replyAdapter = new ChildReplyAdapter(reply.showreply);
                recyclerView.setAdapter(replyAdapter);
                replyAdapter.openLoadAnimation();
                recyclerView.setLayoutManager(new LinearLayoutManager(ReplyActivity.this));
                // The more button hides only when every loaded child is shown and the count is not
                // a multiple of 10: 7 of 7 hides it, 10 of 10 keeps it because another page may
                // exist, and 2 of 5 keeps it to expand.
                if (reply.showreply.size() == reply.children.size() && reply.showreply.size() % 10 != 0) {
                    helper.setVisible(R.id.more_reply, false);
                } else {
                    helper.setVisible(R.id.more_reply, true);
                }

                // The collapse hint appears once more than two children are shown.
                if (reply.showreply.size() > 2) {
                    helper.setVisible(R.id.hint_more_reply, true);
                } else {
                    helper.setVisible(R.id.hint_more_reply, false);
                }
            } else {
                helper.setVisible(R.id.more_reply_layout, false);
            }

            // Each tag holds the holder so the one shared listener can find the row and its views
            // from the clicked view.
            helper.setTag(R.id.praise_layout, helper);
            helper.setOnClickListener(R.id.praise_layout, replyClickListener);

            helper.setTag(R.id.reply, helper);
            helper.setOnClickListener(R.id.reply, replyClickListener);


            helper.setTag(R.id.more_reply, helper);
            helper.setOnClickListener(R.id.more_reply, replyClickListener);

            helper.setTag(R.id.hint_more_reply, helper);
            helper.setOnClickListener(R.id.hint_more_reply, replyClickListener);

        }
    }

    /**
     * Binds one child reply inside a parent's nested list, with the same fields as a parent row
     * and clicks routed to childClickListener.
     */
    class ChildReplyAdapter extends BaseItemDraggableAdapter<ReplyModel, BaseViewHolder> {


        public ChildReplyAdapter(List<ReplyModel> data) {
            super(R.layout.item_reply_children, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReplyModel item) {
            bindChildReply(helper, (ReplyModel) item);

        }

        protected void bindChildReply(BaseViewHolder helper, ReplyModel item) {
            ReplyModel replyModel = (ReplyModel) item;
            ((SimpleDraweeView) helper.getView(R.id.reply_user_img)).setImageURI(replyModel.user_url);
            // A child that answers another reply is titled with both names joined by "-->".
            helper.setText(R.id.reply_user_name, replyModel.parentComment != null ? replyModel.unickname + "-->" + replyModel.parentComment.unickname : replyModel.unickname);
            helper.setText(R.id.reply_content, replyModel.content);
            helper.setText(R.id.reply_time, DateUtils.formatFriendlyTime(new Date(replyModel.replytime)));
            helper.setText(R.id.reply_content, replyModel.content);
            helper.setText(R.id.reply_praise_count, replyModel.zancount + "");

            // The model is stored on the row view because a child's position does not index
            // replyList; childClickListener reads it back from here.
            helper.getConvertView().setTag(replyModel);

            helper.setTag(R.id.praise_layout, helper);
            helper.setOnClickListener(R.id.praise_layout, childClickListener);

            helper.setTag(R.id.reply, helper);
            helper.setOnClickListener(R.id.reply, childClickListener);

        }
    }


    /**
     * Handles praise and reply taps on child rows. A reply targets the child's root, or the child
     * itself when its rootid is 0, and opening the keyboard then expands the bar.
     */
    View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseViewHolder holder = (BaseViewHolder) v.getTag();
            ReplyModel replyModel = (ReplyModel) holder.getConvertView().getTag();
            if (v.getId() == R.id.praise_layout) {
                togglePraise(holder.getView(R.id.praise_img).isSelected(), replyModel.id, holder, replyModel);
            }
            if (v.getId() == R.id.reply) {
                replyRootId = replyModel.rootid;
                replyToId = replyModel.id;
                if (replyRootId == 0) {
                    replyRootId = replyToId;
                }
                cetReply.setHint(getString(R.string.reply_count_text) + replyModel.unickname);
                KeyboardUtils.showKeyboard(cetReply, ReplyActivity.this);
            }
        }
    };

    /**
     * Handles taps on top-level rows, taking the model from replyList at the holder's adapter
     * position.
     */
    View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseViewHolder holder = (BaseViewHolder) v.getTag();
            ReplyModel replyModel = replyList.get(holder.getAdapterPosition());

            if (v.getId() == R.id.praise_layout) {
                togglePraise(holder.getView(R.id.praise_img).isSelected(), replyModel.id, holder, replyModel);
            }
            // The root falls back to this reply's own id when its rootid is 0, so a reply to a
            // top-level item uses that item as both root and target.
            if (v.getId() == R.id.reply) {
                replyRootId = replyModel.rootid;
                replyToId = replyModel.id;
                if (replyRootId == 0) {
                    replyRootId = replyToId;
                }
                cetReply.setHint(getString(R.string.reply_count_text) + replyModel.unickname);
                KeyboardUtils.showKeyboard(cetReply, ReplyActivity.this);
            }
            // If some loaded children are hidden, the list expands to all of them; otherwise the
            // next page is fetched from the server.
            if (v.getId() == R.id.more_reply) {
                if (replyModel.showreply.size() < replyModel.children.size()) {
                    replyModel.showreply.clear();
                    replyModel.showreply.addAll(replyModel.children);
                    ((RecyclerView) holder.getView(R.id.reply_list)).getAdapter().notifyDataSetChanged();
                    if (replyModel.showreply.size() == replyModel.children.size() && replyModel.showreply.size() % 10 != 0) {
                        holder.setVisible(R.id.more_reply, false);
                    } else {
                        holder.setVisible(R.id.more_reply, true);
                    }
                    if (replyModel.showreply.size() > 2) {
                        holder.setVisible(R.id.hint_more_reply, true);
                    } else {
                        holder.setVisible(R.id.hint_more_reply, false);
                    }
                } else {
                    // Every loaded child is already shown, so the next page is fetched. The page
                    // number comes from the loaded child count, for example 20 children gives page
                    // 3. The divisor 10 is fixed here and must match pageSize for the paging to
                    // line up.
                    loadChildReplies(replyModel.rootid != 0 ? replyModel.rootid : replyModel.id, replyModel.children.size() / 10 + 1, holder, replyModel);
                }
            }
            // Collapses back to the first two children; this button is only made visible when more
            // than two are shown, so at least two exist here.
            if (v.getId() == R.id.hint_more_reply) {
                replyModel.showreply.clear();
                replyModel.showreply.add(replyModel.children.get(0));
                replyModel.showreply.add(replyModel.children.get(1));
                holder.setVisible(R.id.hint_more_reply, false);
                ((RecyclerView) holder.getView(R.id.reply_list)).getAdapter().notifyDataSetChanged();
                if (replyModel.showreply.size() == replyModel.children.size() && replyModel.showreply.size() % 10 != 0) {
                    holder.setVisible(R.id.more_reply, false);
                } else {
                    holder.setVisible(R.id.more_reply, true);
                }
            }
        }
    };

    /**
     * Shows a wait dialog, fetches page pageNo of children under root_id and appends the rows to
     * both children and showreply so they all stay visible. For example, 10 loaded children
     * request page 2, and 4 new rows give 14 of 14, which hides the more button. It reads the
     * account token directly, so the user has to be logged in.
     */
    private void loadChildReplies(int root_id, int pageNo, BaseViewHolder holder, ReplyModel replyModel) {
        showWaitDialog();

        HttpClientFactory
                .createDefaultService(this)
                .notesReply(AccountManager.getInstance().getAccount().auth_token, threadId, 0, root_id, pageNo, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BeeReplyResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The wait dialog is dismissed on both the error path and the response
                        // path.
                        dismissWaitDialog();
                        if (t instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(BeeReplyResponse BeeReplyResponse) {
                        handleReplyResponse(BeeReplyResponse);
                    }

                    private void handleReplyResponse(BeeReplyResponse BeeReplyResponse) {
                        dismissWaitDialog();

                        if (BeeReplyResponse != null) {
                            if (StatusCodeChecker.isExpectedCode(BeeReplyResponse.flag)) {
                                replyModel.children.addAll(BeeReplyResponse.data.rows);
                                replyModel.showreply.addAll(BeeReplyResponse.data.rows);
                                ((RecyclerView) holder.getView(R.id.reply_list)).getAdapter().notifyDataSetChanged();
                                if (replyModel.showreply.size() == replyModel.children.size() && replyModel.showreply.size() % 10 != 0) {
                                    holder.setVisible(R.id.more_reply, false);
                                } else {
                                    holder.setVisible(R.id.more_reply, true);
                                }
                                if (replyModel.showreply.size() > 2) {
                                    holder.setVisible(R.id.hint_more_reply, true);
                                } else {
                                    holder.setVisible(R.id.hint_more_reply, false);
                                }

                            } else {
                                handleToast(BeeReplyResponse.flag, BeeReplyResponse.message, BeeReplyResponse.status, BeeReplyResponse.desc);
                            }
                        }
                    }
                });
    }

    /**
     * praised is the current selected state of the heart, so one tap sends the opposite action. On
     * success the selected state is flipped and zancount is changed on the model as well as in the
     * text, for example 5 becomes 6, so a rebind shows the same count.
     */
    private void togglePraise(boolean praised, int reply_id, BaseViewHolder holder, ReplyModel replyModel) {
        // 2 withdraws an existing praise, 1 adds one
        HttpClientFactory
                .createDefaultService(this)
                .addCommentZan(AccountManager.getInstance().getAccount().auth_token, threadId, reply_id, praised ? 2 : 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (t instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(BaseResponse BaseResponse) {
                        handleBaseResponse(BaseResponse);
                    }

                    private void handleBaseResponse(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            if (StatusCodeChecker.isExpectedCode(baseResponse.flag)) {
                                // The server's own message is shown as the success toast.
                                showToast(baseResponse.message);
                                if (praised) {
                                    holder.getView(R.id.praise_img).setSelected(false);
                                    holder.setText(R.id.reply_praise_count, (replyModel.zancount = replyModel.zancount - 1) + "");
                                } else {
                                    holder.getView(R.id.praise_img).setSelected(true);
                                    holder.setText(R.id.reply_praise_count, (replyModel.zancount = replyModel.zancount + 1) + "");
                                }
                            } else {
                                handleToast(baseResponse.flag, baseResponse.message, baseResponse.status, baseResponse.desc);
                            }
                        }
                    }
                });
    }

}
