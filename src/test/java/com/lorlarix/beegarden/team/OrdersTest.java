/*
 * Robolectric tests for the two order screens, driven against the test server's order data through
 * the Host harness. Lists are read as rows of text through TeamTest's helpers, and waitRows is
 * given a row count and a condition to wait on. Each list ends with an extra end row, so three
 * orders read as four rows. Each test sets h, which close shuts after it.
 */
package com.lorlarix.beegarden.team;

import static com.lorlarix.beegarden.team.TeamTest.clickText;
import static com.lorlarix.beegarden.team.TeamTest.rows;
import static com.lorlarix.beegarden.team.TeamTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.mine.activity.OrderActivity;
import com.lorlarix.beegarden.mine.activity.OrderActivityV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My and my team's orders, and the older orders screen. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private Host h;

    @After
    public void close() {
        h.close();
    }

    /**
     * True when the list has rows and the first row's text, joined by List.toString, contains
     * text; an empty list gives false instead of throwing.
     */
    private static boolean first(RecyclerView rv, String text) {
        List<List<String>> rows = rows(rv);
        return !rows.isEmpty() && rows.get(0).toString().contains(text);
    }

    @Test
    public void myAndTeamOrdersByStatusPagedSearchedAndCopied() {
        h = new Host("bee-owner-token", false).acceptedPrivacy();
        // From the user tab, orders_layout must open OrderActivityV2.
        TeamTest.userTab(h);
        h.click(R.id.orders_layout);
        Activity orders = h.follow(1000);
        assertEquals(OrderActivityV2.class, orders.getClass());
        RecyclerView list = orders.findViewById(R.id.listView);
        assertTrue(waitRows(h, list, 3, () -> h.screen().contains("没有更多数据")));
        assertEquals(4, rows(list).size()); // three orders, newest first, and the end row
        assertTrue(rows(list).get(0).toString(), rows(list).get(0).containsAll(java.util.Arrays.asList("订单号：202600031000", "已付款")));

        // The settled tab holds one order, so two rows counting the end row.
        clickText(orders.findViewById(R.id.magic_indicator), "已结算");
        assertTrue(waitRows(h, list, 1, () -> rows(list).size() == 2 && first(list, "已结算")));

        h.click(R.id.tab_team_name);
        // The team list comes in pages: 20 rows at first, then 22 once the second page ends with
        // the end marker.
        assertTrue(waitRows(h, list, 20, () -> true));
        assertTrue(waitRows(h, list, 22, () -> h.screen().contains("没有更多数据"))); // the second page

        EditText search = orders.findViewById(R.id.search_input);
        search.setText("202600031411");
        // Typing alone starts the search; a match shows one order plus the end row and hides the
        // status tabs.
        assertTrue(waitRows(h, list, 1, () -> rows(list).size() == 2 && first(list, "订单号：202600031411")));
        assertEquals(View.GONE, orders.findViewById(R.id.magic_indicator).getVisibility());
        list.getChildAt(0).findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("202600031411", ((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Tapping the order row opens its goods, here itemId 610002.
        list.getChildAt(0).performClick();
        Intent detail = h.nextStarted(1000);
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("610002", detail.getStringExtra("itemId"));

        search.setText("999999");
        assertTrue(h.waitFor(() -> orders.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 3000));
        assertTrue(h.screen().contains("暂无数据"));
        // Clearing the search brings the tabs back and reloads the first page of 20 rows.
        search.setText("");
        assertTrue(waitRows(h, list, 20, () -> orders.findViewById(R.id.magic_indicator).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aSearchKeepsToTheSelectedStatusTab() {
        h = new Host("bee-owner-token", false);
        Activity orders = h.open(new Intent(h.app, OrderActivityV2.class));
        RecyclerView list = orders.findViewById(R.id.listView);
        SwipeRefreshLayout swipe = orders.findViewById(R.id.swipe);
        assertTrue(waitRows(h, list, 3, () -> h.screen().contains("没有更多数据")));
        clickText(orders.findViewById(R.id.magic_indicator), "已付款");
        assertTrue(waitRows(h, list, 1, () -> rows(list).size() == 2 && first(list, "已付款")));
        ((EditText) orders.findViewById(R.id.search_input)).setText("2026"); // in all three order numbers
        // Waits for the refresh to end, since the row count is read only once afterwards.
        assertTrue(h.waitFor(() -> !swipe.isRefreshing(), 3000));
        assertEquals(rows(list).toString(), 2, rows(list).size()); // the paid order and the end row
        assertTrue(first(list, "已付款"));
    }

    @Test
    public void olderScreenFiltersValidAndInvalidAndLeavesMiniProgramOrdersClosed() {
        h = new Host("bee-owner-token", false);
        Activity orders = h.open(new Intent(h.app, OrderActivity.class));
        RecyclerView list = orders.findViewById(R.id.listView);
        SwipeRefreshLayout swipe = orders.findViewById(R.id.swipe);
        // each list is read once loaded, so no load-more row asks for a page of the last filter
        assertTrue(h.waitFor(() -> !swipe.isRefreshing(), 3000));
        assertEquals(4, rows(list).size()); // three orders and the end row
        // The tip is checked in the screen text before and after switching to the team tab.
        assertFalse(h.screen().toString().contains("VIP等级不够")); // the team tip shows on the team tab only
        h.click(R.id.tab_team);
        assertTrue(h.screen().toString().contains("VIP等级不够"));
        // The team tab is done once refreshing stops and the adapter holds 21 items.
        assertTrue(h.waitFor(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 21, 3000));
        h.click(R.id.tab_invalid);
        assertTrue(h.waitFor(() -> !swipe.isRefreshing(), 3000));
        // The invalid tab shows six rows, the first marked as lost.
        assertEquals(6, rows(list).size());
        assertTrue(first(list, "已失效"));
        // Tapping an invalid order only shows a toast naming it a mini-program order.
        list.getChildAt(0).performClick();
        assertEquals("小程序订单", ShadowToast.getTextOfLatestToast());
        h.click(R.id.tab_valid);
        assertTrue(h.waitFor(() -> !swipe.isRefreshing(), 3000));
        h.click(R.id.tab_pay);
        assertTrue(h.waitFor(() -> !swipe.isRefreshing(), 3000));
        // The paid and settled filters must each leave out received orders.
        assertTrue(first(list, "已付款") && !rows(list).toString().contains("已收货"));
        h.click(R.id.tab_settled); // 18: settled, on this screen
        assertTrue(h.waitFor(() -> !swipe.isRefreshing(), 3000));
        assertTrue(first(list, "已结算") && !rows(list).toString().contains("已收货"));
    }
}
