/*
 * Shows a paged, two-column staggered grid of goods for one commission type, with pull-to-refresh
 * and load-more, and opens a video player when an item is tapped. The fields pageNo and goodsList
 * are shared by every step. Refresh resets pageNo to 1, load-more increments it, and fetchGoods
 * requests that page of 20, then either replaces the rows (page 1) or appends them. A failed later
 * page rolls pageNo back, so the next load-more asks for the same page again. Each item's type is
 * set from its position in the page and picks one of two card heights in the adapter.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.mine.activity.GoodsVideoPlayActivity;
import com.lorlarix.beegarden.model.DouYinModel;
import com.lorlarix.beegarden.utils.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShakeGoodsFragment extends BaseFragment {

    /**
     * Handed to the adapter in initView and cleared on a successful first page; it is also the
     * list sent in full to the player screen on tap.
     */
    private List<DouYinModel.DataBean> goodsList = new ArrayList<>();
    GoodsAdapter adapter;
    /**
     * 1-based page that was last requested; set by reloadGoods and loadNextPage, and stepped back
     * when a later page fails.
     */
    private int pageNo = 1;
    /**
     * Read from the arguments in initView, then sent with each request and to the player screen.
     */
    private int commissionType = 0;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.shake_swipe)
    SwipeRefreshLayout mShakeSwiper;

    /**
     * Stores the value under the "commissionType" key; initView reads it through getArguments(),
     * so a fragment built any other way has no arguments to read.
     */
    public static ShakeGoodsFragment newInstance(int value) {
        ShakeGoodsFragment instance = new ShakeGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("commissionType", value);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shake_goods;
    }

    @Override
    public void initView(View view) {
        commissionType = getArguments().getInt("commissionType");
        mShakeSwiper.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        adapter = new GoodsAdapter(goodsList);
        recyclerView.setAdapter(adapter);
        // Two vertical columns; GAP_HANDLING_NONE keeps the manager from shifting items between
        // spans to fill gaps left by the two card heights.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initData() {
        // Pull-to-refresh reloads from page 1, and scrolling to the end of the list asks for the
        // next page.
        mShakeSwiper.setOnRefreshListener(this::reloadGoods);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void initClick() {
        // The first load runs here with the spinner turned on directly, because the refresh
        // listener only fires when the user pulls.
        mShakeSwiper.setRefreshing(true);
        fetchGoods();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(context, GoodsVideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("commissionType", commissionType);
        // The whole loaded list goes to the player, with the tapped index as "id" and the current
        // page as "sku"; the cast works because goodsList is an ArrayList, which is Serializable.
        bundle.putSerializable("list", (Serializable) goodsList);
        bundle.putInt("id", position);
        bundle.putInt("sku", pageNo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void fetchGoods() {
        // Requests page pageNo with 20 items per page; the same 20 decides below when load-more
        // stops.
        HttpClientFactory.createLoggingService(getActivity()).getDouYinList(pageNo, 20, commissionType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DouYinModel>() {
                    @Override
                    public void onCompleted() {
                        mShakeSwiper.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On page 1 a failure only stops the spinner; on later pages pageNo is
                        // stepped back, so the next load-more asks for the failed page again.
                        mShakeSwiper.setRefreshing(false);
                        Log.e("error_log", e.toString());
                        if (pageNo > 1) {
                            --pageNo;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(DouYinModel model) {
                        // Only status 200 counts; any other status takes the same rollback path as
                        // onError for later pages.
                        if (model.getStatus() == 200) {
                            List<DouYinModel.DataBean> beans = model.getData();
                            if (beans != null && beans.size() > 0) {
                                // A non-empty first page replaces all rows, whether it came from
                                // the first load or from a pull-to-refresh.
                                if (pageNo == 1) {
                                    goodsList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                llNoData.setVisibility(View.GONE);
                                // Alternate item types so the staggered grid gets two card heights
                                for (int i = 0; i < beans.size(); i++) {
                                    // The index counts within this page: items 0, 2 and 4 get type
                                    // 1 (taller) and items 1 and 3 get type 2. A full page holds
                                    // 20 items, an even count, so the pattern stays aligned across
                                    // pages.
                                    if (i % 2 == 0) {
                                        beans.get(i).setType(1);
                                    } else {
                                        beans.get(i).setType(2);
                                    }
                                }
                                adapter.addData(beans);
                                adapter.loadMoreComplete();
                                // A short page, for example 13 items, means there are no more
                                // pages, so load-more is switched off; a full page of 20 leaves it
                                // on.
                                if (beans.size() < 20) {
                                    adapter.loadMoreEnd();
                                }
                                llNoData.setVisibility(View.GONE);
                            } else if (pageNo == 1) {
                                llNoData.setVisibility(View.VISIBLE);
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else if (pageNo > 1) {
                            --pageNo;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void loadNextPage() {
        // Incremented before the request so fetchGoods reads the new page; onError and non-200
        // responses undo it.
        ++pageNo;
        fetchGoods();
    }

    private void reloadGoods() {
        // Resetting to 1 makes the next successful response clear the list before adding rows.
        pageNo = 1;
        fetchGoods();
    }

    /**
     * A single layout serves both item types; bindItem resizes the top area and the main image for
     * each item to produce the stagger.
     */
    class GoodsAdapter extends BaseItemDraggableAdapter<DouYinModel.DataBean, BaseViewHolder> {

        GoodsAdapter(List<DouYinModel.DataBean> list) {
            super(R.layout.item_shake_goods_large, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, DouYinModel.DataBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, DouYinModel.DataBean data) {
            SimpleDraweeView mainImg = holder.getView(R.id.simple_main_img);
            RelativeLayout top_layout = holder.getView(R.id.rl_top_layout);
            int top_height, bottom_height;
            // Type 1 cards use a 219 dp top and a 198 dp image; any other type uses 171 dp and 149
            // dp, converted to pixels.
            if (data.getType() == 1) {
                top_height = DensityUtils.dpToPx(219);
                bottom_height = DensityUtils.dpToPx(198);
            } else {
                top_height = DensityUtils.dpToPx(171);
                bottom_height = DensityUtils.dpToPx(149);
            }
            // Heights are set on every bind because holders are reused across rows of both types.
            ViewGroup.LayoutParams topParams = top_layout.getLayoutParams();
            topParams.height = top_height;
            top_layout.setLayoutParams(topParams);

            ViewGroup.LayoutParams bottomParams = mainImg.getLayoutParams();
            bottomParams.height = bottom_height;
            mainImg.setLayoutParams(bottomParams);
            SimpleDraweeView smallImg = holder.getView(R.id.simple_small_img);
            mainImg.setImageURI(data.getFirst_frame());
            smallImg.setImageURI(data.getPic());
            holder.setText(R.id.tv_sale, String.format(getResources().getString(R.string.shake_sale), String.valueOf(data.getOrder_count())));
            holder.setText(R.id.tv_name, data.getTitle());
            holder.setText(R.id.tv_like, String.valueOf(data.getDy_video_like_count()));
            // Both branches set the visibility, so a reused holder that hid the coupon shows it
            // again for an item that has one.
            if (data.getCoupon() == 0) {
                holder.setVisible(R.id.coupon_layout, false);
            } else {
                holder.setVisible(R.id.coupon_layout, true);
                holder.setText(R.id.tv_coupon, String.valueOf(data.getCoupon()));
            }
        }
    }
}
