/*
 * Robolectric tests of ZeroBuyActivity and its three pager pages: the current rounds, order
 * binding with its rebate, and past rounds. list finds a page's RecyclerView by its fragment
 * class, row lays a list out before matching a whole text, and zeroBuy opens the screen for a
 * token and waits for the rounds page to fill. The paging and layout helpers come from TeamTest.
 * The binding test also reads the wallet the backend holds after the rebate.
 */
package com.lorlarix.beegarden.team;

import static com.lorlarix.beegarden.team.TeamTest.rows;
import static com.lorlarix.beegarden.team.TeamTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.mine.activity.BaseShareActivity;
import com.lorlarix.beegarden.mine.activity.ZeroBuyActivity;
import com.lorlarix.beegarden.mine.fragment.ZeroBuyGoodsFragment;
import com.lorlarix.beegarden.mine.fragment.ZeroBuyHistoryActivitiesFragment;
import com.lorlarix.beegarden.mine.fragment.ZeroBuyOrderFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The zero-buy rounds (claiming is left out, see the README), binding the order of a claimed item and taking the rebate, past rounds. */
@RunWith(RobolectricTestRunner.class)
public class ZeroBuyTest {
    /**
     * Each title is matched as one whole row text, so it must equal the shown title exactly.
     */
    private static final String HONEY = "手工土蜂蜜 500g 农家自产", CUP = "不锈钢保温杯 500ml", PASTE = "蜂胶牙膏 120g 三支装";
    private Host h;

    @After
    public void close() {
        h.close();
    }

    /** The list of the zero-buy page that this fragment class shows (the pages share one layout). */
    private RecyclerView list(Activity a, Class<? extends Fragment> page) {
        // The lookup is made inside the matching fragment's own view, not the activity's, which is
        // what tells the pages apart. isInstance also accepts subclasses, and the first match
        // wins.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        throw new AssertionError(page + " not shown");
    }

    private static View row(RecyclerView rv, String text) {
        // Lays the list out before searching, unlike TeamTest's row, so it works on a list that
        // has not been laid out yet.
        rows(rv);
        for (int i = 0; i < rv.getChildCount(); i++) if (Host.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError(text + " not in " + rows(rv));
    }

    private Activity zeroBuy(String token) {
        // The screen opens without the user tab or the privacy step; four items are the head and
        // three rounds.
        h = new Host(token, false);
        Activity a = h.open(new Intent(h.app, ZeroBuyActivity.class));
        assertTrue(waitRows(h, list(a, ZeroBuyGoodsFragment.class), 4, () -> true));
        return a;
    }

    @Test
    public void zeroBuyFromTheOrdersScreenListsTheRoundsAndSharesOne() {
        h = new Host("bee-owner-token", false).acceptedPrivacy();
        TeamTest.userTab(h);
        // The orders entry on the user tab opens the orders screen, and its zero-buy tab opens
        // ZeroBuyActivity.
        h.click(R.id.orders_layout);
        h.follow(1000);
        h.click(R.id.tab_zero_buy);
        Activity a = h.follow(1000);
        assertEquals(ZeroBuyActivity.class, a.getClass());
        RecyclerView goods = list(a, ZeroBuyGoodsFragment.class);
        assertTrue(waitRows(h, goods, 4, () -> true)); // the head, one new-user round and two for everyone
        for (String title : new String[]{CUP, HONEY, PASTE}) assertFalse(row(goods, title).findViewById(R.id.tv_operate).isEnabled()); // sold out
        // Sharing a round starts BaseShareActivity, which is checked by the started component's
        // class name.
        row(goods, HONEY).findViewById(R.id.tv_share).performClick();
        assertEquals(BaseShareActivity.class.getName(), h.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void bindAClaimedItemsOrderRefusingOthersAndTakeTheRebate() {
        Activity a = zeroBuy("bee-owner-token"); // the owner has claimed the honey (seed)
        ((ViewPager) a.findViewById(R.id.vp_content)).setCurrentItem(1);
        // idle lets the pager create the order page before its fragment is looked up.
        h.idle();
        RecyclerView orders = list(a, ZeroBuyOrderFragment.class);
        // The order field and the submit button are found under the list, so they sit in one of
        // its rows.
        EditText number = orders.findViewById(R.id.et_order);
        View submit = orders.findViewById(R.id.tv_submit);
        // Typing and then clearing the field leaves the button disabled, which checks the empty
        // case after an edit rather than only the initial state.
        number.setText("1");
        number.setText("");
        assertFalse(submit.isEnabled());
        // Each pair is an order number and the toast it must bring; r[1] is also the failure
        // message.
        String[][] refused = {{"123", "订单不存在"}, {"202600031000", "该订单不是0元购商品"}};
        for (String[] r : refused) {
            number.setText(r[0]);
            submit.performClick();
            assertTrue(r[1], h.waitFor(() -> r[1].equals(ShadowToast.getTextOfLatestToast()), 3000));
        }
        // This number is the order of the honey the owner has claimed, so binding succeeds.
        number.setText("202600031137");
        submit.performClick();
        assertTrue(h.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // After binding, the list holds the form row and the bound order, which offers a 43 yuan
        // rebate.
        assertTrue(waitRows(h, orders, 2, () -> rows(orders).toString().contains("领取 43元")));
        View receive = row(orders, "订单号:202600031137").findViewById(R.id.tv_receive);
        assertTrue(receive.isEnabled());
        receive.performClick();
        assertTrue(h.waitFor(() -> "领取成功，43.00元已存入钱包".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(waitRows(h, orders, 2, () -> rows(orders).toString().contains("已领取 43元")));
        assertEquals("129.40", h.server.user("bee-owner-token").get("walletAmount").getAsString()); // 86.40 seeded + 43.00
        // The bound number is still in the field, so submitting it again is refused as already
        // bound.
        submit.performClick();
        assertTrue(h.waitFor(() -> "订单已绑定".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void pastRoundsPageByPage() {
        Activity a = zeroBuy("bee-test-token");
        ((ViewPager) a.findViewById(R.id.vp_content)).setCurrentItem(2);
        // idle lets the pager create the history page.
        h.idle();
        RecyclerView past = list(a, ZeroBuyHistoryActivitiesFragment.class);
        // 21 items are waited for first, so that the next layout asks for the rest. 22 is the head
        // plus 21 rounds.
        assertTrue(waitRows(h, past, 21, () -> true));
        assertTrue(waitRows(h, past, 22, () -> rows(past).toString().contains("没有更多数据"))); // head, 21 rounds
        // Index 1 is the first round below the head, the newest one, numbered 21.
        assertTrue(rows(past).toString(), rows(past).get(1).containsAll(java.util.Arrays.asList("历史记录", "已结束", "第21期 0元购", "新人专享")));
        assertFalse(rows(past).get(2).contains("新人专享")); // the new-user mark shows on new-user rounds only
    }
}
