/*
 * Shows a swipeable intro of three guide images with a page indicator, then opens the main screen.
 * initView builds one ImageView page per image into a SimpleLoopPagerAdapter and ties the
 * indicator to the pager. The page-change listener set in initClick swaps the close control for
 * the "come in" text on the last page. Both controls call initState, which initialises
 * AccountManager, starts MainActivity and finishes this activity. The annotated view fields are
 * filled by GuideActivity_ViewBinding.
 */
package com.lorlarix.beegarden.main.lunch;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseActivity;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.utils.StatusBarUtils;
import com.lorlarix.beegarden.widget.viewpager.AutoScrollViewPager;
import com.lorlarix.beegarden.widget.viewpager.CirclePageIndicator;
import com.lorlarix.beegarden.widget.viewpager.SimpleLoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.close)
    RelativeLayout tvClose;

    @BindView(R.id.comein)
    TextView tvComein;

    @BindView(R.id.avp_navigationview)
    AutoScrollViewPager mAvpNavigationView;
    @BindView(R.id.home_pager_indicator)
    CirclePageIndicator mIndicator;

    /**
     * The order of this list is the page order, and its size decides which page counts as last in
     * onPageSelected.
     */
    private List<Integer> guideImages = new ArrayList<>();
    SimpleLoopPagerAdapter pagerAdapter;
    private List<View> pageViews;

    /**
     * Initialises the account manager before MainActivity starts, then finishes so back does not
     * return to the guide.
     */
    private void initState() {
        AccountManager.getInstance().init(getApplicationContext());
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getContentView() {
        // Makes the status bar transparent and applies its mode before handing back the layout id.
        StatusBarUtils.makeTransparent(this);
        StatusBarUtils.applyStatusBarMode(this, StatusBarUtils.getStatusBarMode(this));
        return R.layout.activity_guide;
    }

    /**
     * Inflates item_guide with no parent and casts its root to ImageView, so that layout's root
     * must be an ImageView or the cast throws.
     */
    public View getView(int image) {
        View pageview = LayoutInflater.from(context).inflate(R.layout.item_guide, null);
        ImageView imageView = (ImageView) pageview;
        imageView.setImageResource(image);
        return pageview;
    }

    @Override
    public void initClick() {
        //引导页
        mAvpNavigationView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images the last position is 2: there the close control is hidden and
                // the "come in" text shown, and every other position shows the reverse.
                if (position == guideImages.size() - 1) {
                    tvClose.setVisibility(View.GONE);
                    tvComein.setVisibility(View.VISIBLE);
                } else {
                    tvClose.setVisibility(View.VISIBLE);
                    tvComein.setVisibility(View.GONE);
                }
                mIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // The swipe-back gesture is turned off on this screen.
        swipeBackLayout.setEnableGesture(false);
        this.setSupportProgressBarVisibility(false);
        guideImages.add(R.mipmap.ic_guide1);
        guideImages.add(R.mipmap.ic_guide2);
        guideImages.add(R.mipmap.ic_guide3);
        // The first page is not the last, so "come in" starts hidden.
        tvComein.setVisibility(View.GONE);

        pagerAdapter = new SimpleLoopPagerAdapter();
        pageViews = new ArrayList<>();
        for (int image : guideImages) {
            pageViews.add(getView(image));
        }
        pagerAdapter.setViews(pageViews);
        pagerAdapter.setViews(pageViews);
        if (mAvpNavigationView != null) {
            mAvpNavigationView.setAdapter(pagerAdapter);
            if (mIndicator != null) {
                mIndicator.setViewPager(mAvpNavigationView);
            }
        }
    }

    /**
     * Both ids lead to the same exit through initState.
     */
    @OnClick({R.id.close, R.id.comein})
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            initState();
        }
        if (view.getId() == R.id.comein) {
            initState();
        }
    }
}
