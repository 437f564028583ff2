/*
 * Shows the course images for one shop in a vertical RecyclerView, each stretched to the screen
 * width with its height scaled to keep the image's aspect ratio. initView reads the shop id from
 * the shop intent extra and sets up ImageAdapter around imageList. initData then calls
 * dismissDialogs, which fetches the image URLs with the account's auth token and appends them to
 * the adapter. Each row's SimpleDraweeView gets a Fresco controller from setControllerListener,
 * whose final-image callback resizes the view once the real image dimensions are known.
 */
package com.lorlarix.beegarden.mine.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.rsp.StudyImgResponse;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.session.AccountManager;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyActivity extends BaseSearchActivity {
    @BindView(R.id.super_img)
    RecyclerView rvSuperImgs;
    private ImageAdapter imageAdapter;
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Read once in initView and sent with the image request; it is 0 when the intent carries no
     * shop extra.
     */
    private int shopId;
    private ImageView toolbarBack;
    private TextView toolbarTitle;

    /**
     * Requests the image URL list on an IO thread and handles the result on the main thread; an
     * unknown-host failure shows the no-network message and any other error the busy message.
     */
    private void dismissDialogs() {
        HttpClientFactory.createDefaultService(this)
                .getCoursePics(AccountManager.getInstance().getAccount().auth_token, shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<StudyImgResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        boolean unknownHost = e instanceof UnknownHostException;
                        showToast(getString(unknownHost ? R.string.no_network : R.string.system_busy));
                    }

                    @Override
                    public void onNext(StudyImgResponse response) {
                        // Only a passing flag adds anything; other flags leave the list unchanged
                        // with no message. Data is appended, so each call adds to what earlier
                        // calls added.
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            imageAdapter.addData(response.data);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_study;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        dismissDialogs();
    }

    /**
     * 修改默认Toolbar
     *
     * @param title
     */
    public void initToolBar(String title) {
        View view = initState();
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void initView() {
        initToolBar(getTitle().toString());
        shopId = getIntent().getIntExtra("shop",0);
        imageAdapter = new ImageAdapter(imageList);
        rvSuperImgs.setLayoutManager(new LinearLayoutManager(context));
        rvSuperImgs.setAdapter(imageAdapter);

    }

    /**
     * 显示网络图片
     *
     * @param draweeView
     * @param imageUrl
     */
    public void setControllerListener(SimpleDraweeView draweeView, String imageUrl) {
        // The layout params object is captured once and changed in place when the final image
        // arrives.
        final ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
        BaseControllerListener controller = new BaseControllerListener() {
            public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Without image info there is no size to copy, so the view keeps its layout size.
                if (imageInfo == null) {
                    return;
                }
                int imgHeight = imageInfo.getHeight();
                int imgWidth = imageInfo.getWidth();
                lp.width = ScreenUtils.getScreenWidth(getApplicationContext());
                // Width is the screen width and height keeps the image ratio: on a 1080-wide
                // screen an 800x600 image becomes 1080 by 1080 * 600 / 800 = 810.
                lp.height = (int) (ScreenUtils.getScreenWidth(getApplicationContext()) * (float) imgHeight / (float) imgWidth);
                // Setting the params again makes the view lay itself out at the new size.
                draweeView.setLayoutParams(lp);

            }

            // Passes straight to handleFinalImage; the cast requires the delivered object to be an
            // ImageInfo or null.
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                handleFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                // Intermediate frames are only logged, never used for sizing.
                handleIntermediateImage(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // On failure the view keeps whatever size the row layout gives it.
                throwable.printStackTrace();
            }
        };

        // setAutoPlayAnimations makes animated images start playing as soon as they load; the URL
        // string is parsed into a Uri as given.
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(controller)
                .setUri(Uri.parse(imageUrl))
                .build());
    }

    /**
     * Raw-typed adapter whose items are the URL strings in imageList, one row per URL.
     */
    class ImageAdapter extends BaseQuickAdapter {

        public ImageAdapter(List data) {
            super(R.layout.item_good_simpledraweeview, data);
        }

        protected void loadImage(BaseViewHolder holder, String image) {
            // The row's root view is cast to SimpleDraweeView, so the item layout must have one as
            // its root.
            SimpleDraweeView draweeView = (SimpleDraweeView) holder.getConvertView();
            setControllerListener(draweeView, image);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Items are cast to String, so only URL strings may be added to this adapter.
            loadImage(helper, (String) item);
        }
    }

}
