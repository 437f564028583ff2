/*
 * Runs the search entry screen: the user types a word, and suggestions are fetched on each text
 * change and shown in a list. It also shows hot labels fetched once in initData and a comma-joined
 * search history kept under the "search" preference. Searches from the search button, the keyboard
 * action, a history tag or a suggestion row go through performSearch, which records the word in
 * history and then opens SuperSearchActivity with the current shopType; hot-tag clicks skip the
 * history step. shopType is shared state, set from intent extras, tab selection, onNewIntent or a
 * SearchEvent, and read when searching. initView must run before initClick and before any tag view
 * is built, because it creates suggestAdapter and mInflater. EventBus registration happens in
 * onStart and is undone in onDestroy.
 */
package com.lorlarix.beegarden.main.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.event.SearchEvent;
import com.lorlarix.beegarden.model.HotLabelsModel;
import com.lorlarix.beegarden.model.SuggestModel;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.ClearEditText;
import com.lorlarix.beegarden.widget.TabTitle;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索主页面
 */
public class SearchGoodActivity extends BaseSearchActivity {
    /**
     * Filled in initData with hot label names in response order; onHotTagClick indexes it by tag
     * position, so it must match the order of the tags shown in mFlowLayout.
     */
    public static String[] tabTitles;
    @BindView(R.id.tab_title)
    TabTitle mTabTitle;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.history)
    TagFlowLayout tflHistory;
    @BindView(R.id.et_union)
    ClearEditText etWord;
    @BindView(R.id.history_layout)
    LinearLayout llHistoryLayout;
    @BindView(R.id.ll_platform_content)
    LinearLayout mPlatformContent;
    @BindView(R.id.am_left_tv)
    ImageView mLeft;
    @BindView(R.id.recycle)
    RecyclerView goodsRv;
    /**
     * Prefill word taken from the intent or a SearchEvent; when it is non-empty it is written into
     * etWord.
     */
    private String searchWord;
    /**
     * Starts as "1" but is overwritten by the "shop" extra, so it becomes null if that extra is
     * absent; tab selection and SearchEvent also replace it.
     */
    private String shopType = "1";
    /**
     * Cached copy of the stored history, newest word first and comma-separated; "" means there is
     * no history.
     */
    private String historyText = "";
    /**
     * Backing rows for SuggestAdapter; only element 0 of each row is displayed and used as the
     * search word.
     */
    List<List<String>> suggestions = new ArrayList<>();
    SuggestAdapter suggestAdapter;
    /**
     * Result of splitting historyText; it is refreshed only when the history is non-empty.
     */
    private String[] historyWords;
    public LayoutInflater mInflater;
    private final String searchKey = "search";


    /**
     * Reads the same "shop" and "text" keys that actionStart writes.
     */
    private void readIntentExtras(Intent intent) {
        shopType = intent.getStringExtra("shop");
        searchWord = intent.getStringExtra("text");
    }


    public static void actionStart(Context context, String shopType, String searchWord) {
        Intent intent = new Intent(context, SearchGoodActivity.class);
        intent.putExtra("shop", shopType);
        intent.putExtra("text", searchWord);
        context.startActivity(intent);
    }

    /**
     * 收起软键盘并关闭页面
     */
    private void closeSearch(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etWord, InputMethodManager.SHOW_FORCED);
        // Closes the keyboard attached to etWord's window before the screen finishes.
        imm.hideSoftInputFromWindow(etWord.getWindowToken(), 0);
        finish();
    }

    /**
     * Writes no history itself; it opens the results screen. isInFavor is 1 only when shopType
     * equals "1" and the inherited check returns true, and short-circuiting means the check is not
     * called for other shop types.
     */
    private void saveSearchHistory(String content) {
        int isInFavor = 0;
        // 只有淘宝才检查精准搜索弹框
        if (TextUtils.equals(shopType, "1") && checkShowTBPreciseSeekDialog(content)) {
            isInFavor = 1;
        }
        SuperSearchActivity.actionStart(this, shopType, content, isInFavor);
    }

    private void refreshHistory() {
        // An empty preference hides the history tags. Otherwise the text is split on commas, so
        // "b,a" becomes the tags "b" then "a", and a word that contained a comma shows up as
        // several tags.
        historyText = Preferences.getString(searchKey, "");
        if (!"".equals(historyText)) {
            tflHistory.setVisibility(View.VISIBLE);
            historyWords = historyText.split(",");
            tflHistory.setAdapter(new TagAdapter<String>(historyWords) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    // Inflates with mFlowLayout as the parent so layout params apply, without
                    // attaching, because the flow layout adds the view itself; mInflater must
                    // already be set by initView.
                    TextView tv = (TextView) mInflater.inflate(R.layout.item_flow_label,
                            mFlowLayout, false);
                    tv.setText(o);
                    tv.setTextColor(getResources().getColor(R.color.base_good));
                    return tv;
                }
            });
        } else {
            tflHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Prepends the typed word: with history "b,a", typing "c" stores "c,b,a", while "a" returns
     * early and leaves the order unchanged. The duplicate check runs against historyWords from the
     * last refresh, and with empty history the word is stored alone.
     */
    private void saveSearchWord() {
        String newWord = etWord.getText().toString();
        if (!"".equals(historyText)) {
            if (Arrays.asList(historyWords).contains(newWord)) {
                return;
            } else {
                newWord += "," + historyText;
            }
        }
        historyText = newWord;
        Preferences.putString(searchKey, historyText);
        refreshHistory();
    }

    private void clearHistory() {
        // Stores "" so that refreshHistory hides the tags and the next saveSearchWord starts a
        // fresh list.
        Preferences.putString(searchKey, "");
        refreshHistory();
    }


    /**
     * Shows the tab for the current shopType and makes later tab picks replace shopType, so the
     * next search uses the chosen tab's string.
     */
    private void dismissDialogs() {
        mTabTitle.setForm(shopType);
        mTabTitle.setOnTabSelectListener(new TabTitle.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position, String str) {
                shopType = str;
            }
        });
    }


    private void requestSuggestions(String content) {
        // Called on every text change. The request runs on the io scheduler and results arrive on
        // the main thread; errors are ignored, so the list keeps its last state.
        HttpClientFactory.createRefererService(this).getSuggestions("utf-8", content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SuggestModel>() {
                    @Override
                    public void onNext(SuggestModel suggestModel) {
                        if (suggestAdapter != null && suggestModel != null) {
                            // An empty result hides the list but leaves its previous rows in
                            // place.
                            if (suggestModel.getResult().size() == 0) {
                                goodsRv.setVisibility(View.GONE);
                                return;
                            }
                            goodsRv.setVisibility(View.VISIBLE);
                            // Old rows are cleared and the adapter notified before the new result
                            // is appended.
                            suggestions.clear();
                            suggestAdapter.notifyDataSetChanged();
                            suggestAdapter.addData(suggestModel.getResult());
                        } else {
                            // A null model, or a suggestAdapter not yet created, hides the list.
                            suggestions.clear();
                            goodsRv.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 热门搜索点击响应
     */

    private boolean onHotTagClick(View view, int position, FlowLayout parent) {
        // Searches straight away with the label text, without putting it in etWord or in history;
        // returning true consumes the tag click.
        saveSearchHistory(tabTitles[position]);
        return true;
    }

    /**
     * 历史搜索点击响应
     */
    private boolean onHistoryTagClick(View view, int position, FlowLayout parent) {
        // The word goes into etWord because performSearch reads its text; setText also fires the
        // text watcher, which requests suggestions.
        etWord.setText(historyWords[position]);
        performSearch();
        return true;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();

        }
        // Returns false even after searching, so the action is not reported as handled.
        return false;
    }

    /**
     * Whitespace-only text counts as non-empty here, because only zero length is rejected.
     * saveSearchWord runs before navigation so the history already holds the word when the next
     * screen opens.
     */
    private void performSearch() {
        KeyboardUtils.hideKeyboard(etWord, this);
        if (!TextUtils.isEmpty(etWord.getText().toString())) {
            saveSearchWord();
            saveSearchHistory(etWord.getText().toString());
        } else {
            ToastUtil.showLong(this, "请先输入搜索词");
        }
    }

    private void onSuggestionClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's first string is the suggestion text shown by SuggestAdapter.
        List<String> item = (List<String>) adapter.getItem(position);
        etWord.setText(item.get(0));
        performSearch();
    }

    /**
     * 返回需要留出状态栏高度的标题栏View
     */
    protected View initState() {
        // initToolBar pads this view by the status bar height; a missing toolbar id gives null,
        // and then no padding is applied.
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search_good;
    }

    @Override
    public void initClick() {
        mFlowLayout.setOnTagClickListener((view, position, parent) -> onHotTagClick(view, position, parent));
        tflHistory.setOnTagClickListener((view, position, parent) -> onHistoryTagClick(view, position, parent));
        mLeft.setOnClickListener(view -> closeSearch(view));
        etWord.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        etWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires one request per text change, including an empty string after the field is
                // cleared.
                requestSuggestions(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // suggestAdapter is created in initView, so this call throws if initClick runs first.
        suggestAdapter.setOnItemClickListener((adapter, view, position) -> onSuggestionClick(adapter, view, position));
    }

    @Override
    public void initData() {
        // Hot labels feed both the tag view and tabTitles; "12" is passed through as the request
        // argument.
        HttpClientFactory.createDefaultService(this).getHotLabels("12")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<HotLabelsModel>() {
                    @Override
                    public void onNext(HotLabelsModel hotLabelsModel) {
                        // The array is rebuilt with the response size, so each label's index
                        // equals its tag position.
                        tabTitles = new String[hotLabelsModel.getData().size()];
                        for (int i = 0; i < hotLabelsModel.getData().size(); i++) {
                            tabTitles[i] = hotLabelsModel.getData().get(i).getName();
                        }
                        mFlowLayout.setAdapter(new TagAdapter<String>(tabTitles) {
                            @Override
                            public View getView(FlowLayout parent, int position, String o) {
                                TextView tv = (TextView) mInflater.inflate(R.layout.item_flow_label,
                                        mFlowLayout, false);
                                tv.setText(o);
                                // Tags at positions 0 and 3 use the orange color; all others use
                                // base_good.
                                if (position == 0 || position == 3) {
                                    tv.setTextColor(getResources().getColor(R.color.base_orange));
                                } else {
                                    tv.setTextColor(getResources().getColor(R.color.base_good));
                                }

                                return tv;
                            }
                        });

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        boolean noNetwork = e instanceof UnknownHostException;
                    }
                });
    }

    public void initToolBar() {
        View titleBar = initState();
        if (titleBar == null) {
            return;
        }
        // The padding is added only from KITKAT upward, pushing toolbar content below the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public void initView() {
        initToolBar();
        // Must be set before any TagAdapter.getView runs, because both tag adapters inflate
        // through it.
        mInflater = LayoutInflater.from(this);
        etWord.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etWord.setFocusable(true);
        etWord.setFocusableInTouchMode(true);
        etWord.requestFocus();
        // Requests that the soft keyboard stay shown while this window has focus, matching the
        // focus requested on etWord.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 获取bundle
        readIntentExtras(getIntent());
        // Intent extras are read before dismissDialogs so that setForm receives the passed
        // shopType.
        if (!TextUtils.isEmpty(searchWord)) {
            etWord.setText(searchWord);
            // Moves the cursor to the end of the prefilled word.
            etWord.setSelection(etWord.length());
        }
        dismissDialogs();

        suggestAdapter = new SuggestAdapter(suggestions);
        goodsRv.setAdapter(suggestAdapter);
        goodsRv.setLayoutManager(new LinearLayoutManager(mContext));


    }


    /**
     * Dispatches on view id; each id matches one of the three views wired in the view binding.
     */
    @OnClick({R.id.ll_search, R.id.clear_history, R.id.iv_show})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_search) {
            // 点击搜索按钮
            performSearch();
        }

        if (view.getId() == R.id.clear_history) {
            // 清除历史记录
            clearHistory();
        }

        if (view.getId() == R.id.iv_show) {
            // 搜索指南
            Intent intent2 = new Intent(getBaseContext(), BaseWebActivity.class);
            // The tutorial page URL is built with the token helper and opened in BaseWebActivity.
            intent2.putExtra("url", ApiUrls.h5UrlWithToken("app/page/tutorial"));
            startActivity(intent2);
        }
    }

    @Override
    public void onDestroy() {
        KeyboardUtils.hideKeyboard(etWord, this);
        // Matches the registration done in onStart; the check skips unregistering when the
        // activity is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance for a new request. An empty "text" keeps the field's current word,
        // but shopType is always replaced and the tab updated.
        readIntentExtras(intent);
        if (!TextUtils.isEmpty(searchWord)) {
            etWord.setText(searchWord);
            etWord.setSelection(etWord.length());
        }
        mTabTitle.setForm(shopType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSeekForm(SearchEvent event) {
        shopType = event.shopType;
        searchWord = event.searchWord;
        if (!TextUtils.isEmpty(searchWord)) {
            etWord.setText(searchWord);
            etWord.setSelection(etWord.length());
        }
        mTabTitle.setForm(shopType);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads history on every start, so words saved while another screen was in front appear
        // on return.
        refreshHistory();
        // onStart runs each time the screen becomes visible, so the check stops a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 动态对sdv尺寸变更
     */
    public void setControllerListener(SimpleDraweeView sdvglide, String imgUrl) {
        // The params object is captured now and changed later inside onFinalImageSet.
        ViewGroup.LayoutParams params = sdvglide.getLayoutParams();
        BaseControllerListener<ImageInfo> listener1 = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int imageHeight = imageInfo.getHeight();
                int imageWidth = imageInfo.getWidth();
                params.width = ScreenUtils.getScreenWidth(getApplicationContext());
                // The float product keeps the division fractional until the int cast truncates it;
                // a zero width gives an infinite quotient, which the cast turns into
                // Integer.MAX_VALUE.
                params.height = (int) ((float) ScreenUtils.getScreenWidth(getApplicationContext()) * imageHeight / imageWidth);
                sdvglide.setLayoutParams(params);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Load failures are only printed; the view keeps its existing size.
                throwable.printStackTrace();
            }
        };

        Uri uri = Uri.parse(imgUrl);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(listener1)
                .setUri(uri)
                .build();
        sdvglide.setController(controller);
    }


    /**
     * Renders each suggestion row with item_suggest_row, showing only its first string; a row with
     * no elements makes get(0) throw.
     */
    class SuggestAdapter extends BaseItemDraggableAdapter<List<String>, BaseViewHolder> {

        SuggestAdapter(List<List<String>> data) {
            super(R.layout.item_suggest_row, data);

        }

        protected void bindRow(BaseViewHolder holder, List<String> item) {
            holder.setText(R.id.tv_show, item.get(0));
        }

        @Override
        protected void convert(BaseViewHolder helper, List<String> item) {
            bindRow(helper, item);
        }
    }


}
