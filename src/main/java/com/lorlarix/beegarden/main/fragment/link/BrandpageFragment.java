/*
 * Shows a paged list of brands, each with a logo, a name and up to three products. initView builds
 * the adapter over the shared brands list and hooks up load-more, which bumps page and calls
 * loadBrands; initClick resets page to 1 and loads the first page. loadBrands fetches on the io
 * scheduler and delivers on the main thread. There handleBrands appends results and drives the
 * adapter's load-more state, and onError rolls page back. BrandAdapter binds each brand to its row
 * and wires taps to a goods detail screen or a shop web page.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.rsp.BrandResponse;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BrandpageFragment extends BaseFragment {

    @BindView(R.id.recycleview)
    RecyclerView mRecycleview;

    /**
     * One-based page number sent with each request; load-more increments it, initClick resets it
     * to 1, and a failed load-more decrements it back.
     */
    private int page =1;
    /**
     * Read from the fragment arguments in initView and passed unchanged with every brand request.
     */
    private int commissionType =0;

    /**
     * Backing list given to the adapter; handleBrands clears it before appending the first page,
     * so a reload replaces earlier rows.
     */
    private List<BrandResponse.brandData> brands = new ArrayList<>();
    /**
     * Holds only the latest request's subscription, since each loadBrands call overwrites it;
     * onDestroy unsubscribes that one.
     */
    private Subscription brandSubscription;
    BrandAdapter brandAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand_page;
    }

    @Override
    public void initView(View view) {
        // getArguments() must be non-null here; a missing commissionType key reads as 0.
        commissionType = getArguments().getInt("commissionType");
        mRecycleview.setHasFixedSize(true);
        brandAdapter =new BrandAdapter(brands);
        mRecycleview.setAdapter(brandAdapter);
        mRecycleview.setLayoutManager(new LinearLayoutManager(context));
        // Each load-more request advances to the next page before fetching it.
        brandAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void  onLoadMoreRequested() {
                page++;
                loadBrands();
            }
        }, mRecycleview);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // Starts again from the first page, so handleBrands clears the existing rows before adding
        // new ones.
        page =1;
        loadBrands();
    }

    @Override
    public void onDestroy() {
        if (brandSubscription != null) {
            brandSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void loadBrands() {
        // subscribeOn puts the network call on the io scheduler and observeOn moves the callbacks
        // to the main thread, where the adapter and toasts are touched.
        brandSubscription = HttpClientFactory.createLoggingService(context).getBrandInfo(page,commissionType).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    public void handleBrands(BrandResponse brandResponse) {
                        // A null response or an unexpected status is ignored, leaving the
                        // adapter's load-more state unchanged.
                        if (brandResponse != null) {
                            if (StatusCodeChecker.isExpectedCode(brandResponse.status)) {
                                if (page == 1) {
                                    brands.clear();
                                }
                                // addData appends after the current rows; for page 1 the list was
                                // just emptied.
                                brandAdapter.addData(brandResponse.data.brand_info);
                                brandAdapter.loadMoreComplete();
                                // A page with fewer than 20 brands is taken as the last one: 7
                                // results end loading, while 20 leave load-more active.
                                if (brandResponse.data.brand_info.size() < 20) {
                                    brandAdapter.loadMoreEnd();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unknown-host failure shows a message. A failed load-more is
                        // marked failed and its page is requested again on retry.
                        if (page > 1) {
                            // For example, a failed request for page 3 sets page back to 2, so the
                            // next load-more increments it to 3 again.
                            page--;
                            brandAdapter.loadMoreFail();
                        }
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber receives Object, so each emission is cast to
                        // BrandResponse here.
                        handleBrands((BrandResponse)o);
                    }
                });
    }



    /**
     * Binds BrandResponse.brandData rows using item_brand; because of the raw types, each bound
     * object is cast in convert.
     */
    class BrandAdapter extends BaseItemDraggableAdapter {

        public BrandAdapter(List data) {
            super(R.layout.item_brand, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object o) {
            fillItem(holder, (BrandResponse.brandData) o);
        }

        /**
         * Fills the logo and name, then shows one product slot per item: item 0 goes to slot 1,
         * item 1 to slot 2 and item 2 to slot 3. Slots for missing items are hidden explicitly
         * because row views are recycled and would otherwise keep a previous brand's content.
         */
        protected void fillItem(BaseViewHolder holder, final BrandResponse.brandData brand) {
            SimpleDraweeView iv_brandlogo =  (SimpleDraweeView)holder.getView(R.id.iv_brandlogo);
            SimpleDraweeView simpleIv1 =  (SimpleDraweeView)holder.getView(R.id.simpleIv1);
            SimpleDraweeView simpleIv2 =  (SimpleDraweeView)holder.getView(R.id.simpleIv2);
            SimpleDraweeView simpleIv3 =  (SimpleDraweeView)holder.getView(R.id.simpleIv3);
            iv_brandlogo.setImageURI(brand.brand_logo);
            System.out.println();
            holder.setText(R.id.tv_brandName, brand.fq_brand_name);
            // Three items fill all three slots; each image uses pic_small and falls back to pic
            // when pic_small is empty.
            if (brand.item.size() == 3) {
                {
                    //第一个
                    holder.setVisible(R.id.ll_3, true);
                 simpleIv3.setImageURI(TextUtils.isEmpty(brand.item.get(2).getPic_small())?brand.item.get(2).getPic():brand.item.get(2).getPic_small());
                    holder.setText(R.id.tv_name3, brand.item.get(2).getTitle());
                    holder.setText(R.id.tv_afterPrice3, "￥"+brand.item.get(2).getPriceAfterCoupons());

                    //第二个
                    holder.setVisible(R.id.ll_2, true);
                    simpleIv2.setImageURI(TextUtils.isEmpty(brand.item.get(1).getPic_small())?brand.item.get(1).getPic():brand.item.get(1).getPic_small());
                    holder.setText(R.id.tv_name2, brand.item.get(1).getTitle());
                    holder.setText(R.id.tv_afterPrice2, "￥"+brand.item.get(1).getPriceAfterCoupons());
                    //第三个
                    holder.setVisible(R.id.ll_1, true);
                    simpleIv1.setImageURI(TextUtils.isEmpty(brand.item.get(0).getPic_small())?brand.item.get(0).getPic():brand.item.get(0).getPic_small());
                    holder.setText(R.id.tv_name1, brand.item.get(0).getTitle());
                    holder.setText(R.id.tv_afterPrice1, "￥"+brand.item.get(0).getPriceAfterCoupons());
                }
            } else if (brand.item.size() == 2) {
                {
                    //第1个
                    holder.setVisible(R.id.ll_3, false);
                    holder.setVisible(R.id.ll_2, true);
                    simpleIv2.setImageURI(TextUtils.isEmpty(brand.item.get(1).getPic_small())?brand.item.get(1).getPic():brand.item.get(1).getPic_small());
                    holder.setText(R.id.tv_name2, brand.item.get(1).getTitle());
                    holder.setText(R.id.tv_afterPrice2, "￥"+brand.item.get(1).getPriceAfterCoupons());
                    //第2个
                    holder.setVisible(R.id.ll_1, true);
                    simpleIv1.setImageURI(TextUtils.isEmpty(brand.item.get(0).getPic_small())?brand.item.get(0).getPic():brand.item.get(0).getPic_small());
                    holder.setText(R.id.tv_name1, brand.item.get(0).getTitle());
                    holder.setText(R.id.tv_afterPrice1, "￥"+brand.item.get(0).getPriceAfterCoupons());
                }
            } else if (brand.item.size() == 1) {
                {
                    //第一个
                    holder.setVisible(R.id.ll_3, false);
                    holder.setVisible(R.id.ll_2, false);
                    holder.setVisible(R.id.ll_1, true);
                    simpleIv1.setImageURI(TextUtils.isEmpty(brand.item.get(0).getPic_small())?brand.item.get(0).getPic():brand.item.get(0).getPic_small());
                    holder.setText(R.id.tv_name1, brand.item.get(0).getTitle());
                    holder.setText(R.id.tv_afterPrice1, "￥"+brand.item.get(0).getPriceAfterCoupons());
                }
            }else {
                // Any count other than 1, 2 or 3, including an empty list, hides all three slots.
                holder.setVisible(R.id.ll_3, false);
                holder.setVisible(R.id.ll_2, false);
                holder.setVisible(R.id.ll_1, false);
            }

            //点击事件
            holder.getView(R.id.simpleIv1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping slot 1 opens the goods detail screen for item 0 with its item id and
                    // shop; slots 2 and 3 do the same for items 1 and 2.
                    GoodsDetailsActivity.actionStart(activity, "", brand.item.get(0).getTaobaoItemId(), "", brand.item.get(0).getShop(), false    , false);
                }
            });
            holder.getView(R.id.simpleIv2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailsActivity.actionStart(activity, "", brand.item.get(1).getTaobaoItemId(), "", brand.item.get(1).getShop(), false    , false);
                }
            });
            holder.getView(R.id.simpleIv3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailsActivity.actionStart(activity, "", brand.item.get(2).getTaobaoItemId(), "", brand.item.get(2).getShop(), false    , false);
                }
            });
            holder.getView(R.id.jumpTaoB).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a shop id, the button opens BaseWebActivity on a mobile shop page built
                    // from shopid and titled with the brand name; without one, only a toast is
                    // shown.
                    if(!TextUtils.isEmpty(brand.shopid)){
                        Intent intent = new Intent(activity, BaseWebActivity.class);
                        intent.putExtra("title", brand.fq_brand_name);
                        intent.putExtra("url", "https://shop.m.taobao.com/shop/shop_index.htm?shop_id="+brand.shopid);
                        mContext.startActivity(intent);
                   }else {
                        ToastUtil.showLong(mContext, "上新中...");
                    }
                }
            });
        }

    }

}
