/*
 * Lets the user compose a post from a title, body text and up to nine picked media files, then
 * uploads them as one multipart form request. Taps on the media grid open a source menu or go
 * straight to a permission request. A granted request launches LocalAlbum, and the picks that come
 * back through AlbumManager are appended to selectedMedia. displayMedia mirrors selectedMedia plus
 * a trailing placeholder cell while fewer than nine items are chosen. Tapping the bottom bar
 * validates and uploads the form; success posts a BeeEvent and closes the screen, and the loading
 * overlay blocks back navigation until the request ends.
 */
package com.lorlarix.beegarden.bee.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.localalbum.common.AlbumManager;
import com.example.localalbum.ui.LocalAlbum;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.bee.image.SelectImageAdapter;
import com.lorlarix.beegarden.event.BeeEvent;
import com.lorlarix.beegarden.model.MediaModel;
import com.lorlarix.beegarden.model.rsp.BeeAddResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.ClearEditText;
import com.lorlarix.beegarden.widget.SlothGridView;
import com.lorlarix.beegarden.widget.dialog.MenuDialog;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StartBeeActivity extends BaseSearchActivity {
    @BindView(R.id.loading_layout)
    RelativeLayout rlLoadingLayout;
    @BindView(R.id.image_view)
    SlothGridView sgvImageList;
    @BindView(R.id.bee_title)
    ClearEditText cetTitle;
    @BindView(R.id.bee_content)
    EditText etContent;
    @BindView(R.id.content_num)
    TextView tvContentNum;
    /**
     * Cleared whenever an upload ends, through either onError or handleResponse.
     */
    boolean submitting;
    /**
     * Read from the launching intent in initData; they join the upload only when taskId is nonzero
     * and skuId is not empty, and a null shopName is sent as an empty string.
     */
    private int taskId;
    private String skuId;
    private String shopName;
    /**
     * Sent as the form's "type" field; it becomes 1 after an album pick and returns to 0 once the
     * last item is deleted, and a value of 2 stops refreshMediaGrid from adding the placeholder
     * cell.
     */
    private int submitType = 0;
    /**
     * openAlbum passes the remaining room to the album, so with 3 items chosen the album allows 6
     * more picks.
     */
    private int maxMediaCount = 9;
    private int unusedLimit = 600999;
    private int defaultIndex = -1;
    private int timeoutMillis = 3000;
    private int pageSize = 20;
    private int maxRetries = 3;
    private int minLength = 200;
    SelectImageAdapter mediaAdapter;
    /**
     * selectedMedia holds only the chosen items; displayMedia is what the grid adapter shows: the
     * same items in the same order, plus an optional placeholder at the end, so a grid position
     * indexes both lists alike.
     */
    private List<MediaModel> selectedMedia = new ArrayList<>();
    private List<MediaModel> displayMedia = new ArrayList<>();
    private TextView titleView;
    private ImageView backButton;
    private TextView rightTextView;

    @Override
    public int getContentView() {
        return R.layout.activity_start_bee;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        // On first open nothing is selected, so this adds the single placeholder cell the grid
        // starts with; mediaAdapter is created in initView, so this needs initView to have run
        // first.
        if (selectedMedia.size() < 9) {
            MediaModel menu = new MediaModel();
            displayMedia.add(menu);
        }
        mediaAdapter.notifyDataSetChanged();
        taskId = getIntent().getIntExtra("taskId", 0);
        skuId = getIntent().getStringExtra("skuId");
        shopName = getIntent().getStringExtra("shop");
    }

    protected View getToolbarView() {
        return findViewById(R.id.toolbar);
    }

    public void initToolBar(String title) {
        View toolBar = getToolbarView();
        if (toolBar == null) {
            return;
        }
        // From API 19 the toolbar gets top padding equal to the status bar height, keeping its
        // contents below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            toolBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        backButton = (ImageView) toolBar.findViewById(R.id.toolbar_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through onBackPressed below, so the back arrow is also ignored while
                    // the loading overlay is shown.
                    onBackPressed();
                }
            });
        }
        titleView = (TextView) toolBar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        rightTextView = (TextView) toolBar.findViewById(R.id.toolbar_right_txt);
    }

    @Override
    public void initView() {
        initToolBar(this.getTitle().toString());
        mediaAdapter = new SelectImageAdapter(this, displayMedia, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag carries its cell position; because displayMedia starts
                // with selectedMedia in the same order, removing that position from both keeps
                // them aligned.
                int index = (int) v.getTag();
                if (index < displayMedia.size()) {
                    selectedMedia.remove(index);
                    displayMedia.remove(index);
                }
                // Example: with nine items there is no placeholder; deleting one leaves eight, so
                // the grid is rebuilt and the add cell reappears.
                if (selectedMedia.size() < 9) {
                    if (selectedMedia.size() == 0) {
                        submitType = 0;
                    }
                    refreshMediaGrid();
                }
                mediaAdapter.notifyDataSetChanged();
            }
        });

        sgvImageList.setAdapter(mediaAdapter);
        sgvImageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long longId) {
                // With nothing chosen, the placeholder is the only cell and a tap opens the source
                // menu; once items exist, only the placeholder (mediaType 0) starts a new album
                // pick, and taps on chosen items do nothing.
                if (selectedMedia.size() == 0) {
                    dismissDialogs();
                } else {
                    // type 0 marks the "add" placeholder cell
                    if (displayMedia.get(position).mediaType == 0) {
                        requestMediaPermissions();
                    }
                }
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 500; for example, 42 characters give "42/500" and
                // empty text gives "0/500".
                if (etContent.getText() == null || "".equals(etContent.getText().toString())) {
                    tvContentNum.setText("0/500");
                } else {
                    tvContentNum.setText(etContent.getText().toString().length() + "/500");
                }
            }
        });
    }

    private void dismissDialogs() {
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.record));
        items.add(getString(R.string.video_library));
        items.add(getString(R.string.photo_library));
        items.add(getString(R.string.cancel));

        // The choice comes back as label text and is matched against the same string resources
        // used to build the list; only the record and photo-library labels lead to an action.
        MenuDialog menuDialog = MenuDialog.newInstance(items, "", new MenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuSelected(String content) {
                if (content.equals(getString(R.string.record))) {
                    startRecording();
                }
                if (content.equals(getString(R.string.photo_library))) {
                    requestMediaPermissions();
                }
            }
        });
        menuDialog.setShowBottom(true);
        menuDialog.show(getFragmentManager(), "");
    }

    private void requestMediaPermissions() {
        // The album opens only when the result for the four requested permissions is true;
        // otherwise a toast is shown.
        RxPermissions.getInstance(this)
                .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_WIFI_STATE,android.Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            openAlbum();
                        } else {
                            showToast("没有STORAGE CAMERA权限");
                        }
                    }
                });
    }

    private void openAlbum() {
        Intent intent = new Intent(StartBeeActivity.this, LocalAlbum.class);
        intent.putExtra(LocalAlbum.CHOSENUMBER, maxMediaCount - selectedMedia.size());
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // Picks come back through the AlbumManager singleton, not the result Intent; pick mode
            // is switched off, and the shared selection is cleared after reading so the same
            // images are not added again next time.
            if (AlbumManager.getInstance().isPickMode()) {
                AlbumManager.getInstance().setPickMode(false);
                List<AlbumManager.AlbumImage> path = AlbumManager.getInstance().getSelectedImages();
                if (path.size() > 0) {
                    loadAlbumMedia(path);

                }
            }
            AlbumManager.getInstance().getSelectedImages().clear();
        }
    }

    /**
     * New picks are appended to selectedMedia, so earlier choices stay; refreshMediaGrid then
     * rebuilds displayMedia with the placeholder at the end.
     */
    private void loadAlbumMedia(List<AlbumManager.AlbumImage> paths) {
        displayMedia.clear();
        if (paths != null && paths.size() > 0) {
            for (AlbumManager.AlbumImage album : paths) {
                MediaModel media = new MediaModel(album);
                selectedMedia.add(media);
            }
            submitType = 1;
        }
        refreshMediaGrid();
    }


    @OnClick({R.id.loading_layout,R.id.bottom_layout})
    public void onClick(View view) {
        // Only the bottom bar triggers an action; clicks on the loading overlay also reach this
        // method but match nothing.
        if (view.getId() == R.id.bottom_layout) {
            submitBee(); //提交
        }
        switch (view.getId()) {
        }
    }

    private void startRecording() {
    }

    private void refreshMediaGrid() {
        displayMedia.clear();
        displayMedia.addAll(selectedMedia);
        // Example: four chosen images with submitType 1 give five cells, the last being the add
        // placeholder; at nine items, or with submitType 2, no placeholder is added.
        if (submitType != 2 && selectedMedia.size() < 9) {
            MediaModel add = new MediaModel();
            displayMedia.add(add);
        }
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped while the loading overlay is visible, so the screen cannot be
        // left mid-upload.
        if (rlLoadingLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    private void submitBee() {
        // Checks run in this order: title, body, media. The first failure shows its toast, and no
        // request is built.
        if (cetTitle.getText() == null || "".equals(cetTitle.getText().toString())) {
            showToast(getString(R.string.title_empty_show));
            return;
        }
        if (etContent.getText() == null || "".equals(etContent.getText().toString())) {
            showToast(getString(R.string.input_empty_show));
            return;
        }
        if (selectedMedia.size() == 0) {
            showToast(getString(R.string.annex_empty_show));
            return;
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("title", cetTitle.getText().toString());
        multipartBuilder.addFormDataPart("content", etContent.getText().toString());
        multipartBuilder.addFormDataPart("auth_token", AccountManager.getInstance().getAccount().auth_token);
        multipartBuilder.addFormDataPart("type", "" + submitType);
        if (taskId !=0 && !TextUtils.isEmpty(skuId)){
            multipartBuilder.addFormDataPart("taskid", ""+taskId);
            multipartBuilder.addFormDataPart("sku", ""+skuId);
            multipartBuilder.addFormDataPart("shop", shopName == null ? "" : shopName);
        }
        for (MediaModel media : selectedMedia) {
            File file = null;
            String type = "image/*";
            // type 2 is a video: upload its preview image, then the video file
            if (media.mediaType == 2) {
                file = new File(media.imageurl);
                // The preview goes under the fixed part name "webp", while the video and plain
                // images use their file name as both the part name and the filename.
                multipartBuilder.addFormDataPart("webp", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                file = new File(media.videoPath);
                type = "video/*";
                multipartBuilder.addFormDataPart(file.getName(), "" +file.getName(),  RequestBody.create(MediaType.parse(type), file));
            } else {
                file = new File(media.imagePath);
                multipartBuilder.addFormDataPart(file.getName(), "" +file.getName(),  RequestBody.create(MediaType.parse(type), file));
            }
        }
        showLoading();
        MultipartBody requestBody = multipartBuilder.build();
        // The request runs on an IO thread and its callbacks arrive on the main thread, where the
        // toasts and overlay changes are made.
        HttpClientFactory.createDefaultService(this).topicAdd(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BeeAddResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An unknown host gets the no-network message. Other errors get the failure
                        // message.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            showToast(getString(R.string.bee_failed));
                        }
                        hideLoading();
                        submitting = false;
                    }

                    @Override
                    public void onNext(BeeAddResponse s) {
                        handleResponse(s);
                    }

                    private void handleResponse(BeeAddResponse response) {
                        hideLoading();
                        submitting = false;
                        // A null body is reported like a failed post; a flag accepted by
                        // StatusCodeChecker counts as success, and any other flag is passed with
                        // message, status and desc to handleToast.
                        if (response == null) {
                            showToast(getString(R.string.bee_failed));
                            return;
                        }
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            showToast(getString(R.string.bee_success));
                            // Success broadcasts BeeEvent(true) on the default EventBus before
                            // finish closes this screen.
                            EventBus.getDefault().post(new BeeEvent(true));
                            finish();
                        } else {
                            handleToast(response.flag, response.message, response.status, response.desc);
                        }
                    }
                });

    }

    private void showLoading() {
            rlLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
            rlLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The isRegistered guard makes this a no-op when nothing registered the activity; onStart
        // does not register it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // No registration: this screen subscribes to nothing, and EventBus rejects a subscriber
        // without @Subscribe methods.
    }
}
