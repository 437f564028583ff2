/*
 * Drives the app's login and account flows end to end under Robolectric: the server's user records
 * and sent SMS codes are read through LoginApi, and the WeChat SDK's answer channel is fed by the
 * test itself. Each test starts through startMain or startLoggedIn, walks screens with follow,
 * click, type and back, and checks toasts, view states and the server's record for the session
 * token. The phone flows share passPuzzle and smsTo. The slider must be passed before the first
 * code is sent, and the validity time it stores lets later sends in the same test skip it. The
 * close method clears static push and event-bus state so no test inherits it.
 */
package com.lorlarix.beegarden.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.mine.activity.BindPhoneActivity;
import com.lorlarix.beegarden.mine.activity.ChangePhoneActivity;
import com.lorlarix.beegarden.mine.activity.CountryActivity;
import com.lorlarix.beegarden.mine.activity.LoginActivity;
import com.lorlarix.beegarden.mine.activity.LoginOnlyForPhoneActivity;
import com.lorlarix.beegarden.mine.activity.NewBindPhoneActivity;
import com.lorlarix.beegarden.mine.activity.PuzzleVerifyActivity;
import com.lorlarix.beegarden.mine.activity.RegisterActivity;
import com.lorlarix.beegarden.mine.activity.SettingActivity;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.webjs.JsBridge;
import com.luozm.captcha.Captcha;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import server.LoginApi;

/**
 * From the launcher: the login gate, WeChat login and the server's three answers, the phone and SMS code
 * paths with the slider captcha and the country picker, registration under an inviter, phone binding, the profile
 * from WeChat, log out and the push registration id.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Sent as the answer's state on every login request. The profile refresh answers with
     * "updata_authInfo" instead, and the app routes the two answers differently.
     */
    private static final String STATE = "com.lorlarix.beegarden";
    private Host h;
    /**
     * Set by startMain and read again by the phone-login test, whose later steps use this field
     * because they have no local main activity.
     */
    private Activity main;

    @After
    public void close() throws ReflectiveOperationException {
        // Two tests assign this static push id before starting; resetting it keeps their value
        // from being uploaded by a later test.
        JPushInterface.registrationId = "";
        h.close();
        // the screens of this test stay subscribed; the next test is a new process with a new event bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static default instance nulled, the next EventBus.getDefault() builds a fresh
        // bus, so no screen from this test still receives events.
        bus.set(null, null);
    }

    // ---- what a person, the phone and the WeChat app do ----

    private Activity startMain(String token) {
        h = new Host(token, false).acceptedPrivacy();
        // the WeChat OAuth host is served by the stand-in too
        h.app.getSharedPreferences("lorlarix_preferences", 0).edit()
                .putString("wxurl", h.server.baseUrl().replace("beesgarden/", "")).commit();
        h.launch();
        // The launcher is expected to hand over to MainActivity within 3000 ms.
        main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    private void userTab(Activity main) {
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
    }

    /** From a logged-out start, the user tab asks to log in. */
    private Activity openLogin() {
        // On a logged-out start, choosing the fifth tab toasts and then starts LoginActivity.
        userTab(startMain(null));
        assertEquals("请先登录", toast());
        Activity login = follow(LoginActivity.class);
        // WeChat is installed only after the login screen is up. The first test shows the "not
        // installed" toast changing once this is done.
        installWeChat();
        return login;
    }

    /** Settles the notices a logged-in start shows. */
    private Activity startLoggedIn() {
        Activity main = startMain("bee-test-token");
        h.answerNotices(3000);
        // Waits until the account info has loaded, because later steps read fields such as the
        // phone from it.
        assertTrue(h.waitFor(() -> AccountManager.getInstance().getAccountInfo() != null, 3000));
        return main;
    }

    /** A WeChat app is present; the SDK finds its signature is not WeChat's, so the test answers in its place. */
    private void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("00")};
        // With a package of this name present, the app's WeChat-installed check passes.
        shadowOf(h.app.getPackageManager()).installPackage(wx);
    }

    /** The WeChat app answers an authorisation request through the SDK's channel, as WeChat does. */
    private void weChatAnswers(int errCode, String openid, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // A cancelled answer carries no code. Otherwise the server issues an authorisation code
        // tied to the openid, and the app later exchanges it for that user.
        resp.code = openid == null ? null : LoginApi.wxAuthorize(h.server, openid);
        resp.state = state;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = h.app.getPackageName();
        args.content = "weixin://sendresp?appid=" + MyApplication.APP_ID;
        args.bundle = b;
        // send returns true once the answer has been dispatched to this app's package.
        assertTrue(MMessageActV2.send(h.app, args));
        // The answer must start a screen in the app within 1000 ms; following it runs that screen
        // so it can pass the response on.
        assertNotNull(h.follow(1000));
    }

    /** Opens the screen that the last one started (views are then used through the returned activity). */
    private Activity follow(Class<? extends Activity> expected) {
        Activity a = h.follow(3000);
        // The simple name is the failure message, so a screen that never opened names the one
        // expected.
        assertNotNull(expected.getSimpleName(), a);
        assertEquals(expected, a.getClass());
        return a;
    }

    /** A screen started for a result has finished: its result goes back to the one that started it. */
    private void back(Activity child, Activity parent) {
        // Idling first lets a finish() posted by the child run before its state is checked.
        h.idle();
        assertTrue(child.isFinishing());
        // The child's starting intent is passed so Robolectric can match it to the parent's
        // pending startActivityForResult request and call onActivityResult with the child's result
        // code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs whatever the parent posted in reaction, such as restarting the countdown after the
        // puzzle.
        h.idle();
    }

    /** Taps a view once the work queued before has run; what the tap does at once (a toast) is then the latest. */
    private void click(Activity a, int id) {
        // Idling before the tap makes earlier posted work finish first, so a toast from that work
        // cannot replace the one the tap shows synchronously.
        h.idle();
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void agree(Activity a) {
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast says this within about 3 s; checked after each main-thread task that is due, as other screens toast too. */
    private boolean toasted(String text) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 300 rounds of at most 10 ms of sleep give roughly 3 s of waiting.
        for (int i = 0; i < 300; i++) {
            // Checking after every single task catches a toast that a later task would otherwise
            // overwrite.
            if (text.equals(toast())) return true;
            long next = looper.getNextScheduledTaskTime().toMillis();
            // Only a task already due is run. A zero time means nothing is queued, and a future
            // time means the loop must wait, so the thread sleeps instead.
            if (next > 0 && next <= SystemClock.uptimeMillis()) looper.runOneTask();
            else try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** A screen that closes itself a second after its success toast. */
    private boolean closesAfterASecond(Activity a) {
        // Moves the main looper's clock on by one second so the finish the screen delayed after
        // its toast can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        h.idle();
        return a.isFinishing();
    }

    /** Drags the captcha's slider onto the gap, or lets it go at the start. */
    private void slide(Activity puzzle, boolean ontoGap) {
        Captcha c = puzzle.findViewById(R.id.captCha);
        ViewGroup picture = (ViewGroup) c.getChildAt(0);
        // Inside the captcha the picture group holds the gap view first and the movable block
        // second; the SeekBar is the captcha's second child.
        View gap = picture.getChildAt(0), block = picture.getChildAt(1);
        SeekBar bar = (SeekBar) c.getChildAt(1);
        // The block's travel (picture width minus block width) is the divisor below, so it must be
        // positive.
        assertTrue(picture.getWidth() > block.getWidth());
        // Maps the gap's offset to a fraction of the block's travel. For example, a 300 px picture
        // with a 60 px block and the gap at 120 px gives 120 / 240 = 0.5, and a miss uses 0.
        float at = ontoGap ? gap.getTranslationX() / (picture.getWidth() - block.getWidth()) : 0;
        // Turns the fraction into a touch x inside the bar's padding. With the 0.5 above, a 320 px
        // bar and 10 px padding on each side give 10 + 0.5 × 300 = 160.
        float x = bar.getPaddingLeft() + at * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // Down, move and up at one x and one time make the bar jump straight to that point and
        // release there, which is when the captcha compares positions.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        h.idle();
    }

    /** Sending a code first asks for the slider; a miss keeps the puzzle, a hit returns to the form. */
    private void passPuzzle(Activity form) {
        Activity puzzle = follow(PuzzleVerifyActivity.class);
        slide(puzzle, false);
        // A release at the start misses the gap, so the puzzle toasts and stays open.
        assertEquals("请将滑块移动到缺口位置", toast());
        assertFalse(puzzle.isFinishing());
        slide(puzzle, true);
        // A hit stores a validity time more than nine minutes ahead. This is why later code
        // requests in the same test open no puzzle.
        assertTrue(Preferences.getLong("verifyValidTime", 0) > System.currentTimeMillis() + 9 * 60_000);
        back(puzzle, form);
    }

    /** The code the phone received, once the server has sent it. */
    private String smsTo(String areaCode, String phone) {
        // The code is sent asynchronously after the request, so this polls until the server has
        // one for this area code and number.
        assertTrue(h.waitFor(() -> LoginApi.smsCode(h.server, areaCode, phone) != null, 3000));
        return LoginApi.smsCode(h.server, areaCode, phone);
    }

    private static String wrong(String code) {
        // Always differs from the real code: "000000" becomes "111111", and any other code becomes
        // "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Picks a row of the country list (read from assets/international.json). */
    private void pickCountry(Activity form, int row) {
        click(form, R.id.ll_code);
        Activity countries = follow(CountryActivity.class);
        RecyclerView list = countries.findViewById(R.id.recyclerView);
        // The list has four entries. The tests rely on row 0 being +86 and row 1 being +852.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("中国香港") && Host.texts(list).contains("+852"));
        // Tapping a row sets the result and finishes the country screen, which back then hands
        // over to the form.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        back(countries, form);
    }

    private JsonObject account() {
        // The server's record for the current session token, used to check what the app stored
        // there.
        return h.server.user(AccountManager.getInstance().getAccount().auth_token);
    }

    // ---- WeChat login of an account with a phone ----

    @Test
    public void weChatLoginOfAnAccountWithAPhoneLogsInAndUploadsThePushId() {
        // Set before the start so the app has this id to upload once the login succeeds.
        JPushInterface.registrationId = "jpush-reg-7";
        Activity main = startMain(null);
        userTab(main);
        assertEquals("请先登录", toast());
        Activity login = follow(LoginActivity.class);
        click(login, R.id.wx_login);
        // With no WeChat package present, the tap only toasts and sends no request.
        assertEquals("未安装微信", toast());
        installWeChat();
        // The phone form stays hidden until WeChat reports an unknown user.
        assertEquals(View.GONE, login.findViewById(R.id.tel_layout).getVisibility());
        click(login, R.id.wx_login);
        assertEquals("请先阅读并同意用户协议", toast());
        agree(login);
        click(login, R.id.wx_login);
        // A cancelled answer leaves the user logged out with a toast, and the next tap can try
        // again.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null, STATE);
        assertEquals("登录已取消", toast());
        click(login, R.id.wx_login);
        // This openid belongs to account 10001, which already has a phone, so login completes with
        // no further screen.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-open-little-bee", STATE);
        assertTrue(toasted("登录成功"));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(10001, AccountManager.getInstance().getAccount().uid);
        assertEquals("little_bee", account().get("weChat").getAsString());
        // The push id upload happens after login on its own request, so the test polls the server
        // record.
        assertTrue(h.waitFor(() -> "jpush-reg-7".equals(account().get("registrationId").getAsString()), 3000));
        assertTrue(closesAfterASecond(login));
        userTab(main);
        // Back on the user tab, the card shows the account's nickname once its info has loaded.
        assertTrue(h.waitFor(() -> Host.texts(main.getWindow().getDecorView()).contains("小蜜蜂"), 3000));
    }

    // ---- WeChat login without an account: the phone, the slider, registering ----

    @Test
    public void weChatWithoutAnAccountVerifiesAPhoneThenRegistersUnderAnInviter() {
        Activity login = openLogin();
        Preferences.putString("ewcommondphone", "BEE002"); // as a red packet's command keeps its sender's code
        agree(login);
        click(login, R.id.wx_login);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-open-newbee", STATE);
        // An openid with no account swaps the WeChat button for the phone form, greeting the user
        // by the WeChat nickname.
        assertTrue(h.waitFor(() -> login.findViewById(R.id.tel_layout).getVisibility() == View.VISIBLE, 3000));
        assertEquals(View.GONE, login.findViewById(R.id.wx_layout).getVisibility());
        assertEquals("Hi，新来的蜜蜂", text(login, R.id.tv_nickName));
        type(login, R.id.input_phone, "13912345678");
        // The field formats digits into groups of 3, 4 and 4 as they are typed.
        assertEquals("139 1234 5678", text(login, R.id.input_phone));
        click(login, R.id.login);
        // The login tap is refused locally because the code field is empty.
        assertEquals("请输入验证码", toast());
        click(login, R.id.send_code_btn);
        passPuzzle(login);
        String code = smsTo("86", "13912345678");
        assertTrue(toasted("验证码已发送，请注意查收"));
        h.idle();
        // After the idle, the send button shows the countdown instead of its label.
        assertTrue(text(login, R.id.send_code_btn).endsWith("秒后重发"));
        type(login, R.id.input_code, wrong(code));
        click(login, R.id.login);
        assertTrue(toasted("验证码错误"));
        type(login, R.id.input_code, code);
        click(login, R.id.login);
        // The correct code for an unregistered number leads on to registration, and the login
        // screen closes.
        Activity register = follow(RegisterActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("Hi，新来的蜜蜂", text(register, R.id.tv_nickNames));
        assertEquals("BEE002", text(register, R.id.input_inviterCode)); // kept from a red packet

        type(register, R.id.input_inviterCode, "");
        click(register, R.id.send_code_btn);
        // An empty inviter code is rejected at once, before any request.
        assertEquals("请输入正确的邀请码", toast());
        type(register, R.id.input_inviterCode, "BEE999");
        click(register, R.id.send_code_btn);
        // A well-formed code that the server does not know fails only after the server answers.
        assertTrue(toasted("邀请码不存在"));
        type(register, R.id.input_inviterCode, "BEE001");
        click(register, R.id.send_code_btn);
        // A known inviter makes the login button appear and shows the inviter's nickname.
        assertTrue(h.waitFor(() -> register.findViewById(R.id.login).getVisibility() == View.VISIBLE, 3000));
        assertEquals("小蜜蜂", text(register, R.id.tv_nickename));
        click(register, R.id.login);
        assertEquals("请先阅读并同意用户协议", toast());
        // Tapping login without the agreement hides the button again, so the inviter has to be
        // checked a second time after agreeing.
        assertEquals(View.GONE, register.findViewById(R.id.login).getVisibility());
        agree(register);
        click(register, R.id.send_code_btn);
        assertTrue(h.waitFor(() -> register.findViewById(R.id.login).getVisibility() == View.VISIBLE, 3000));
        click(register, R.id.login);
        assertTrue(h.waitFor(() -> AccountManager.getInstance().isLoggedIn(), 3000));
        JsonObject u = account();
        assertEquals("BEE001", u.get("puid").getAsString());
        // The server gives the new account its own invite code, while puid records the inviter.
        assertEquals("BEE305", u.get("code").getAsString());
        assertEquals("13912345678", u.get("phone").getAsString());
        assertEquals("wx-union-newbee", u.get("unionid").getAsString());
        assertEquals("新来的蜜蜂", u.get("nickname").getAsString());
        // Registering clears the inviter code kept from the red packet.
        assertEquals("", Preferences.getString("ewcommondphone"));
        assertTrue(closesAfterASecond(register));
        // A new account's user card shows a zero income.
        assertTrue(h.waitFor(() -> "¥0.00".equals(text(main, R.id.lastMonthIncome)), 3000)); // the user tab is back: a new user's card
    }

    @Test
    public void aPhoneWithAnAccountTakesTheWeChatAccountAndACodeServesOnce() {
        Activity login = openLogin();
        agree(login);
        click(login, R.id.wx_login);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-open-newbee", STATE);
        assertTrue(h.waitFor(() -> login.findViewById(R.id.tel_layout).getVisibility() == View.VISIBLE, 3000));
        type(login, R.id.input_phone, "13800138000"); // bound to another WeChat account already
        click(login, R.id.send_code_btn);
        passPuzzle(login);
        String code = smsTo("86", "13800138000");
        type(login, R.id.input_code, code);
        click(login, R.id.login);
        // A code that verified for a number already bound to another WeChat still fails the login.
        assertTrue(toasted("该手机号已绑定其他微信"));
        // The failed attempt has consumed the code, so it cannot be reused.
        assertNull(LoginApi.smsCode(h.server, "86", "13800138000"));
        type(login, R.id.input_phone, "13700000000"); // an account without WeChat
        click(login, R.id.send_code_btn); // within the slider's ten minutes: no puzzle
        type(login, R.id.input_code, smsTo("86", "13700000000"));
        click(login, R.id.login);
        assertTrue(h.waitFor(() -> AccountManager.getInstance().isLoggedIn(), 3000));
        // Account 10002 had no WeChat; logging in with it attaches the new WeChat union id to it.
        assertEquals(10002, AccountManager.getInstance().getAccount().uid);
        assertEquals("wx-union-newbee", account().get("unionid").getAsString());
    }

    @Test
    public void aSpaceTypedAfterTheFirstDigitIsDropped() {
        Activity login = openLogin();
        TextView phone = login.findViewById(R.id.input_phone);
        type(login, R.id.input_phone, "1");
        ((android.text.Editable) phone.getText()).append(" ");
        assertEquals("1", text(login, R.id.input_phone));
        // The dropped space also leaves the cursor right after the digit.
        assertEquals(1, phone.getSelectionStart());
    }

    // ---- WeChat login of an account without a phone ----

    @Test
    public void weChatAccountWithoutAPhoneBindsOneAndLogsIn() {
        Activity login = openLogin();
        agree(login);
        click(login, R.id.wx_login);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-open-ahua", STATE);
        // This openid's account, 10303, has no phone, so the app hands its uid to the binding
        // screen and closes the login screen.
        Activity bind = follow(NewBindPhoneActivity.class);
        assertEquals(10303, bind.getIntent().getIntExtra("uid", 0));
        assertTrue(login.isFinishing());
        type(bind, R.id.input_phone, "13700000000"); // another account's phone
        click(bind, R.id.send_code_btn);
        passPuzzle(bind);
        click(bind, R.id.submit); // no code: nothing is sent
        assertFalse(AccountManager.getInstance().isLoggedIn());
        type(bind, R.id.input_code, smsTo("86", "13700000000"));
        click(bind, R.id.submit);
        // A phone that already belongs to another account is refused by the server after the code
        // checks out.
        assertTrue(toasted("该手机号已绑定其他账号"));
        type(bind, R.id.input_phone, "13522223333");
        click(bind, R.id.send_code_btn);
        // No screen is started within zero wait, because the slider's validity time has not run
        // out.
        assertNull(h.nextStarted(0)); // the slider passed minutes ago
        type(bind, R.id.input_code, smsTo("86", "13522223333"));
        click(bind, R.id.submit);
        assertTrue(h.waitFor(() -> AccountManager.getInstance().isLoggedIn(), 3000));
        // Binding a free phone logs the WeChat account in under its own uid.
        assertEquals(10303, AccountManager.getInstance().getAccount().uid);
        assertEquals("13522223333", account().get("phone").getAsString());
        assertTrue(closesAfterASecond(bind));
    }

    // ---- phone login, the country picker, the profile from WeChat ----

    @Test
    public void anOldUserLogsInByPhoneAndFillsTheProfileFromWeChat() {
        Activity login = openLogin();
        // This path is for accounts that already have a phone; it replaces the login screen with
        // the phone-only form.
        click(login, R.id.tv_onlyOldPhone);
        Activity phone = follow(LoginOnlyForPhoneActivity.class);
        assertTrue(login.isFinishing());
        pickCountry(phone, 1);
        assertEquals("852", text(phone, R.id.tv_interCode));
        click(phone, R.id.login);
        // The agreement is checked before the phone number, so it is the first refusal.
        assertEquals("请先阅读并同意用户协议", toast());
        agree(phone);
        click(phone, R.id.login);
        // With the agreement given, the empty phone field is refused next.
        assertEquals("请输入正确的手机号", toast());
        type(phone, R.id.input_phone, "13600000000");
        click(phone, R.id.send_code_btn);
        passPuzzle(phone);
        // The code is sent to +852, the area chosen first.
        type(phone, R.id.input_code, smsTo("852", "13600000000"));
        click(phone, R.id.login);
        assertTrue(toasted("该手机号未注册，请使用微信登录")); // the number is registered under +86
        pickCountry(phone, 0);
        assertEquals("86", text(phone, R.id.tv_interCode));
        // Changing the area does not bring the slider back.
        click(phone, R.id.send_code_btn);
        type(phone, R.id.input_code, smsTo("86", "13600000000"));
        click(phone, R.id.login);
        assertTrue(h.waitFor(() -> AccountManager.getInstance().isLoggedIn(), 3000));
        assertEquals(10304, AccountManager.getInstance().getAccount().uid);
        assertTrue(closesAfterASecond(phone));

        // Uses the field set by startMain, since this test has no local main. Account 10304 has no
        // nickname.
        userTab(main); // an empty nickname offers the WeChat profile
        assertTrue(h.waitFor(() -> main.findViewById(R.id.nick_name_empty).getVisibility() == View.VISIBLE, 3000));
        click(main, R.id.nick_name_empty);
        // This state routes the answer to the profile update instead of a login, so a cancel only
        // toasts.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null, "updata_authInfo");
        assertEquals("已取消", toast());
        click(main, R.id.nick_name_empty);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-open-oldbee", "updata_authInfo");
        // The WeChat profile of this openid fills the nickname and stores its union id on the
        // account.
        assertTrue(toasted("资料已更新"));
        assertTrue(h.waitFor(() -> "老蜂农".equals(text(main, R.id.nick_name)), 3000));
        assertEquals(View.GONE, main.findViewById(R.id.nick_name_empty).getVisibility());
        assertEquals("wx-union-oldbee", account().get("unionid").getAsString());
    }

    // ---- changing the phone ----

    @Test
    public void aLoggedInUserChangesThePhone() {
        Activity main = startLoggedIn();
        userTab(main);
        click(main, R.id.ll_setting);
        Activity setting = follow(SettingActivity.class);
        click(setting, R.id.phone);
        Activity change = follow(ChangePhoneActivity.class);
        // The form opens filled with the account's current phone and area code.
        assertEquals("13800138000", text(change, R.id.input_phone));
        assertEquals("86", text(change, R.id.tv_interCode));
        type(change, R.id.input_phone, "13811112222");
        click(change, R.id.send_code_btn);
        passPuzzle(change);
        String code = smsTo("86", "13811112222");
        click(change, R.id.submit); // no code: nothing is sent
        // An empty code field sends nothing, so the code issued earlier is still unused on the
        // server.
        assertEquals(code, LoginApi.smsCode(h.server, "86", "13811112222"));
        type(change, R.id.input_code, wrong(code));
        click(change, R.id.submit);
        assertTrue(toasted("验证码错误"));
        type(change, R.id.input_code, code);
        click(change, R.id.submit);
        assertTrue(toasted("手机号已更新"));
        // A successful change closes the screen and updates both the local account info and the
        // server record.
        assertTrue(change.isFinishing());
        assertEquals("13811112222", AccountManager.getInstance().getAccountInfo().phone);
        assertEquals("13811112222", h.server.user("bee-test-token").get("phone").getAsString());
    }

    // ---- binding the phone from a web page ----

    @Test
    public void theShopkeeperApplicationFromAWebPageBindsThePhone() {
        Activity main = startLoggedIn();
        // This tap is expected to open a screen holding a WebView.
        click(main, R.id.ll_have);
        Activity web = h.follow(3000);
        WebView page = findWebView(web.getWindow().getDecorView());
        ((JsBridge) shadowOf(page).getJavascriptInterface("nativeClient")).jumptoshoutao("{\"type\":\"applyShopkeeper\"}");
        Activity bind = follow(BindPhoneActivity.class);
        type(bind, R.id.input_phone, "12345678901"); // not a mobile number: nothing is sent
        click(bind, R.id.send_code_btn);
        // The button stays enabled because no countdown started, which shows that no code was
        // requested for the invalid number.
        assertTrue(bind.findViewById(R.id.send_code_btn).isEnabled());
        assertNull(LoginApi.smsCode(h.server, "86", "12345678901"));
        type(bind, R.id.input_phone, "13566667777");
        click(bind, R.id.send_code_btn);
        String code = smsTo("86", "13566667777");
        type(bind, R.id.input_code, "12ab"); // not digits: nothing is sent
        click(bind, R.id.bind_btn);
        assertFalse(bind.isFinishing());
        type(bind, R.id.input_code, code);
        click(bind, R.id.bind_btn);
        assertTrue(toasted("申请成功，你已成为店主"));
        assertTrue(bind.isFinishing());
        // Success closes both the binding screen and the web page and switches the main pager to
        // its fifth page.
        assertTrue(web.isFinishing());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.fl_container)).getCurrentItem());
        JsonObject u = h.server.user("bee-test-token");
        assertTrue(u.get("isSeller").getAsBoolean());
        assertEquals("13566667777", u.get("phone").getAsString());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    // ---- log out ----

    @Test
    public void logOutClearsThePushIdAndTheNextStartIsLoggedOut() throws ReflectiveOperationException {
        JPushInterface.registrationId = "jpush-reg-9";
        Activity main = startLoggedIn();
        // Confirms the push id reached the server, so that clearing it on logout can be observed.
        assertTrue(h.waitFor(() -> "jpush-reg-9".equals(h.server.user("bee-test-token").get("registrationId").getAsString()), 3000));
        userTab(main);
        click(main, R.id.ll_setting);
        Activity setting = follow(SettingActivity.class);
        click(setting, R.id.logout);
        h.idle();
        // The logout tap opens a confirmation dialog instead of logging out at once.
        AlertDialog confirm = (AlertDialog) h.dialog();
        assertTrue(Host.texts(confirm.getWindow().getDecorView()).contains("确定退出登录"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 退出
        h.idle();
        assertTrue(setting.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // After logout the user card no longer lists the account's rows.
        assertFalse(Host.texts(main.findViewById(R.id.pull_to_refresh)).contains("我的收藏")); // the logged-out card hides the account's rows
        // Logging out clears the push id stored on the server for that token.
        assertTrue(h.waitFor(() -> "".equals(h.server.user("bee-test-token").get("registrationId").getAsString()), 3000));
        // the next start is a new process: the session comes from the stored prefs alone
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A second launch of the same app must find no stored session.
        h.launch();
        userTab(follow(MainActivity.class));
        assertEquals("请先登录", toast());
        // The logged-out gate on the user tab opens the login screen again.
        assertEquals(LoginActivity.class, h.follow(1000).getClass());
    }
}
