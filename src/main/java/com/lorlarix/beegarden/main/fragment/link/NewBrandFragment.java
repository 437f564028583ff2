/*
 * Shows a pull-to-refresh, paged list of brands for the tab index given to newInstance. Each row
 * has a logo, a name and up to three goods. initView reads that index and wires the RecyclerView,
 * adapter and item spacing. On tab 0 it also adds a header with a horizontal strip of channel
 * tiles and a pulsing image. It then fills the channels and requests page 1. A swipe-refresh
 * resets page to 1 and load-more increments it; both go through loadBrands. Its subscriber clears
 * the list on page 1, appends the results, and steps page back when a later page fails. onDestroy
 * cancels the header animation.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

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
import com.lorlarix.beegarden.main.search.HotChannelsGoodActivity;
import com.lorlarix.beegarden.model.rsp.BrandResponse;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewBrandFragment extends BaseFragment {

    private BrandAdapter brandAdapter;
    /**
     * Backs headerAdapter; initView fills it through initChannels on every tab, including tabs
     * that show no header.
     */
    private List<ChannelItem> channels = new ArrayList<>();
    /**
     * Passed to BrandAdapter as its data list; on page 1, handleResponse clears this list and then
     * calls notifyDataSetChanged before adding new brands.
     */
    private List<BrandResponse.brandData> brands = new ArrayList<>();
    /**
     * One-based page sent to getBrandInfo. refreshBrands sets it to 1 and loadMoreBrands
     * increments it before requesting. A failed later page decrements it, so the next load-more
     * asks for the same page.
     */
    private int page = 1;
    /**
     * Tab index from the arguments: 0 adds the channel header, and position+1 is sent as the
     * second argument of getBrandInfo.
     */
    private int position;
    private BaseQuickAdapter<ChannelItem, BaseViewHolder> headerAdapter;
    /**
     * Kept so onDestroy can stop the infinite header scaling; stays null on every tab except 0.
     */
    private AnimatorSet headerAnimatorSet;

    /**
     * Stores the tab index under the "position" key, which initView reads back with a default of
     * 0.
     */
    public static NewBrandFragment newInstance(int position) {
        NewBrandFragment frag = new NewBrandFragment();
        final Bundle args = new Bundle();
        args.putInt("position", position);
        frag.setArguments(args);
        return frag;
    }

    private void loadBrands() {
        // Builds the request from the current page and position. It runs on the IO scheduler and
        // delivers to the main thread, so the adapter and spinner are only touched on the UI
        // thread. Example: a load-more from page 1 sets page to 2 and calls getBrandInfo(2,
        // position+1).
        HttpClientFactory.createLoggingService(context).getBrandInfo(page, position+1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber< BrandResponse>() {

                    // Receives the one response passed on by onNext. Example: a refresh that
                    // returns 20 brands clears the list, appends 20 and leaves load-more active. A
                    // page of 7 also calls loadMoreEnd to mark the end of the data.
                    public void handleResponse(BrandResponse response) {
                        // Stopped first so the spinner ends on both the success path and the
                        // failed-status path.
                        mSwipe.setRefreshing(false);
                        // A null response or an unexpected status stops the refresh spinner and
                        // leaves the list as it was. A pending load-more is marked failed and its
                        // page is stepped back.
                        if (response != null && StatusCodeChecker.isExpectedCode(response.status)){
                            // Only a page-1 result replaces the list; later pages append after the
                            // brands already shown.
                            if (page == 1){brands.clear();brandAdapter.notifyDataSetChanged();}
                            brandAdapter.addData(response.data.brand_info);
                            brandAdapter.loadMoreComplete();
                            // 20 is taken as the full page size: 19 or fewer brands ends
                            // load-more, while exactly 20 leaves it active for another request.
                            if (response.data.brand_info.size() < 20) {
                                brandAdapter.loadMoreEnd();
                            }
                        } else if (page > 1) {
                            // Undoes the increment made by loadMoreBrands so a retry after
                            // loadMoreFail requests the same page; page 1 is never stepped below
                            // 1.
                            page--;
                            brandAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipe.setRefreshing(false);
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context,getString(R.string.no_network));
                        }
                        if (page > 1) {
                            page--;
                            brandAdapter.loadMoreFail();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BrandResponse brandResponse) {
                        handleResponse(brandResponse);
                    }
                });
    }

    /**
     * Assigned by NewBrandFragment_ViewBinding from the inflated layout; left non-private because
     * that class writes them directly.
     */
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.recycler_brand)
    RecyclerView mRecyclerBrand;

    @Override
    protected int getLayoutId() {
        // The layout must hold views with ids swipe and recycler_brand, since the binding requires
        // both.
        return R.layout.fragment_brand_item;
    }

    @Override
    public void initView(View view) {
        // Read first because the header choice below and every loadBrands call depend on it.
        position=getArguments().getInt("position",0);
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent);
        mRecyclerBrand.setHasFixedSize(true);

        brandAdapter = new BrandAdapter(brands);
        mRecyclerBrand.setAdapter(brandAdapter);
        mRecyclerBrand.setLayoutManager(new LinearLayoutManager(context));
        // Load-more goes through loadMoreBrands, which advances page before loading.
        brandAdapter.setOnLoadMoreListener(this::loadMoreBrands, mRecyclerBrand);

        mRecyclerBrand.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets 14dp on both sides and 12dp on top. Only the last brand item,
                // counted after any header, gets a 12dp bottom.
                outRect.left = DensityUtils.dpToPx(context, 14);
                outRect.right = DensityUtils.dpToPx(context, 14);
                outRect.top = DensityUtils.dpToPx(context, 12);
                // Example: with one header and 30 brands, the last brand sits at layout position 1
                // + 30 - 1 = 30. On a tab without a header the count is 0, so the last brand is at
                // 29.
                if (parent.getChildLayoutPosition(view) == brandAdapter.getHeaderLayoutCount() + brandAdapter.getData().size() - 1) {
                    outRect.bottom = DensityUtils.dpToPx(context, 12);
                }
            }
        });

        // Only the first tab gets the channel header; other tabs leave headerAdapter and
        // headerAnimatorSet null.
        if(position==0) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.header_brand, null);
            SimpleDraweeView amRightTv = (SimpleDraweeView) headerView.findViewById(R.id.am_right_tv);
            RecyclerView headRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_head);
            headRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Each ChannelItem becomes one tile with two halves. The top uses logoUrl, name, type
            // and url; the bottom uses imageUrl, subtitle, category and shopId.
            headerAdapter = new BaseQuickAdapter<ChannelItem, BaseViewHolder>(R.layout.item_brand_logo, channels) {

                @Override
                protected void convert(BaseViewHolder helper, ChannelItem item) {
                    bindChannel(helper, item);
                }

                protected void bindChannel(final BaseViewHolder helper, final ChannelItem channel) {
                    SimpleDraweeView simpleIv = helper.getView(R.id.simple_iv);
                    SimpleDraweeView simpleIv1 = helper.getView(R.id.simple_iv1);
                    simpleIv.setImageURI(channel.logoUrl);
                    simpleIv1.setImageURI(channel.imageUrl);
                    helper.setText(R.id.tv_name, channel.name);
                    helper.setText(R.id.tv_name1, channel.subtitle);
                    // Top half: type 1 opens channel.url in the web activity. Any other type opens
                    // a shop page built from the id held in url.
                    helper.getView(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, BaseWebActivity.class);
                            if(channel.type==1){
                                intent.putExtra("url", channel.url);
                                mContext.startActivity(intent);
                            }else{
                                // The same shop-page prefix is used by the bottom half for
                                // category 2 and by openShop for brand rows.
                                intent.putExtra("url", "https://shop.m.taobao.com/shop/shop_index.htm?shop_id=" + channel.url);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    helper.getView(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, BaseWebActivity.class);
                            // 1: open shopId as a url, 2: open shop page, 3 and 4: open a goods channel list
                            if(channel.category==1){
                                intent.putExtra("url", channel.shopId);
                                mContext.startActivity(intent);
                            }else if(channel.category==2){
                                intent.putExtra("url", "https://shop.m.taobao.com/shop/shop_index.htm?shop_id=" + channel.shopId);
                                mContext.startActivity(intent);
                            }else if(channel.category==3){
                                // Categories 3 and 4 replace the web intent with a channel-list
                                // intent. It carries a fixed title, a commissionType of 24 or 25
                                // and an empty img. Any category outside 1 to 4 starts nothing on
                                // tap.
                                intent = new Intent(mContext, HotChannelsGoodActivity.class);
                                String title1="聚划算";
                                intent.putExtra("title", title1);
                                intent.putExtra("commissionType",Integer.parseInt("24"));
                                intent.putExtra("img", "");
                                mContext.startActivity(intent);
                            }else if(channel.category==4){
                                intent = new Intent(mContext, HotChannelsGoodActivity.class);
                                String title="淘抢购";
                                intent.putExtra("title", title);
                                intent.putExtra("commissionType",Integer.parseInt("25"));
                                intent.putExtra("img", "");
                                mContext.startActivity(intent);
                            }
                        }
                    });

                }
            };
            // The pulsing image on the header is loaded from a fixed address.
            amRightTv.setImageURI("https://video.media.example/blackArray.png");
            List<Animator> stopAllAnimatorList = new ArrayList<>();
            // Each scale animator goes 0.3 to 0.6 to 1.0 over 1000 ms and repeats forever,
            // restarting from 0.3 on each cycle.
            ObjectAnimator brandTitleSMX = ObjectAnimator.ofFloat(amRightTv,
                    "scaleX", 0.3f, 0.6f, 1.0f);
            brandTitleSMX.setDuration(1000);
            brandTitleSMX.setRepeatCount(Animation.INFINITE);
            stopAllAnimatorList.add(brandTitleSMX);
            ObjectAnimator brandTitleSMY = ObjectAnimator.ofFloat(amRightTv,
                    "scaleY", 0.3f, 0.6f, 1.0f);
            brandTitleSMY.setDuration(1000);
            brandTitleSMY.setRepeatCount(Animation.INFINITE);
            brandTitleSMX.start();
            brandTitleSMY.start();
            stopAllAnimatorList.add(brandTitleSMY);
            // Both animators are also played through this set, which is kept in headerAnimatorSet
            // so onDestroy can reach them.
            AnimatorSet stopAllAnimatorSet = new AnimatorSet();
            stopAllAnimatorSet.playTogether(stopAllAnimatorList);
            stopAllAnimatorSet.start();
            headerAnimatorSet = stopAllAnimatorSet;
            headRecycler.setAdapter(headerAdapter);
            brandAdapter.addHeaderView(headerView);
        }
        // Runs on every tab and appends the 16 fixed items on each call, so channels grows if
        // initView runs again.
        initChannels();
        // The first load uses page 1, the field's starting value.
        loadBrands();
    }

    @Override
    public void initData() {
        // A pull resets page to 1 through refreshBrands, so the next response replaces the list.
        mSwipe.setOnRefreshListener(this::refreshBrands);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void onDestroy() {
        // Cancels the infinite header animations so they stop driving amRightTv once the fragment
        // is destroyed; nulling the field turns a second call into a no-op.
        if (headerAnimatorSet != null) {
            headerAnimatorSet.cancel();
            // Each child is cancelled as well, since both were also started on their own before
            // being added to the set.
            for (Animator animator : headerAnimatorSet.getChildAnimations()) {
                animator.cancel();
            }
            headerAnimatorSet = null;
        }
        super.onDestroy();
    }

    private void refreshBrands() {
        // Refresh always restarts at page 1 so handleResponse clears the list before adding.
        page = 1;
        loadBrands();
    }

    private void loadMoreBrands() {
        // Incremented before the request; handleResponse and onError step it back if that page
        // fails.
        page++;
        loadBrands();
    }

    /**
     * Binds one brandData per row with item_brand and holds the row's click handlers for its goods
     * images and shop link.
     */
    class BrandAdapter extends BaseItemDraggableAdapter<BrandResponse.brandData, BaseViewHolder> {
        public BrandAdapter(List<BrandResponse.brandData> data){
            super(R.layout.item_brand,data);
        }

        private void openShop(BrandResponse.brandData brandModel, View view){
            // A brand with a shopid opens its shop page in the web activity, titled with the brand
            // name. A null or empty shopid shows a toast instead.
            if(!TextUtils.isEmpty(brandModel.shopid)){
                Intent intent = new Intent(activity, BaseWebActivity.class);
                intent.putExtra("title", brandModel.fq_brand_name);
                intent.putExtra("url", "https://shop.m.taobao.com/shop/shop_index.htm?shop_id=" + brandModel.shopid);
                mContext.startActivity(intent);

            }else{
                ToastUtil.showLong(mContext, "上新中...");
            }

        }


        /**
         * openFirstGoods, openSecondGoods and openThirdGoods open goods details for item 0, 1 or
         * 2. Each passes that item's getTaobaoItemId and getShop and needs the list to hold that
         * index.
         */
        private void openThirdGoods(BrandResponse.brandData brandModel, View view){
            GoodsDetailsActivity.actionStart(activity,"",brandModel.item.get(2).getTaobaoItemId()
                    ,"",brandModel.item.get(2).getShop(),false,false);
        }

        private void openSecondGoods(BrandResponse.brandData brandModel, View view){
            GoodsDetailsActivity.actionStart(activity,"",brandModel.item.get(1).getTaobaoItemId()
                    ,"",brandModel.item.get(1).getShop(),false,false);
        }

        private void openFirstGoods(BrandResponse.brandData brandModel, View view){
            GoodsDetailsActivity.actionStart(activity,"",brandModel.item.get(0).getTaobaoItemId()
                    ,"",brandModel.item.get(0).getShop(),false,false);
        }

        @Override
        protected void convert(BaseViewHolder helper, BrandResponse.brandData item) {
            bindBrand(helper, item);
        }

        /**
         * Shows one slot per goods item, up to three: ll_1 for item 0, ll_2 for item 1, ll_3 for
         * item 2. Example: 2 items show ll_1 and ll_2 and hide ll_3. 0 items, or more than 3, hide
         * all three slots.
         */
        protected void bindBrand(BaseViewHolder helper, BrandResponse.brandData brandModel) {
            SimpleDraweeView ivBrandLogo = helper.getView(R.id.iv_brandlogo);
            SimpleDraweeView simpleIv1 = helper.getView(R.id.simpleIv1);
            SimpleDraweeView simpleIv2 = helper.getView(R.id.simpleIv2);
            SimpleDraweeView simpleIv3 = helper.getView(R.id.simpleIv3);
            ivBrandLogo.setImageURI(brandModel.brand_logo);
            System.out.println();
            helper.setText(R.id.tv_brandName,brandModel.fq_brand_name);

            // Every branch sets all three slots, so a recycled row never keeps visibility left
            // over from another brand.
            if (brandModel.item.size()==3){
                helper.setVisible(R.id.ll_3,true);
                simpleIv3.setImageURI(brandModel.item.get(2).getPic());
                helper.setText(R.id.tv_name3,brandModel.item.get(2).getTitle());
                // Prices are shown as ￥ followed by getPriceAfterCoupons.
                helper.setText(R.id.tv_afterPrice3,"￥"+brandModel.item.get(2).getPriceAfterCoupons());

                helper.setVisible(R.id.ll_2,true);
                simpleIv2.setImageURI(brandModel.item.get(1).getPic());
                helper.setText(R.id.tv_name2,brandModel.item.get(1).getTitle());
                helper.setText(R.id.tv_afterPrice2,"￥"+brandModel.item.get(1).getPriceAfterCoupons());

                helper.setVisible(R.id.ll_1,true);
                simpleIv1.setImageURI(brandModel.item.get(0).getPic());
                helper.setText(R.id.tv_name1,brandModel.item.get(0).getTitle());
                helper.setText(R.id.tv_afterPrice1,"￥"+brandModel.item.get(0).getPriceAfterCoupons());
            }else if(brandModel.item.size()==2){
                helper.setVisible(R.id.ll_3,false);

                helper.setVisible(R.id.ll_2,true);
                simpleIv2.setImageURI(brandModel.item.get(1).getPic());
                helper.setText(R.id.tv_name2,brandModel.item.get(1).getTitle());
                helper.setText(R.id.tv_afterPrice2,"￥"+brandModel.item.get(1).getPriceAfterCoupons());

                helper.setVisible(R.id.ll_1,true);
                simpleIv1.setImageURI(brandModel.item.get(0).getPic());
                helper.setText(R.id.tv_name1,brandModel.item.get(0).getTitle());
                helper.setText(R.id.tv_afterPrice1,"￥"+brandModel.item.get(0).getPriceAfterCoupons());
            }else if(brandModel.item.size()==1){
                helper.setVisible(R.id.ll_3,false);

                helper.setVisible(R.id.ll_2,false);

                helper.setVisible(R.id.ll_1,true);
                simpleIv1.setImageURI(brandModel.item.get(0).getPic());
                helper.setText(R.id.tv_name1,brandModel.item.get(0).getTitle());
                helper.setText(R.id.tv_afterPrice1,"￥"+brandModel.item.get(0).getPriceAfterCoupons());
            }else {
                helper.setVisible(R.id.ll_3,false);

                helper.setVisible(R.id.ll_2,false);

                helper.setVisible(R.id.ll_1,false);
            }

            // Listeners are set on every bind, including hidden slots, and each one indexes item
            // directly for its slot.
            helper.getView(R.id.simpleIv1).setOnClickListener((v) -> {
                openFirstGoods(brandModel, v);
            });
            helper.getView(R.id.simpleIv2).setOnClickListener((v) -> {
                openSecondGoods(brandModel, v);
            });
            helper.getView(R.id.simpleIv3).setOnClickListener((v) -> {
                openThirdGoods(brandModel, v);
            });
            // The shop link is bound for every brand; openShop decides between opening the page
            // and showing the toast.
            helper.getView(R.id.jumpTaoB).setOnClickListener((v) -> {
                openShop(brandModel, v);
            });
        }
    }




    /**
     * The first four tiles use type 1 with a full url and categories 1, 1, 3, 4. The remaining
     * twelve use type 2 and category 2, so both halves open shop pages built from numeric ids.
     */
    void initChannels() {
        channels.add(new ChannelItem("天猫超市", "天猫女装", "http://img.assets.example/apk_img/%E5%A4%A9%E7%8C%AB%E8%B6%85%E5%B8%82.png","http://img.assets.example/apk_img/%E5%8D%A0%E4%BD%8DLOGO%281%29.png",1,1,"https://chaoshi.m.tmall.com/?pos=2&acm=201704071.1003.2.3900361&_ig=shoumao&scm=1003.2.201704071.OTHER_1533152117937_3900361&spm=a211ue.11501597.icon.2","https://pages.tmall.com/wow/a/act/tmall/tmc/22351/wupr?spm=a211oj.12866448.leftnav007.3.7d481e46vr7QjT&wh_pid=industry-160899&acm=lb-zebra-496719-6537891.1003.4.5950406&scm=1003.4.lb-zebra-496719-6537891.OTHER_15571990707271_5950406"));
        channels.add(new ChannelItem("天猫国际", "天猫电器","http://img.assets.example/apk_img/%E5%A4%A9%E7%8C%AB%E5%9B%BD%E9%99%85.png", "http://img.assets.example/apk_img/%E5%8D%A0%E4%BD%8DLOGO%283%29.png",1,1,"https://pages.tmall.com/wow/jinkou/act/zhiying?wh_from=icon&pos=3&acm=201704071.1003.2.3900361&scm=1003.2.201704071.OTHER_1535537301430_3900361&spm=a211ue.11501597.icon.3","https://3c.tmall.com/"));
        channels.add(new ChannelItem("天猫母婴", "聚划算","http://img.assets.example/apk_img/%E5%8D%A0%E4%BD%8DLOGO%284%29.png", "http://img.assets.example/apk_img/%E5%8D%A0%E4%BD%8DLOGO%285%29.png",1,3,"https://pages.tmall.com/wow/a/act/tmall/tmc/22351/wupr?spm=a211oj.12860083.leftnav007.13.701519e365w5of&wh_pid=industry-161210&acm=lb-zebra-496719-6537891.1003.4.5989648&scm=1003.4.lb-zebra-496719-6537891.OTHER_15577758346951_5989648","https://ju.taobao.com/"));
        channels.add(new ChannelItem("天猫美妆", "淘抢购","http://img.assets.example/apk_img/%E5%8D%A0%E4%BD%8DLOGO%286%29.png", "http://img.assets.example/apk_img/%E5%8D%A0%E4%BD%8DLOGO%287%29.png",1,4,"https://pages.tmall.com/wow/a/act/tmall/tmc/22351/wupr?spm=a211oj.12871458.leftnav007.14.605f3908Y3OK9g&wh_pid=industry-160921&acm=lb-zebra-496719-6537891.1003.4.5989648&scm=1003.4.lb-zebra-496719-6537891.OTHER_15577754499462_5989648","http://m.taobao-taoqianggou.com/"));

        channels.add(new ChannelItem("松下电器", "沙宣","http://img03.taobaocdn.com:80/tfscom/TB1bG3iDq6qK1RjSZFmXXX0PFXa","http://img01.taobaocdn.com:80/tfscom/TB1ccH0DsbpK1RjSZFyXXX_qFXa",2,2,"124666215","157092621"));
        channels.add(new ChannelItem("悦诗风吟", "digeon","http://img02.taobaocdn.com:80/tfscom/TB1RdY3DAPoK1RjSZKbXXX1IXXa","http://img01.taobaocdn.com:80/tfscom/TB199L1DxTpK1RjSZFMXXbG_VXa",2,2,"73206491","129207716"));
        channels.add(new ChannelItem("养生堂", "三诺","http://img03.taobaocdn.com:80/tfscom/TB1_dP6DsfpK1RjSZFOXXa6nFXa","http://img04.taobaocdn.com:80/tfscom/TB1MOfqDCzqK1RjSZPcXXbTepXa",2,2,"127596423","361034923"));
        channels.add(new ChannelItem("大东", "好巴适","http://img02.taobaocdn.com/tfscom/TB1v326DAvoK1RjSZFwXXciCFXa","http://img.haodanku.com/FtAImwgm8QVLrhIoXS95Z-9Msw2B",2,2,"575731527","401241981"));
        channels.add(new ChannelItem("洁柔", "韩都衣舍","http://img.assets.example/apk_img/%E6%B4%81%E6%9F%94.png", "http://img.assets.example/apk_img/%E9%9F%A9%E9%83%BD%E8%A1%A3%E8%88%8D.png",2,2,"152707386","58501945"));
        channels.add(new ChannelItem("美的", "晨光","http://img.assets.example/apk_img/%E7%BE%8E%E7%9A%84.png", "http://img.assets.example/apk_img/%E6%99%A8%E5%85%89.png",2,2,"278022671","441270403"));
        channels.add(new ChannelItem("金利来", "飞利浦","http://img.assets.example/apk_img/%E9%87%91%E5%88%A9%E6%9D%A5.png","http://img.assets.example/apk_img/%E9%A3%9E%E5%88%A9%E6%B5%A6.png",2,2,"72582254","592683075"));
        channels.add(new ChannelItem("百草味", "海底捞","http://img02.taobaocdn.com:80/tfscom/TB1JCfSDwTqK1RjSZPhXXXfOFXa","http://img04.taobaocdn.com:80/tfscom/TB1glkiDAvoK1RjSZFNXXcxMVXa",2,2,"35371228","113813505"));
        channels.add(new ChannelItem("罗蒙", "心相印","http://img03.taobaocdn.com:80/tfscom/TB1jWj3DAvoK1RjSZFDXXXY3pXa","http://img01.taobaocdn.com:80/tfscom/TB1tyzUDrPpK1RjSZFFXXa5PpXa",2,2,"516392081","115036241 "));
        channels.add(new ChannelItem("达芙妮", "南极人","http://img03.taobaocdn.com:80/tfscom/TB1NE25DwHqK1RjSZFkXXX.WFXa","http://img04.taobaocdn.com:80/tfscom/TB1yXj2DpzqK1RjSZFCXXbbxVXa",2,2,"66612882","104142144"));
        channels.add(new ChannelItem("恒源祥", "卓诗尼","http://img03.taobaocdn.com:80/tfscom/TB1l8H1DxTpK1RjSZFMXXbG_VXa","http://img01.taobaocdn.com:80/tfscom/TB19x2UDrPpK1RjSZFFXXa5PpXa",2,2,"274235271","507624633"));
        channels.add(new ChannelItem("舒克", "老管家","http://img.haodanku.com/FpCTb9p-hdBMzBiAqm0pZp_pxhDw","http://img.haodanku.com/FiCL27IDiIEBdQk2czMNii8dxWgh",2,2,"578843784","60274465"));
    }


    /**
     * Holder for one header tile. Whether url and shopId hold a full link or a numeric shop id
     * depends on type and category, as bindChannel reads them.
     */
    class ChannelItem {
        public String name;
        public String subtitle;
        public String logoUrl;
        public String imageUrl;
        public int type;
        public int category;
        public String url;
        public String shopId;

        public ChannelItem(String name, String subtitle,String  logoUrl, String imageUrl,int type,int category,String url,String shopId) {
            this.name = name;
            this.subtitle = subtitle;
            this.logoUrl = logoUrl;
            this.imageUrl = imageUrl;
            this.type=type;
            this.category=category;
            this.url=url;
            this.shopId=shopId;
        }
    }

}
