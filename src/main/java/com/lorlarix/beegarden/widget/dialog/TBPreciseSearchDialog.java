/*
 * Shows one goods item in a dialog fragment that cannot be cancelled, and lets the user close it,
 * open its detail page, copy a share command or buy it. newInstance stores the goods as JSON in
 * the arguments. onCreateView decodes that JSON, fills the views and wires the four buttons to the
 * private handlers. copyCommand and buyNow follow the same chain: check login, refresh the account
 * info on an IO thread, send the user to authorisation if relationId is empty, and otherwise make
 * a second request and act on its result on the main thread. One progress dialog spans both
 * requests and is closed by whichever callback ends the chain.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.ShareTempModel;
import com.lorlarix.beegarden.model.TransferModel;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.model.rsp.TransferResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.CenteredImageSpan;

import java.net.UnknownHostException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows one goods item with buttons to close, open its details, copy a share command or buy. The
 * goods is kept in the arguments, so a dialog the system recreates shows it again.
 */
public class TBPreciseSearchDialog extends DialogFragment {

    /**
     * onCreateView replaces this with getActivity(). The click handlers are wired only after that
     * assignment, so they see the hosting Activity and the (Activity) casts below hold.
     */
    private Context context;
    /**
     * Decoded from the arguments in onCreateView. If it is null, every view stays unfilled and no
     * button gets a handler.
     */
    private JdTbGoodsModel.DataBean.RowsBean goods;
    private double pendingAmount = 0;
    private double pendingCoupon = 0;
    private double pendingCommission = 0;
    /**
     * Transfer data from the last successful buyItem reply, handed to JumpUtils.openTransfer.
     */
    private TransferModel transfer;

    /**
     * Gson serialises the goods into the "goods" argument, so the fragment can be rebuilt from its
     * Bundle alone. The context set here is overwritten in onCreateView, so a recreated instance
     * that lacks it still works.
     */
    public static TBPreciseSearchDialog newInstance(Context context, JdTbGoodsModel.DataBean.RowsBean goods) {
        TBPreciseSearchDialog fragment = new TBPreciseSearchDialog();
        fragment.context = context;
        Bundle args = new Bundle();
        args.putString("goods", new Gson().toJson(goods));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The goods is read back from the same "goods" key that newInstance wrote.
        goods = new Gson().fromJson(getArguments().getString("goods"), JdTbGoodsModel.DataBean.RowsBean.class);
        Window window = getDialog().getWindow();
        // requestFeature must run before the dialog's content is set, and DialogFragment sets it
        // only after onCreateView returns, so the call belongs here.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The content frame is passed only so the root gets proper layout params. attachToRoot is
        // false because DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_tb_precise_search, (ViewGroup) window.findViewById(android.R.id.content), false);
        // With both settings off, neither an outside touch nor the back key closes the dialog.
        // Only the handlers below dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the screen behind the transparent window to 65 percent.
        params.dimAmount = 0.65f;
        window.setAttributes(params);
        ImageView mClose = view.findViewById(R.id.dialog_close);
        SimpleDraweeView mImage = view.findViewById(R.id.good_image_url);
        TextView mName = view.findViewById(R.id.tv_good_name);
        TextView mPriceAfterCoupons = view.findViewById(R.id.tv_priceAfterCoupons);
        TextView mPrice = view.findViewById(R.id.tv_price_text);
        TextView mCoupon = view.findViewById(R.id.tv_coupon);
        TextView mEarn = view.findViewById(R.id.tv_earn);
        TextView mUpdate = view.findViewById(R.id.tv_update);
        TextView mOneKeyBuy = view.findViewById(R.id.tv_one_key_buy);
        TextView mCopyCommand = view.findViewById(R.id.tv_copy_command);
        LinearLayout llWatchDetail = view.findViewById(R.id.ll_watch_detail);
        if (goods != null) {
            mImage.setImageURI(goods.getPic());
            // The three leading spaces make room for the platform logo. The span covers indices 0
            // and 1 and leaves index 2 as a gap, so a title "Tea" shows as logo, space, "Tea".
            // With no logo the spaces stay as a plain indent.
            SpannableStringBuilder builder = new SpannableStringBuilder("   " + goods.getTitle());
            // getShop() + "" turns the shop value into a string for the lookup; a null shop
            // becomes the text "null".
            CenteredImageSpan imageSpan = JumpUtils.getPlatformLogo(context, goods.getShop() + "");
            if (imageSpan != null) {
                builder.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mName.setText(builder);
            mPriceAfterCoupons.setText(String.format("¥%s", MoneyUtils.formatNumber(goods.getPriceAfterCoupons())));
            // A coupon of zero or less hides the coupon label and uses the first price caption.
            // Any positive coupon shows the label with the formatted amount and the second
            // caption.
            if (goods.getCoupon() <= 0) {
                mPrice.setText("特价");
                mCoupon.setVisibility(View.GONE);
            } else {
                mPrice.setText("券后");
                mCoupon.setVisibility(View.VISIBLE);
                mCoupon.setText(String.format("%s元券", MoneyUtils.formatNumber(goods.getCoupon())));
            }
            // The earnings badge and the upgrade label are both GONE when the user is logged out
            // or the commission is not positive.
            if (!AccountManager.getInstance().isLoggedIn() || goods.getCommfee() <= 0) {
                mEarn.setVisibility(View.GONE);
                mUpdate.setVisibility(View.GONE);
            } else {
                mEarn.setVisibility(View.VISIBLE);
                mEarn.setText(String.format(getString(R.string.expected_new_earn_v2), MoneyUtils.formatNumber(goods.getCommfee())));
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#FF5E00"),Color.parseColor("#FCAF02")});
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                int radiusSize = 15;
                // Corner radii are four x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, each 15 dp converted to pixels. With no upgrade amount, all corners
                // are round and the upgrade label is INVISIBLE, so it keeps its space. Otherwise
                // the right corners are square and the label shows the upgrade amount.
                if (goods.getZhuanCommfee() <= 0) {
                    gradientDrawable.setCornerRadii(new float[]{SizeUtils.dp2px(radiusSize), SizeUtils.dp2px(radiusSize), SizeUtils.dp2px(radiusSize),
                            SizeUtils.dp2px(radiusSize), SizeUtils.dp2px(radiusSize), SizeUtils.dp2px(radiusSize), SizeUtils.dp2px(radiusSize), SizeUtils.dp2px(radiusSize)});
                    mUpdate.setVisibility(View.INVISIBLE);
                } else {
                    gradientDrawable.setCornerRadii(new float[]{SizeUtils.dp2px(radiusSize), SizeUtils.dp2px(radiusSize), 0, 0, 0, 0, SizeUtils.dp2px(radiusSize), SizeUtils.dp2px(radiusSize)});
                    mUpdate.setVisibility(View.VISIBLE);
                    mUpdate.setText(String.format(getString(R.string.expected_new_upgrade_v2), MoneyUtils.formatNumber(goods.getZhuanCommfee())));
                }
                mEarn.setBackground(gradientDrawable);
            }
            // Handlers are set only when the goods decoded, so they can read goods without a null
            // check.
            mClose.setOnClickListener(this::closeDialog);
            llWatchDetail.setOnClickListener(this::openDetails);
            mCopyCommand.setOnClickListener(this::copyCommand);
            mOneKeyBuy.setOnClickListener(this::buyNow);
        }
        return view;
    }

    /**
     * Closing and opening details both dismiss first and then clear the clipboard through
     * JumpUtils.
     */
    private void closeDialog(View v) {
        this.dismiss();
        JumpUtils.clearClipboard(MyApplication.mContext);
    }

    private void openDetails(View v) {
        this.dismiss();
        JumpUtils.clearClipboard(MyApplication.mContext);
        // The boolean passed is true exactly when getIsFromES() returns 0. The share and buy
        // requests receive the same flag.
        GoodsDetailsActivity.actionStart(getActivity(), new GoodsDetailDataBean(goods), goods.getIsFromES() == 0);
    }

    private void copyCommand(View v) {
        // When checkLogin returns false, nothing further happens and the goods dialog stays open.
        if (!AccountManager.getInstance().checkLogin(context)) {
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        // The spinner can be cancelled, so the back key closes it, but nothing ties that to the
        // requests, which keep running.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // subscribeOn runs the request on the IO scheduler and observeOn delivers every callback
        // on the main thread, so views, toasts and dialogs can be touched inside them.
        HttpClientFactory.createDefaultService(context).account(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AccountInfoResponse>() {
                    // Left empty on purpose. It fires right after onNext has only started the
                    // share request, so closing the spinner here would hide it while that request
                    // is still running.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(AccountInfoResponse accountInfoResponse) {
                        // Account info is stored only when the flag is expected and data is
                        // present. Any other reply just closes the spinner.
                        if (StatusCodeChecker.isExpectedCode(accountInfoResponse.flag) && accountInfoResponse.data != null) {
                            AccountManager.getInstance().setAccountInfo(accountInfoResponse.data);
                            // relationId is read back from AccountManager after the store. When it
                            // is empty, the user is sent to openTaobaoAuth with the app key and
                            // redirect URI from the fresh info instead of sharing.
                            if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().relationId)) {
                                progressDialog.dismiss();
                                JumpUtils.openTaobaoAuth((Activity) context,
                                        AccountManager.getInstance().getAccountInfo().appkey,
                                        AccountManager.getInstance().getAccountInfo().redirect_uri);
                            } else {
                                // The share request carries the item id, the shop, an empty string
                                // and the same getIsFromES() == 0 flag used for details.
                                HttpClientFactory.createDefaultService(context).share(AccountManager.getInstance().getAccount().auth_token,
                                        goods.getTaobaoItemId(), goods.getShop(), "",
                                        goods.getIsFromES() == 0)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new Subscriber<ShareTempModel>() {
                                            // The spinner closes here when the share request ends
                                            // normally, and in onError when it fails.
                                            @Override
                                            public void onCompleted() {
                                                progressDialog.dismiss();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                progressDialog.dismiss();
                                                // Only an UnknownHostException produces a message.
                                                // Any other failure just closes the spinner
                                                // silently.
                                                if (e instanceof UnknownHostException) {
                                                    ToastUtil.showLong(context, context.getString(R.string.no_network));
                                                }
                                            }

                                            @Override
                                            public void onNext(ShareTempModel model) {
                                                // The goods dialog closes as soon as any reply
                                                // arrives, whatever its flag. A null model leaves
                                                // nothing else to do.
                                                dismiss();
                                                if (model != null) {
                                                    // Success is tested against the literal flag "200".
                                                    // Any other flag shows the server's message as a
                                                    // toast.
                                                    if (model.getFlag().equals("200")) {
                                                        // The returned comment is what goes to the clipboard
                                                        // through JumpUtils.copySuperSearch.
                                                        JumpUtils.copySuperSearch(context, model.getData().getComment());
                                                        ToastUtil.showLong(context, "口令已复制到剪贴板");
                                                        // Launch WeChat if it is installed
                                                        if (JumpUtils.isAppInstalled(context, "com.tencent.mm")) {
                                                            Intent intent = new Intent();
                                                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                                            intent.setAction(Intent.ACTION_MAIN);
                                                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                            // FLAG_ACTIVITY_NEW_TASK starts the other app's
                                                            // launcher activity in that app's own task rather
                                                            // than on top of this one.
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.setComponent(cmp);
                                                            context.startActivity(intent);
                                                        }
                                                    } else {
                                                        ToastUtil.showLong(context, model.getMessage());
                                                    }
                                                }
                                            }
                                        });
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void buyNow(View v) {
        if (!AccountManager.getInstance().checkLogin(context)) {
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Same account refresh as copyCommand, but here relationId is read straight from the
        // response data instead of from AccountManager.
        HttpClientFactory.createDefaultService(context).account(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AccountInfoResponse>() {
                    // Empty for the same reason as in copyCommand: the buy request still owns the
                    // spinner when this fires.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(AccountInfoResponse accountInfoResponse) {
                        if (StatusCodeChecker.isExpectedCode(accountInfoResponse.flag) && accountInfoResponse.data != null) {
                            AccountManager.getInstance().setAccountInfo(accountInfoResponse.data);
                            if (TextUtils.isEmpty(accountInfoResponse.data.relationId)) {
                                progressDialog.dismiss();
                                JumpUtils.openTaobaoAuth((Activity) context,
                                        AccountManager.getInstance().getAccountInfo().appkey,
                                        AccountManager.getInstance().getAccountInfo().redirect_uri);
                            } else {
                                // buyItem takes the same arguments as the share request and
                                // returns transfer data instead of a command.
                                HttpClientFactory.createDefaultService(context).buyItem(AccountManager.getInstance().getAccount().auth_token,
                                        goods.getTaobaoItemId(), goods.getShop(), "",
                                        goods.getIsFromES() == 0)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new Subscriber<TransferResponse>() {
                                            // Closes the spinner on normal completion; onError
                                            // covers failure.
                                            @Override
                                            public void onCompleted() {
                                                progressDialog.dismiss();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                progressDialog.dismiss();
                                                // As with sharing, only a missing host gets a toast.
                                                if (e instanceof UnknownHostException) {
                                                    ToastUtil.showLong(context, context.getString(R.string.no_network));
                                                }
                                            }

                                            @Override
                                            public void onNext(TransferResponse transferResponse) {
                                                // Any reply closes the goods dialog and clears the
                                                // clipboard before the flag is checked, so a failed
                                                // buy also leaves the clipboard empty.
                                                dismiss();
                                                JumpUtils.clearClipboard(MyApplication.mContext);
                                                if (transferResponse != null) {
                                                    if (StatusCodeChecker.isExpectedCode(transferResponse.flag)) {
                                                        // The transfer data is kept in the field but opened
                                                        // only when the goods has a shop. With a null shop,
                                                        // nothing visible follows a successful reply.
                                                        transfer = transferResponse.data;
                                                        if (goods.getShop() != null) {
                                                            JumpUtils.openTransfer((Activity) context, goods.getShop(), transfer);
                                                        }
                                                    } else {
                                                        // A flag that StatusCodeChecker rejects shows the
                                                        // server's message instead.
                                                        ToastUtil.showLong(context, transferResponse.message);
                                                    }
                                                }
                                            }
                                        });
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}
