/*
 * Shows a vertically scrolling feed of goods videos, starting at the item picked on the previous
 * screen. initData fills the adapter from the intent's list, and a message delayed by 500 ms then
 * plays that item in the first attached child. As the user swipes, the layout manager's page
 * callbacks play or stop items, and scrolling to the end fetches further pages of 20. Each row
 * offers details, sharing (after a fresh account fetch and storage permission), saving its video
 * to the gallery on a background thread, and collecting. Pause, resume and destroy act only on the
 * first attached child's VideoView.
 */
package com.lorlarix.beegarden.mine.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.main.share.goods.ShareGoods2Activity;
import com.lorlarix.beegarden.model.DouYinModel;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.collectModel;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.MyLayoutManager;
import com.lorlarix.beegarden.widget.ShareSelectListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsVideoPlayActivity extends BaseSearchActivity {

    /**
     * Folder under the external storage root, resolved once when the class loads;
     * saveSearchHistory creates it before a download and deletes it recursively after a successful
     * one.
     */
    public static final String CACHER_PATN = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zcfTempCache/";

    @BindView(R.id.rv_play_video)
    RecyclerView mRecyclerView;
    @BindView(R.id.linear_img)
    LinearLayout mLinearImg;
    MyLayoutManager layoutManager;
    VideoPlayAdapter adapter;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Passed to the adapter's constructor, so it is the list the adapter appends to and the one
     * playVideoAt indexes by position.
     */
    List<DouYinModel.DataBean> videos = new ArrayList<>();
    /**
     * Last page requested: read from the intent's "sku" extra, raised before each load-more
     * request and lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Sent with every page request; read from the intent, default 0.
     */
    private int commissionType = 0;
    /**
     * List handed over in the intent; initData appends its items to the adapter once.
     */
    List<DouYinModel.DataBean> passedList = new ArrayList<>();
    /**
     * Adapter index of the item tapped on the previous screen, from the intent's "id" extra; the
     * delayed handler message plays this index.
     */
    private int position = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_goods_video_play;
    }

    @Override
    public void initView() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        int padding15Px = DensityUtils.dpToPx(15);
        // On KITKAT and later the top bar's padding is the status bar height plus 15 dp, so it
        // sits below the status bar. For example, 24 px plus 45 px for 15 dp gives 69 px. Older
        // versions get only the 15 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLinearImg.setPadding(0,statusBarHeight + padding15Px,0,0);
        } else {
            mLinearImg.setPadding(0,padding15Px,0,0);
        }
        // initClick and initData dereference both the layout manager and the adapter, so they rely
        // on this having run first; the adapter starts empty because videos is still empty.
        layoutManager = new MyLayoutManager(this, OrientationHelper.VERTICAL, false);
        adapter = new VideoPlayAdapter(videos);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Binds each DouYinModel.DataBean to the item_goods_play layout; convert runs for every bound
     * row and delegates to bindItem.
     */
    class VideoPlayAdapter extends BaseQuickAdapter<DouYinModel.DataBean, BaseViewHolder> {
        VideoPlayAdapter(List<DouYinModel.DataBean> posts) {
            super(R.layout.item_goods_play, posts);
        }

        @Override
        protected void convert(BaseViewHolder helper, DouYinModel.DataBean item) {
            bindItem(helper, item);
        }

        /**
         * Fills one row with the first-frame thumbnail and goods image by URI, the title, coupon
         * text, prices and four click handlers, each capturing this row's item.
         */
        private void bindItem(BaseViewHolder helper, DouYinModel.DataBean item1) {
            SimpleDraweeView viewById = helper.getView(R.id.img_thumb);
            viewById.setImageURI(item1.getFirst_frame());

            SimpleDraweeView viewById2 = helper.getView(R.id.simple_goods_url);
            viewById2.setImageURI(item1.getPic());
            helper.setText(R.id.tv_goods_name,item1.getTitle());
            // The coupon number is concatenated with the coupon_text resource; a coupon of 5 shows
            // "5" followed by that text.
            helper.setText(R.id.tv_coupon, item1.getCoupon() + getString(R.string.coupon_text));

            TextView tv_add = helper.getView(R.id.tv_add);
            TextView tv_commfee = helper.getView(R.id.tv_commfee);
            // The commission label and its companion view are shown only for a logged-in user
            // whose commission is above zero; if either condition fails, both are hidden.
            if (!AccountManager.getInstance().isLoggedIn()) {
                tv_commfee.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
            } else if (item1.getCommfee() <= 0) {
                tv_commfee.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
            } else {
                tv_commfee.setText(String.format(getResources().getString(R.string.predict_price), MoneyUtils.formatNumber(item1.getCommfee())));
                tv_commfee.setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.VISIBLE);
            }
            // The buy row is hidden when neither coupon nor commission is positive, and shown
            // otherwise.
            if (item1.getCoupon() <= 0 && item1.getCommfee() <= 0) {
                // For example, coupon 0 with commission 0 hides the row, while coupon 5 with
                // commission 0 still shows it.
                helper.setVisible(R.id.linear_right_now, false);
            } else {
                helper.setVisible(R.id.linear_right_now, true);
            }
            TextView tv_normal_price = helper.getView(R.id.tv_normal_price);
            tv_normal_price.setText(String.format(getResources().getString(R.string.price_show), MoneyUtils.formatNumber(item1.getPrice())));
            // The original price is drawn struck through; setting the flags this way replaces the
            // paint's flags with exactly these two.
            tv_normal_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            TextView tv_c_price = helper.getView(R.id.tv_c_price);
            tv_c_price.setText(MoneyUtils.formatNumber(item1.getPriceAfterCoupons()));
            LinearLayout ll_show_info = helper.getView(R.id.ll_show_info);
            ll_show_info.setOnClickListener(v -> {
                onShowInfoClick(item1, v);
            });
            LinearLayout ll_share_fine = helper.getView(R.id.ll_share_fine);
            ll_share_fine.setOnClickListener(v -> {
                onShareFineClick(item1, v);
            });
            LinearLayout ll_download = helper.getView(R.id.ll_download);
            ll_download.setOnClickListener(v -> {
                onDownloadClick(item1,v);
            });
            LinearLayout ll_collect = helper.getView(R.id.ll_collect);
            ll_collect.setOnClickListener(v -> {
                onCollectClick(item1,v);
            });
        }

        /**
         * Collecting needs a logged-in user, which checkLogin decides; the shop id is turned into
         * a string by concatenation before the request.
         */
        private void onCollectClick(DouYinModel.DataBean item1, View v) {
            if (AccountManager.getInstance().checkLogin(GoodsVideoPlayActivity.this)) {
                collectGoods(item1.getShop() + "", item1.getTaobaoItemId(), true);
            }
        }

        /**
         * Opens the details screen with a GoodsDetailDataBean built from this item; no login check
         * happens here.
         */
        private void onShowInfoClick(DouYinModel.DataBean item1, View v) {
            GoodsDetailsActivity.actionStart(mContext, new GoodsDetailDataBean(item1), true);
        }

        /**
         * Requires login, then refreshes the account info before choosing between authorization
         * and sharing.
         */
        private void onShareFineClick(DouYinModel.DataBean item1, View v) {
            if (!AccountManager.getInstance().checkLogin(GoodsVideoPlayActivity.this)) {
                return;
            }

            // Account info is fetched fresh because relationId decides the path: when it is empty,
            // authorization opens instead of the share screen. An unexpected flag or null data
            // does nothing visible; a failed request shows a toast.
            HttpClientFactory.createDefaultService(getBaseContext())
                    .account(AccountManager.getInstance().getAccount().auth_token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Object>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every request error, whatever its type, shows the no-network toast.
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }

                        @Override
                        public void onNext(Object o) {
                            handleAccountInfo((AccountInfoResponse) o);
                        }

                        private void handleAccountInfo(AccountInfoResponse o) {
                            if (StatusCodeChecker.isExpectedCode(o.flag)) {
                                if (o.data != null) {
                                    // The fresh info is stored first, so the authorization branch
                                    // reads appkey and redirect_uri from it.
                                    AccountManager.getInstance().setAccountInfo(o.data);
                                    if (TextUtils.isEmpty(o.data.relationId)) {
                                        JumpUtils.openTaobaoAuth(GoodsVideoPlayActivity.this, AccountManager.getInstance().getAccountInfo().appkey, AccountManager.getInstance().getAccountInfo().redirect_uri);
                                    } else {
                                        // Both storage permissions are requested together, and the
                                        // share screen opens only when the result is granted.
                                        RxPermissions.getInstance(GoodsVideoPlayActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                .subscribe(granted -> {
                                                    if (granted) {
                                                        //有权限
                                                        ArrayList<String> imgs = extractImageUrls(item1);
                                                        // The share screen receives the main image, the id,
                                                        // shop and item id as strings, the introduction, a
                                                        // superSearch flag set to true, and the image URLs
                                                        // filtered by extractImageUrls.
                                                        Intent intent = new Intent(GoodsVideoPlayActivity.this, ShareGoods2Activity.class);
                                                        intent.putExtra("img", item1.getPic());
                                                        intent.putExtra("id", String.valueOf(item1.getId()));
                                                        intent.putExtra("sku", item1.getTaobaoItemId());
                                                        intent.putExtra("shop",String.valueOf(item1.getShop()));
                                                        intent.putExtra("introduce",item1.getIntroduce());
                                                        intent.putExtra("superSearch",true);
                                                        intent.putStringArrayListExtra("imgs",imgs);
                                                        GoodsVideoPlayActivity.this.startActivity(intent);
                                                    } else {
                                                        //无权限
                                                        showToast("没有存储权限无法生成图片分享！");
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Both storage permissions are needed before saving, and an empty video URL stops with a
         * toast before any network work starts.
         */
        private void onDownloadClick(DouYinModel.DataBean item1, View v) {
            RxPermissions.getInstance(GoodsVideoPlayActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    //有权限
                    if (!TextUtils.isEmpty(item1.getDy_video())) {
                        // The bar is shown here on the main thread. The download runs on a new
                        // thread because network reads on the main thread throw
                        // NetworkOnMainThreadException. dismissDialogs or onDownloadFailed hides
                        // the bar again.
                        mProgressBar.setVisibility(View.VISIBLE);
                        new Thread(() -> {
                            downloadVideo(item1);
                        }).start();
                    } else {
                        showToast("视频地址为空，无法下载！");
                    }
                } else {
                    //无权限
                    showToast("没有存储权限无法生成图片分享！");
                }
            });
        }

        /**
         * Runs on the worker thread started by onDownloadClick and passes the video URL to
         * saveSearchHistory, which performs the whole download.
         */
        private void downloadVideo(DouYinModel.DataBean item1) {
            saveSearchHistory(item1.getDy_video());
        }
    }

    /**
     * Message 1 plays the item at position. initData posts it 500 ms late so the RecyclerView can
     * lay out after scrollToPosition; while no child is attached, playVideoAt returns without
     * effect.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                playVideoAt(position);
            }
        }
    };

    @Override
    public void initClick() {
        // onItemChecked plays the given index. onAllChecked stops the attached child at index 0
        // when hasCheckAll is true, and at index 1 otherwise.
        layoutManager.setPageListener(new ShareSelectListener() {
            @Override
            public void onItemChecked(int position, boolean isCheck) {
                playVideoAt(position);
            }

            @Override
            public void onAllChecked(boolean hasCheckAll, int myPosition) {
                stopVideoAt(hasCheckAll ? 0 : 1);
            }
        });
        // The top bar acts as back, and load-more fires when the user reaches the end of
        // mRecyclerView.
        mLinearImg.setOnClickListener(this::onBackClick);
        adapter.setOnLoadMoreListener(this::onLoadMore,mRecyclerView);
    }

    @Override
    public void initData() {
        // Extras must be present, since a null bundle makes the first read throw; the "list" extra
        // is cast unchecked to the item list.
        Bundle extras = getIntent().getExtras();
        commissionType = extras.getInt("commissionType",0);
        passedList = (List<DouYinModel.DataBean>) extras.getSerializable("list");
        position = extras.getInt("id", 0);//当前点击的位置
        page = extras.getInt("sku",1);

        // Items go into videos through the adapter before scrolling, so position must be a valid
        // index in the passed list.
        adapter.addData(passedList);

        mRecyclerView.scrollToPosition(position);

        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Plays the video at index in the first attached child, whatever that child's adapter
     * position. If the child is already playing, nothing changes, so repeated callbacks for the
     * same page do not restart it.
     */
    private void playVideoAt(int index) {
        View item = mRecyclerView.getChildAt(0);
        if (item == null) {
            return;
        }
        VideoView videoView = item.findViewById(R.id.video_view);
        if (videoView.isPlaying()) {
            return;
        }
        SimpleDraweeView thumb = item.findViewById(R.id.img_thumb);
        // A one-element holder lets the prepared-listener lambda store the MediaPlayer, since
        // captured locals must be effectively final.
        MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        videoView.setOnPreparedListener(mp -> setupPreparedPlayer(mediaPlayer, thumb, mp));
        videoView.setOnErrorListener((mp,what,extra) -> onVideoError(videoView,mp,what,extra));
        // The URL is taken from videos by index while the view is child 0, so callers pass the
        // index of the row that child shows.
        videoView.setVideoPath(videos.get(index).getDy_video());
        videoView.start();
    }

    /**
     * Stops the attached child at the given index and fades its thumbnail back to full opacity; a
     * missing child, or a child without a video_view, is ignored.
     */
    private void stopVideoAt(int index) {
        View item = mRecyclerView.getChildAt(index);
        if (item == null) {
            return;
        }
        VideoView videoView = item.findViewById(R.id.video_view);
        if (videoView == null) {
            return;
        }
        SimpleDraweeView thumb = item.findViewById(R.id.img_thumb);
        videoView.stopPlayback();
        thumb.animate().alpha(1.0f).start();
    }

    /**
     * Runs once the player is ready: it keeps the player in the holder, loops the video and fades
     * the thumbnail out over 200 ms so the video shows through.
     */
    private static void setupPreparedPlayer(MediaPlayer[] mediaPlayer, SimpleDraweeView thumbView, MediaPlayer mp) {
        mediaPlayer[0] = mp;
        mediaPlayer[0].setLooping(true);
        thumbView.animate().alpha(0.0f).setDuration(200L).start();
    }

    //播放视频出错的处理
    private boolean onVideoError(VideoView videoView, MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // skips its completion callback; only this toast appears and playback stops.
        CustomToast.showShort(context, "无法播放该视频");
        videoView.stopPlayback();
        return true;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // The page is advanced before the request and is rolled back if the request fails.
        page++;
        initState();
    }

    /**
     * Fetches one page of 20 items for commissionType and appends it to the adapter; results and
     * errors are delivered on the main thread.
     */
    private void initState() {
        HttpClientFactory.createLoggingService(context)
                .getDouYinList(page,20,commissionType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only unknown-host and HTTP errors show the no-network toast, but every
                        // error rolls page back and marks the load-more as failed.
                        if (e instanceof UnknownHostException||e instanceof HttpException) {
                            ToastUtil.showLong(context,getString(R.string.no_network));
                        }
                        page--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((DouYinModel) o);
                    }

                    private void handleResponse(DouYinModel o) {
                        // Status 200 appends the page, and an empty page also ends load-more so no
                        // further request is made; any other status is treated like an error.
                        if (o.getStatus() == 200) {
                            List<DouYinModel.DataBean> data = o.getData();
                            if (adapter != null) {
                                adapter.addData(data);
                                adapter.loadMoreComplete();
                                if (data.size() == 0) {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Collects pic through pic4 in that order, skipping empty ones and those containing ".mp4" or
     * ".MP4". For example, pic "a.jpg", pic1 "b.mp4" and an empty pic2 give ["a.jpg"].
     */
    private ArrayList<String> extractImageUrls(DouYinModel.DataBean item1) {
        ArrayList<String> imgs = new ArrayList<>();
        if (!TextUtils.isEmpty(item1.getPic())) {
            if (!item1.getPic().contains(".mp4") && !item1.getPic().contains(".MP4")) {
                imgs.add(item1.getPic());
            }
        }
        if (!TextUtils.isEmpty(item1.getPic1())) {
            if (!item1.getPic1().contains(".mp4") && !item1.getPic1().contains(".MP4")) {
                imgs.add(item1.getPic1());
            }
        }
        if (!TextUtils.isEmpty(item1.getPic2())) {
            if (!item1.getPic2().contains(".mp4") && !item1.getPic2().contains(".MP4")) {
                imgs.add(item1.getPic2());
            }
        }
        if (!TextUtils.isEmpty(item1.getPic3())) {
            if (!item1.getPic3().contains(".mp4") && !item1.getPic3().contains(".MP4")) {
                imgs.add(item1.getPic3());
            }
        }
        if (!TextUtils.isEmpty(item1.getPic4())) {
            if (!item1.getPic4().contains(".mp4") && !item1.getPic4().contains(".MP4")) {
                imgs.add(item1.getPic4());
            }
        }
        return imgs;
    }

    /**
     * Downloads the video at url into DCIM/Camera as a new file named by System.currentTimeMillis
     * with a .mp4 suffix, reporting progress on mProgressBar.
     */
    private void saveSearchHistory(String url) {
        String filePa = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        //判断文件目录是否存在
        if (!new File(CACHER_PATN).exists()) {
            //创建目录
            new File(CACHER_PATN).mkdirs();
        }
        // The Camera folder is created if it is absent, because FileOutputStream fails when the
        // parent directory does not exist.
        if (!new File(filePa).exists()) {
            //创建目录
            new File(filePa).mkdirs();
        }
        //将视频写入SD卡
        DataInputStream stream = null;
        FileOutputStream fos = null;
        File file = null;
        try {

            // A MalformedURLException here, or any I/O failure below, ends in onDownloadFailed.
            URL s = new URL(url);
            URLConnection urlConnection = s.openConnection();
            urlConnection.getContentLength();
            //下载对应的资源文件
            stream = new DataInputStream(s.openStream());
            file = new File(filePa + System.currentTimeMillis() + ".mp4");
            //创建输出流
            fos = new FileOutputStream(file);

            // Data is copied in 1024-byte chunks, and total counts the bytes written so far to
            // drive the progress bar.
            byte[] buffer = new byte[1024];
            int len;
            // A second connection supplies the length used as the progress maximum;
            // getContentLength gives -1 when the server sends no length.
            URLConnection urlc = s.openConnection();
            //获取下载文件的大小
            int size = urlc.getContentLength();
            //设置进度条的读取的最大值
            mProgressBar.setMax(size);

            //获取下载到本地的进度
            int total = 0;
            // read returns -1 at end of stream, which ends the loop. The finish step runs once the
            // stream has been read to its end, whether or not the reported length matches.
            while ((len = stream.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                //获取下载到本地的数据
                total += len;
                mProgressBar.setProgress(total);
            }
            // The streams are closed before the file is announced so the scanner sees the complete
            // file; the finally block closes them again quietly.
            stream.close();
            fos.close();
            //下载完成
            mProgressBar.setProgress(0);
            // UI changes are posted to the main thread because this method runs on the download
            // thread.
            runOnUiThread(() -> {
                dismissDialogs();
            });
            // Asks the media scanner to index the new file so that it shows up in the gallery.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            scannerIntent.setData(uri);
            sendBroadcast(scannerIntent);
            // The cache folder is removed recursively, and the result is ignored.
            deleteDir(new File(CACHER_PATN));
        } catch (MalformedURLException e) {
            // Failures are logged, the partial file is removed, the progress bar shown before the
            // download is hidden and a toast appears.
            e.printStackTrace();
            onDownloadFailed(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onDownloadFailed(file);
        } catch (IOException e) {
            e.printStackTrace();
            onDownloadFailed(file);
        } finally {
            ImageUtils.closeQuietly(stream);
            ImageUtils.closeQuietly(fos);
        }

    }

    /**
     * Deletes depth first: a folder's files and subfolders go before the folder itself, and the
     * first failed child deletion returns false and leaves the rest. A plain file is simply
     * deleted. For example, a folder holding one file and a subfolder with one file takes four
     * delete calls and returns true if all of them succeed.
     */
    public boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * Runs on the main thread after a successful save; it hides the progress bar and confirms with
     * a toast.
     */
    private void dismissDialogs() {
        mProgressBar.setVisibility(View.GONE);
        showToast("已保存到相册");
    }

    /**
     * Deletes the partial file if one was named, then hides the bar and shows a failure toast on
     * the main thread. file is null when the failure happened before the output file was created.
     */
    private void onDownloadFailed(File file) {
        if (file != null) {
            file.delete();
        }
        runOnUiThread(() -> {
            mProgressBar.setVisibility(View.GONE);
            showToast("视频下载失败");
        });
    }

    /**
     * Sends a collect request with the user's token, the shop, the item id and fixed arguments;
     * the reply shows a success toast or the server's message.
     */
    private void collectGoods(String shop,String taobaoItemId, boolean isShowToast) {
        HttpClientFactory.createDefaultService(getBaseContext())
                .goodsCollect(AccountManager.getInstance().getAccount().auth_token,shop,2,taobaoItemId,1,isShowToast)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An unknown host is reported as no network; other errors show a failure toast.
                        if (e instanceof UnknownHostException) {
                            CustomToast.showLong(getBaseContext(), getBaseContext().getString(R.string.no_network));
                        } else {
                            CustomToast.showLong(getBaseContext(), "收藏失败");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCollect((collectModel) o);
                    }

                    private void handleCollect(collectModel o) {
                        if (StatusCodeChecker.isExpectedCode(o.getFlag())) {
                            ToastUtil.showLong(getBaseContext(),"收藏成功");
                        } else {
                            ToastUtil.showLong(getBaseContext(),o.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Suspends the first attached child's VideoView to release its player; nothing happens
        // when no child is attached.
        super.onDestroy();
        View item = mRecyclerView.getChildAt(0);
        if (item == null) {
            return;
        }
        VideoView videoView = item.findViewById(R.id.video_view);
        if (videoView != null) {
            videoView.suspend();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the first attached child is paused, since it is the one playVideoAt drives.
        View item = mRecyclerView.getChildAt(0);
        if (item == null) {
            return;
        }
        VideoView videoView = item.findViewById(R.id.video_view);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        View item = mRecyclerView.getChildAt(0);

        Log.v("videoPlay","item" + item);
        // Restarts the first attached child when it is not playing; before any row is laid out the
        // child is null and only the hint logic runs.
        if (item != null) {
            VideoView videoView = item.findViewById(R.id.video_view);
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
        // The swipe-up hint shows once, because the preference defaults to true and is set to
        // false right after the toast.
        if (Preferences.getBoolean("isFirstInto", true)) {
            CustomToast.showShort(context,"向上滑动，查看更多视频");
            Preferences.putBoolean("isFirstInto",false);
        }
    }
}
