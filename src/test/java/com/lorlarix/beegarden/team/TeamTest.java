/*
 * Robolectric tests that drive the team, member, team-data, fans and follow screens through Host
 * and check what each list and text shows. The static helpers are shared with ZeroBuyTest: userTab
 * reaches the user tab with an account loaded, rows lays a RecyclerView out in full and reads each
 * row's texts, and waitRows repeats that layout inside a wait so that paged lists keep loading.
 * row, text and clickText then find views by their visible text and act on them. Each test assigns
 * a fresh Host before it does anything, and the @After method closes that Host.
 */
package com.lorlarix.beegarden.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.mine.activity.FansActivity;
import com.lorlarix.beegarden.mine.activity.FollowActivity;
import com.lorlarix.beegarden.mine.activity.LoginActivity;
import com.lorlarix.beegarden.mine.activity.MyTeamActivity;
import com.lorlarix.beegarden.mine.activity.NewTeamCombineActivity;
import com.lorlarix.beegarden.mine.activity.SubTeamListActivity;
import com.lorlarix.beegarden.mine.activity.TeamMemberDetailActivity;
import com.lorlarix.beegarden.mine.fragment.TeamDetailFragment;
import com.lorlarix.beegarden.session.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Team summary, members of a role, member detail, team data, fans and follows. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    private Host h;

    @After
    public void close() {
        // Runs after every test, including one whose assertion throws, so each test's Host is shut
        // down before the next test builds its own.
        h.close();
    }

    /** From the launcher to the user tab, with the start-up notices answered. */
    static Activity userTab(Host h) {
        h.launch();
        // The activity that launch leads to becomes main; the 3000 is the wait given to follow and
        // answerNotices.
        Activity main = h.follow(3000);
        h.answerNotices(3000);
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
        // Asserting here fails the caller at once if AccountManager holds no account within 3000
        // ms, so any later screen that reads the account starts with it loaded.
        assertTrue(h.waitFor(() -> AccountManager.getInstance().getAccountInfo() != null, 3000));
        return main;
    }

    /** The rows a list shows, each as its visible texts, after laying it out in full. */
    static List<List<String>> rows(RecyclerView rv) {
        // An exact 1080 by 20000 spec makes the RecyclerView bind as many rows as fit in 20000 px
        // instead of one screen's worth, so getChildCount covers every loaded row in an ordinary
        // test list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<List<String>> out = new ArrayList<>();
        // Children are read in layout order, so index 0 is the top row; each entry is the list of
        // texts Host.texts finds in that row.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(Host.texts(rv.getChildAt(i)));
        return out;
    }

    /** Waits until the list has this many items, laying it out so that a load-more row asks for the next page. */
    static boolean waitRows(Host h, RecyclerView rv, int items, BooleanSupplier extra) {
        // Laying the list out on every poll is what binds a trailing load-more row, so the adapter
        // asks for the next page; the count would stop growing without it.
        return h.waitFor(() -> {
            rows(rv);
            // The count is the adapter's, so heads and footers count too. extra is evaluated only
            // after the count is reached, because && short-circuits, so it may index rows such as
            // get(12) that exist only then.
            return rv.getAdapter().getItemCount() >= items && extra.getAsBoolean();
        }, 4000);
    }

    /**
     * Matches a whole text, because List.contains compares with equals. The list is not laid out
     * here, so this depends on an earlier rows or waitRows call having bound the children.
     */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) if (Host.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        // The failure message lays the list out and prints every row's texts, which shows what was
        // there instead.
        throw new AssertionError(text + " not in " + rows(rv));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Recurses through the whole tree without stopping at a match, so every TextView whose full
     * text equals the given one is clicked, not only the first.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) clickText(((android.view.ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void teamSummaryOpensARolesMembersPageByPageAndAMembersDetail() {
        h = new Host("bee-owner-token", false).acceptedPrivacy();
        userTab(h);
        // The team entry on the user tab opens MyTeamActivity.
        h.click(R.id.team_layout);
        Activity team = h.follow(1000);
        assertEquals(MyTeamActivity.class, team.getClass());
        RecyclerView list = team.findViewById(R.id.recyclerView);
        // The three rows are the three roles; the rows that follow check each role's label, count
        // label and count as separate whole texts.
        assertTrue(waitRows(h, list, 3, () -> true));
        assertTrue(rows(list).get(0).toString(), rows(list).get(0).containsAll(java.util.Arrays.asList("合伙人", "人数", "14")));
        assertTrue(rows(list).get(1).containsAll(java.util.Arrays.asList("团长", "团队人数", "2")));
        assertTrue(rows(list).get(2).contains("高级团长"));

        // Tapping the first role row opens that role's members in SubTeamListActivity.
        list.getChildAt(0).performClick();
        Activity sub = h.follow(1000);
        assertEquals(SubTeamListActivity.class, sub.getClass());
        assertTrue(h.screen().contains("合伙人"));
        RecyclerView members = sub.findViewById(R.id.recyclerView);
        // Ten members arrive first. Waiting for 14 makes the next layout ask for the second page,
        // and 14 matches the count shown on the first role row.
        assertTrue(waitRows(h, members, 10, () -> true));
        assertEquals("蜂蜜达人", rows(members).get(0).get(0)); // the newest member first
        assertTrue(waitRows(h, members, 14, () -> true)); // the second page
        assertTrue(h.screen().contains("没有更多数据"));

        assertFalse(rows(members).toString(), Host.texts(row(members, "花间采蜜")).toString().contains("微信")); // no WeChat: no id, no copy button
        // The row is picked by a single whole text, the prefixed WeChat id. The copy button is
        // then searched for inside that row only.
        View wx = row(members, "微信号：bee_wx_10003");
        wx.findViewById(R.id.tv_copy_wechat).performClick();
        // The clipboard's first item holds only the id, without the label in front of it.
        assertEquals("bee_wx_10003", ((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        wx.performClick();
        Activity detail = h.follow(1000);
        assertEquals(TeamMemberDetailActivity.class, detail.getClass());
        assertTrue(h.waitFor(() -> h.screen().contains("蜂蜜达人"), 3000));
        List<String> screen = h.screen();
        assertTrue(screen.toString(), screen.containsAll(java.util.Arrays.asList("合伙人信息", "总人数", "微信号：bee_wx_10003", "本月订单数")));
        // tv_team_number is read directly, because the screen list only shows that the labels are
        // present.
        assertEquals("3", text(detail, R.id.tv_team_number));
        // Going back returns to the member list, so the members view held from before can be
        // searched again.
        h.click(R.id.iv_back);
        row(members, "花间采蜜").performClick();
        h.follow(1000);
        assertTrue(h.waitFor(() -> h.screen().contains("花间采蜜"), 3000));
        // A member without a WeChat id shows no WeChat text anywhere on the detail screen.
        assertFalse(h.screen().toString(), h.screen().toString().contains("微信"));
    }

    @Test
    public void copyingTheWeChatIdOfADetailThatFailedToLoadDoesNotCrash() {
        h = new Host("bee-owner-token", false);
        Intent i = new Intent(h.app, TeamMemberDetailActivity.class).putExtra(TeamMemberDetailActivity.UID, "10104"); // another team's member
        Activity detail = h.open(i.putExtra(TeamMemberDetailActivity.ROLE_NAME, "v1"));
        // The screen is opened directly, without the user tab. The wait lasts until the
        // system_busy toast is the latest and no dialog is showing, that is, until the failed load
        // has finished.
        assertTrue(h.waitFor(() -> h.app.getString(R.string.system_busy).equals(ShadowToast.getTextOfLatestToast()) && h.dialog() == null, 3000));
        h.click(R.id.tv_copy_wechat);
        // With no detail loaded, tapping copy leaves the clipboard empty and the activity keeps
        // running.
        assertFalse(((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void teamDataPagesSortsByInvitesOrOrdersAndCountsByRoleAndDepth() {
        h = new Host(true, false).acceptedPrivacy();
        userTab(h); // nothing starts the team data screen; its pages read the account the user tab loads
        // The uid goes in as an int extra; later, the rl_enter tap is checked for the same int
        // form.
        Activity a = h.open(new Intent(h.app, NewTeamCombineActivity.class).putExtra("uid", 10001));
        assertEquals("我的团队", text(a, R.id.toolbar_title));
        RecyclerView byDay = a.findViewById(R.id.listView2);
        assertTrue(waitRows(h, byDay, 10, () -> true));
        assertTrue(rows(byDay).get(0).contains("蜂蜜达人")); // the most invites (2) first
        assertTrue(waitRows(h, byDay, 13, () -> true));

        // Each tap on tv_order flips between the most-orders and fewest-orders sorts, and each
        // sort is announced by a toast.
        h.click(R.id.tv_order);
        assertEquals("订单最多", ShadowToast.getTextOfLatestToast());
        // Waits until no dialog is showing before the second tap.
        assertTrue(h.waitFor(() -> h.dialog() == null, 3000));
        h.click(R.id.tv_order);
        assertEquals("订单最少", ShadowToast.getTextOfLatestToast());
        // Under the fewest-first sort, 蜂蜜达人 moves from index 0 to index 12, the last of the 13
        // rows.
        assertTrue(waitRows(h, byDay, 13, () -> rows(byDay).get(12).contains("蜂蜜达人"))); // their invitees' 2 orders last
        h.click(R.id.tv_invite);
        assertEquals("邀请最多", ShadowToast.getTextOfLatestToast());

        ((ViewPager) a.findViewById(R.id.vp_contents)).setCurrentItem(1);
        // idle lets the pager build and load the second page before its texts are read.
        h.idle();
        assertTrue(h.waitFor(() -> text(a, R.id.tv_number).equals("共 16 人"), 3000));
        // The four texts are joined with spaces so that one assertion checks the level counts and
        // the direct-member count together.
        assertEquals("vip1：11人 vip3：2人 vip5：1人 13人", text(a, R.id.tvVip1) + " " + text(a, R.id.tvVip3) + " " + text(a, R.id.tvVip5) + " " + text(a, R.id.tv_dirNum));
        clickText(a.findViewById(R.id.my_day_tab), "VIP3");
        RecyclerView byPerson = a.findViewById(R.id.listView);
        // The result of this wait is not asserted; the next assertion fails instead if the VIP3
        // members never arrive.
        waitRows(h, byPerson, 2, () -> rows(byPerson).toString().contains("甜甜小蜂"));
        assertEquals("甜甜小蜂清风", rows(byPerson).get(0).get(0) + rows(byPerson).get(1).get(0)); // newest first
        // Only the TeamDetailFragment's time toggle is clicked. Reversing the time order puts 清风
        // before 甜甜小蜂.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof TeamDetailFragment) ((TeamDetailFragment) f).mTvTime.performClick();
        assertTrue(waitRows(h, byPerson, 2, () -> rows(byPerson).get(0).contains("清风")));

        ((ViewPager) a.findViewById(R.id.vp_contents)).setCurrentItem(2);
        RecyclerView depth = a.findViewById(R.id.recycleview);
        // This wait is not asserted either. The subList skips the first row and reads three depth
        // rows, and 13 + 2 + 1 = 16 matches the "共 16 人" total on the second page.
        h.waitFor(() -> rows(depth).size() == 6, 3000);
        assertEquals("[[直属团队, 13人], [其他团队, 2人], [其他团队, 1人]]", rows(depth).subList(1, 4).toString()); // by depth, the upgrade prompt on the own row only

        ((ViewPager) a.findViewById(R.id.vp_contents)).setCurrentItem(0);
        // The first page is waited for again, so that row 0 is back to 蜂蜜达人 before its enter
        // button is tapped.
        assertTrue(waitRows(h, byDay, 13, () -> rows(byDay).get(0).contains("蜂蜜达人")));
        byDay.getChildAt(0).findViewById(R.id.rl_enter).performClick();
        // nextStarted gives the started intent without running it. The test then opens it itself,
        // so it can check the extras first.
        Intent sub = h.nextStarted(1000);
        assertEquals(10003, sub.getIntExtra("uid", 0));
        Activity theirs = h.open(sub);
        assertEquals("蜂蜜达人的团队", text(theirs, R.id.toolbar_title));
        assertEquals(2, ((ViewPager) theirs.findViewById(R.id.vp_contents)).getAdapter().getCount()); // no total page
        RecyclerView theirDays = theirs.findViewById(R.id.listView2);
        assertTrue(waitRows(h, theirDays, 2, () -> rows(theirDays).get(0).contains("**芽**"))); // others' names masked
    }

    @Test
    public void aLevelTabTappedBeforeTheLastOneAnswersShowsOnlyItsOwnMembers() {
        h = new Host(true, false).acceptedPrivacy();
        userTab(h);
        Activity a = h.open(new Intent(h.app, NewTeamCombineActivity.class).putExtra("uid", 10001));
        ((ViewPager) a.findViewById(R.id.vp_contents)).setCurrentItem(1);
        h.idle();
        assertTrue(h.waitFor(() -> text(a, R.id.tv_number).equals("共 16 人"), 3000));
        RecyclerView byPerson = a.findViewById(R.id.listView);
        clickText(a.findViewById(R.id.my_day_tab), "VIP1");
        clickText(a.findViewById(R.id.my_day_tab), "VIP3"); // before the VIP1 members come
        assertTrue(waitRows(h, byPerson, 2, () -> rows(byPerson).toString().contains("甜甜小蜂")));
        // This waitFor is expected to time out: over a full 1000 ms the count never goes past the
        // two VIP3 rows.
        assertFalse(h.waitFor(() -> byPerson.getAdapter().getItemCount() > 2, 1000)); // the VIP1 answer adds nothing
        assertEquals("甜甜小蜂清风", rows(byPerson).get(0).get(0) + rows(byPerson).get(1).get(0));
    }

    @Test
    public void fansPageAndFollowTogglesWithAConfirmBeforeUnfollowing() {
        h = new Host(true, false);
        Activity fans = h.open(new Intent(h.app, FansActivity.class));
        RecyclerView list = fans.findViewById(R.id.listView);
        // A first page of 10 comes first. The 11th item arrives with the second page, together
        // with the end-of-list text.
        assertTrue(waitRows(h, list, 10, () -> true));
        assertTrue(waitRows(h, list, 11, () -> h.screen().contains("没有更多数据")));
        // The button views are held from the first binding; after each toggle the row is looked up
        // again, because the adapter binds it anew.
        TextView followed = row(list, "蜂蜜达人").findViewById(R.id.follow_btn);
        TextView other = row(list, "花间采蜜").findViewById(R.id.follow_btn);
        assertEquals("已关注", followed.getText().toString());
        assertEquals("关注", other.getText().toString());

        other.performClick();
        assertTrue(h.waitFor(() -> row(list, "花间采蜜").findViewById(R.id.follow_btn).isSelected(), 3000)); // the row is bound again
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Unfollowing goes through a confirm dialog, unlike following. android.R.id.button1 is the
        // dialog's positive button.
        followed.performClick();
        h.idle();
        assertTrue(h.screen().contains("确定不再关注吗？"));
        h.click(android.R.id.button1);
        assertTrue(h.waitFor(() -> !row(list, "蜂蜜达人").findViewById(R.id.follow_btn).isSelected(), 3000));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        // The follow list now holds only the account just followed and not the one unfollowed.
        Activity follows = h.open(new Intent(h.app, FollowActivity.class));
        RecyclerView mine = follows.findViewById(R.id.listView);
        assertTrue(waitRows(h, mine, 1, () -> true));
        assertEquals("花间采蜜", Host.texts(mine.getChildAt(0)).get(0));
        assertFalse(h.screen().contains("蜂蜜达人"));
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInForFans() {
        h = new Host(false, false);
        h.open(new Intent(h.app, FansActivity.class));
        // With a logged-out Host, opening FansActivity leads straight to LoginActivity.
        assertEquals(LoginActivity.class, h.follow(1000).getClass());
    }
}
