/*
 * Shows a three-column grid of top-up amounts and tracks the tapped one. The recharge button asks
 * the server to prepare a payment order, packs the returned fields into a PayReq and sends it
 * through IWXAPI. The payment result arrives as a PayResponse event on EventBus. payBack then asks
 * the server to check the saved orderId and toasts the reply. initView must run before initClick,
 * because the click listener is attached to the adapter that initView creates, and the item click
 * writes selectedPosition and amount together while the adapter reads selectedPosition each time a
 * cell is bound.
 */
package com.lorlarix.beegarden.mine.activity;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.rsp.CommonResponse;
import com.lorlarix.beegarden.model.rsp.PayResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ScreenUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeActivity extends BaseSearchActivity {

    @BindView(R.id.toolbar_back)
    ImageView mToolBarLeftImageView;
    @BindView(R.id.toolbar_title)
    TextView mToolBarTitle;
    @BindView(R.id.toolbar)
    View toolBar;
    @BindView(R.id.rv_recharge)
    RecyclerView rechargeRv;
    @BindView(R.id.tv_money)
    TextView moneyTv;

    /**
     * Created in initView, once the activity has its context, with a null app id; the app id is
     * registered later from the order response, just before the pay request is sent.
     */
    IWXAPI wxApi;

    /**
     * Index of the highlighted cell in amounts; it starts at 0, matching the default value of
     * amount.
     */
    private int selectedPosition = 0;
    /**
     * Values shown in the grid; initView wraps this array with Arrays.asList, so the adapter's
     * list is fixed-size.
     */
    private Integer[] amounts = new Integer[]{5,10,15,20,50,80,100,200,500};
    /**
     * Value sent to preparePayForWx, always the selected grid value times 100; the default 500 is
     * amounts[0] = 5 times 100.
     */
    private int amount = 500;
    /**
     * Set only in getMMPay's onNext, so it stays null until an order response has arrived.
     */
    private String orderId; // 订单号，验证充值结果的时候用

    RechargeAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.activity_recharge;
    }

    /**
     * The request runs on an io thread and its result is handled on the main thread, so the PayReq
     * is sent from the UI thread.
     */
    @OnClick(R.id.tv_recharge)
    void getMMPay(){
        HttpClientFactory.createDefaultService(this)
                .preparePayForWx(AccountManager.getInstance().getAccount().auth_token, amount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonResponse<JsonObject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CommonResponse<JsonObject> o) {
                        PayReq req = new PayReq();
                        JsonObject jsonObject = o.data;
                        // When data is null nothing is sent and orderId keeps its previous value.
                        // Each key read below must be present, since Gson's get returns null for
                        // an absent member.
                        if(jsonObject != null){
                            req.appId           = jsonObject.get("appid").getAsString();
                            req.partnerId   = jsonObject.get("partnerid").getAsString();
                            req.prepayId      = jsonObject.get("prepayid").getAsString();
                            // Fixed package value set locally rather than read from the response.
                            req.packageValue  = "Sign=WXPay";
                            req.nonceStr       = jsonObject.get("noncestr").getAsString();
                            req.timeStamp   = jsonObject.get("timestamp").getAsString();
                            req.sign               = jsonObject.get("sign").getAsString();

                            // Saved before sending so payBack can verify this order once the
                            // payment result event arrives.
                            orderId = jsonObject.get("orderid").getAsString();

                            // The API was created with a null app id, so the app id from this
                            // order is registered here before sendReq.
                            wxApi.registerApp(req.appId);
                            wxApi.sendReq(req);
                        }
                    }
                });
    }

    @Override
    public void initClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Example: tapping the cell at index 4 (value 50) shows ￥50 and sets amount to
                // 5000.
                selectedPosition = i;
                moneyTv.setText("￥"+ baseQuickAdapter.getData().get(i));
                amount = ((int)baseQuickAdapter.getData().get(i))*100;
                // Rebinds every cell so the previous cell loses its selected state and the tapped
                // one gains it.
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {

    }

    public void initToolBar(String title) {
        if (toolBar == null) {
            return;
        }

        // On API 19 and later the toolbar is padded at the top by the status bar height; older
        // versions get no padding.
        if (Build.VERSION.SDK_INT >= 19) {
            toolBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        if (mToolBarLeftImageView != null) {
            //左上角 图标点击关闭
            mToolBarLeftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        if (mToolBarTitle != null) {
            mToolBarTitle.setText(title);
        }
    }

    @Override
    public void initView() {
        wxApi = WXAPIFactory.createWXAPI(this, null);
        initToolBar("充值");
        // Three columns, so the nine amounts fill three rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rechargeRv.setLayoutManager(manager);
        adapter = new RechargeAdapter(Arrays.asList(amounts));
        rechargeRv.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Paired with onStart: registration lasts from the first onStart until destruction, so pay
        // results posted while the activity is stopped are still delivered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard matters because onStart runs each time the activity comes back to the
        // foreground, and EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread. An errCode of 0 starts a server check of orderId; any other
     * code shows the failure toast without querying the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payBack(PayResponse payResponse) {
        if (payResponse.errCode == 0) {
            //微信支付成功的回调,验证结果
            HttpClientFactory.createDefaultService(RechargeActivity.this)
                    .queryOrders(AccountManager.getInstance().getAccount().auth_token, orderId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<CommonResponse<String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CommonResponse<String> o) {
                            // The server's message is shown as the verification result; the
                            // response data is not read.
                            showToast(o.message);
                        }
                    });
        }else{
            showToast("充值失败");
        }
    }

    /**
     * Binds each Integer amount to item_recharge and marks the cell at selectedPosition as
     * selected, reading the activity's field at bind time.
     */
    class RechargeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public RechargeAdapter(List<Integer> data) {
            super(R.layout.item_recharge, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Integer o) {
            bindItem(baseViewHolder, o);
        }

        protected void bindItem(BaseViewHolder holder, Integer integer) {
            holder.setText(R.id.tv_money, "￥"+integer);
            // Both branches are needed because recycled views keep their previous selected state.
            if (holder.getAdapterPosition() == selectedPosition) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }
    }
}
