/*
 * Robolectric tests that drive the account module as the host app and a user would. Each path
 * starts from a bare host Activity calling SplashActivity.Companion.startActivity with an app
 * name, then follows started intents screen by screen. open(), next() and back() keep an ordered
 * stack of ActivityControllers: a new screen pauses and stops the one below, and closing the top
 * restarts and resumes the one below it. Network calls go to StubServer; sent() and count() search
 * its recorded requests by route, and scripted replies set up failures. setUp reinitialises
 * ARouter with three empty activities as the homes for the room, duo and im routes. The system
 * property yab.net is set only by the log-upload test and cleared in tearDown.
 */
package com.zenrimex.cloud.juphooncommon;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quaridor.AppRun;
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent;
import com.zenrimex.cloud.juphooncommon.helper.JCCommonUtils;
import com.zenrimex.cloud.juphooncommon.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StubServer;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account module as the larger app starts it: SplashActivity.startActivity(context, appName). */
@RunWith(RobolectricTestRunner.class)
public class AccountModuleTest {
    /** The home screens of the modules outside this code, which ARouter opens. */
    public static class RoomJoin extends Activity {
    }

    public static class DuoCallLog extends Activity {
    }

    public static class ImMain extends Activity {
    }

    /** Catches what the module posts for the rest of the app. */
    public static class Posted {
        /**
         * Holds event.getEvent() from each JCCommonEvent posted while this object is registered;
         * tests register just around one action.
         */
        final List<Object> events = new ArrayList<Object>();

        /**
         * With EventBus's default posting thread mode, delivery happens on the posting thread, so
         * the event is in the list once the click that posts it returns.
         */
        @Subscribe
        public void on(JCCommonEvent event) {
            events.add(event.getEvent());
        }
    }

    private static final String PHONE = "13800138000";
    /**
     * LinkedHashMap keeps opening order, so top() takes the last key as the screen on top.
     */
    private final Map<Activity, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
    /**
     * Screens already paused and stopped; Set.add returning false keeps a screen from being
     * stopped twice when several screens open over it.
     */
    private final Set<Activity> stopped = new HashSet<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        app = RuntimeEnvironment.getApplication();
        // ARouter keeps the first Application it was given (each test has a new one), and finds no
        // route map under Robolectric (it scans dex files): it is started again here and given its
        // own interceptor service and the home screens of the three apps.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        // afterInit is not public on _ARouter, so it is reached by reflection. It runs after the
        // arouter route group is registered, so the interceptor service route it navigates to can
        // be found.
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
        // The three homes a signed-in flavour is sent to: Room to RoomJoin, Duo to DuoCallLog,
        // Chat to ImMain, as the tests assert.
        home("/room/JoinActivity", RoomJoin.class);
        home("/duo/CallLogActivity", DuoCallLog.class);
        home("/im/MainActivity", ImMain.class);
    }

    /**
     * The group is the first path segment: "/room/JoinActivity".split("/") gives ["", "room",
     * "JoinActivity"], so index 1 is "room". The lambda adds one route to the atlas when the group
     * is loaded.
     */
    private static void home(String path, Class<?> screen) {
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                RouteMeta.build(RouteType.ACTIVITY, screen, path, path.split("/")[1], -1, 0)));
    }

    @After
    public void tearDown() {
        // Clears the no-network property so one test's setting cannot carry over to later tests in
        // the same JVM.
        System.clearProperty("yab.net");
    }

    @Test
    public void splashShowsTheFlavourAndRoutesByLoginToken() throws Exception {
        Activity splash = splash("Room");
        assertEquals(R.drawable.ic_room_loading_bg, imageRes(splash, R.id.ivLoadingBackground));
        assertEquals(splash.getString(R.string.common_room_splash_description), text(splash, R.id.tvTitle));
        // With no login token, the splash waits 2000 ms: nothing is started at 1900 ms, and
        // MainActivity is started after 100 ms more.
        idle(1900);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idle(100);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Once a login token is saved, " Chat" (leading space included) goes straight to ImMain
        // with no idling. "Other" starts nothing even after 2000 ms, but the splash still
        // finishes.
        JCCommonUtils.INSTANCE.saveAccountData("lt-1", PHONE, "secret1", null, null);
        Activity chat = splash(" Chat");
        assertEquals(ImMain.class.getName(), started().getComponent().getClassName());
        assertTrue(chat.isFinishing());
        Activity other = splash("Other");
        idle(2000);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(other.isFinishing());
    }

    @Test
    public void welcomeScreenShowsTheFlavourAndOpensRegisterAndLogin() throws Exception {
        Activity main = welcome("Duo");
        assertEquals(R.drawable.ic_duo_sign_logo, imageRes(main, R.id.ivSignLogo));
        assertEquals(R.drawable.ic_duo_login_duo, imageRes(main, R.id.ivLoginLogo));
        assertEquals(main.getString(R.string.common_duo_title), text(main, R.id.tvTitle));
        assertEquals("版本 1.0 (1)", text(main, R.id.tvVersion));
        main.findViewById(R.id.btnRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // Main stays open under the register and login screens it starts.
        assertFalse(main.isFinishing());
        // The " Chat" flavour hides ivLoginBackground with INVISIBLE, so it keeps its layout
        // space.
        assertEquals(View.INVISIBLE, welcome(" Chat").findViewById(R.id.ivLoginBackground).getVisibility());
    }

    @Test
    public void loginSignsInAndOpensTheFlavourHome() throws Exception {
        Activity login = login("Room");
        // The login button stays disabled until both fields hold text.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        type(login, R.id.etPhone, PHONE);
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ivLogining).getVisibility());

        // Login replies asynchronously, so the home intent is awaited. Only the NEW_TASK and
        // CLEAR_TASK bits are compared, so any other flags are ignored.
        Intent home = awaitStarted();
        assertEquals(RoomJoin.class.getName(), home.getComponent().getClassName());
        assertEquals(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & (FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("lt-7c2e91", JCCommonUtils.INSTANCE.getLoginToken());
        Map<String, String> sent = sent("account.user_login");
        // Signature rule: encode(phone + encode(password) + timestamp + salt), using the timestamp
        // the request itself sent. Only that hash travels, so no parameter value equals "secret1".
        String signed = PHONE + encode("secret1") + sent.get("timestamp") + "YOUR_SIGN_SALT";
        assertEquals(encode(signed), sent.get("signature"));
        assertFalse(sent.containsValue("secret1"));
    }

    @Test
    public void loginChecksPhoneAndPasswordAndShowsWhyTheServerRefused() throws Exception {
        Activity login = login("Room");
        // " 1380013800 " has ten digits after trimming and gets the phone message. " 13800138000 "
        // passes once trimmed, but the five-character "12345" is too short. Neither attempt
        // reaches the server.
        type(login, R.id.etPhone, " 1380013800 ");
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.common_enter_correct_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPhone, " " + PHONE + " ");
        type(login, R.id.etPassword, "12345");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.common_password_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.requests().isEmpty());

        // Result 1 toasts the server's message and brings back the button and hides the spinner. A
        // non-JSON body toasts the generic HTTP error and stores no login token.
        StubServer.reply("account.user_login", "{\"result\":1,\"message\":\"密码错误\"}");
        type(login, R.id.etPassword, "wrong12");
        login.findViewById(R.id.btnLogin).performClick();
        awaitToast("密码错误");
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.ivLogining).getVisibility());
        StubServer.reply("account.user_login", "<html>busy</html>");
        login.findViewById(R.id.btnLogin).performClick();
        awaitToast(login.getString(R.string.common_http_error));
        assertNull(JCCommonUtils.INSTANCE.getLoginToken());
    }

    @Test
    public void forgotPasswordGetsAResetTokenAndSendsTheCode() throws Exception {
        Activity login = login("Room");
        type(login, R.id.etPhone, PHONE);
        // The helper confirms the phone dialog, opens the code screen, and waits for the SMS
        // request; the reset token comes back both in the intent and stored.
        Activity captcha = forgotPassword(login);
        assertEquals("mode_forget_password", captcha.getIntent().getStringExtra("mode"));
        assertEquals("pt-9e27d4", captcha.getIntent().getStringExtra("token"));
        assertEquals("pt-9e27d4", JCCommonUtils.INSTANCE.getResetToken());
        assertEquals(PHONE, sent("account.send_sms_code").get("phone"));
        assertEquals(PHONE, text(captcha, R.id.tvPhone));
    }

    @Test
    public void forgotPasswordChecksThePhoneAndReusesACodeSentWithinAMinute() throws Exception {
        Activity login = login("Room");
        // Ten digits are refused before any dialog is shown.
        type(login, R.id.etPhone, "1380013800");
        tap(login, R.string.common_forget_password);
        assertEquals(login.getString(R.string.common_enter_correct_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPhone, PHONE);
        Activity captcha = forgotPassword(login);
        // Returns from the code screen, then closes it in the stack so login is resumed for the
        // second tap.
        tap(captcha, R.string.common_return);
        back(captcha);

        tap(login, R.string.common_forget_password);
        // Within the minute, the second tap opens the code screen at once with need_send_sms_code
        // false and the saved token. The countdown is already running, and only one token request
        // and one SMS request were made in all.
        Activity again = next(login);
        assertFalse(again.getIntent().getBooleanExtra("need_send_sms_code", true));
        assertEquals("pt-9e27d4", again.getIntent().getStringExtra("token"));
        assertTrue(text(again, R.id.tvTimerCount).endsWith("秒后可重发"));
        assertEquals(1, count("account.get_reset_password_token"));
        assertEquals(1, count("account.send_sms_code"));
    }

    @Test
    public void registerFormGetsATokenAndOpensTheCodeScreen() throws Exception {
        Activity register = register("Duo");
        assertEquals(R.drawable.ic_duo_sign_logo, imageRes(register, R.id.ivIcon));
        Activity captcha = registerCaptcha(register, "13900139000");
        assertEquals("mode_user_register", captcha.getIntent().getStringExtra("mode"));
        // The nickname sent on is the phone number itself.
        assertEquals("13900139000", captcha.getIntent().getStringExtra("nickname"));
        assertEquals("pass123", captcha.getIntent().getStringExtra("password"));
        assertEquals("rt-5b1f0c", captcha.getIntent().getStringExtra("token"));
        assertEquals(View.GONE, register.findViewById(R.id.tvPhoneAlreadyRegister).getVisibility());
    }

    @Test
    public void registerFormChecksItsFieldsAndMarksARegisteredPhone() throws Exception {
        Activity register = register("Room");
        type(register, R.id.etPhone, "139001390");
        register.findViewById(R.id.btnNext).performClick();
        assertEquals(register.getString(R.string.common_enter_correct_phone), ShadowToast.getTextOfLatestToast());
        type(register, R.id.etPhone, "13900139000");
        // " 12345 " is seven characters but five after trimming, so it is still too short.
        type(register, R.id.etPassword, " 12345 ");
        register.findViewById(R.id.btnNext).performClick();
        assertEquals(register.getString(R.string.common_password_too_short), ShadowToast.getTextOfLatestToast());

        // Result 702 toasts the message, shows tvPhoneAlreadyRegister, brings back the next button
        // and starts no screen.
        StubServer.reply("account.get_register_token", "{\"result\":702,\"message\":\"手机号已存在\"}");
        type(register, R.id.etPassword, "pass123");
        register.findViewById(R.id.btnNext).performClick();
        awaitToast("手机号已存在");
        assertEquals(View.VISIBLE, register.findViewById(R.id.tvPhoneAlreadyRegister).getVisibility());
        assertEquals(View.VISIBLE, register.findViewById(R.id.btnNext).getVisibility());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void codeScreenCountsDownAndResendsWithANewToken() throws Exception {
        Activity captcha = registerCaptcha(register("Room"), "13900139000");
        TextView timer = captcha.findViewById(R.id.tvTimerCount);
        // The countdown begins at 60: one second later it reads 59, and after 61 s more it offers
        // the resend and is enabled again.
        idle(1000);
        assertEquals("59 秒后可重发", timer.getText().toString());
        assertFalse(timer.isEnabled());
        idle(61000);
        assertEquals(captcha.getString(R.string.common_resend), timer.getText().toString());
        assertTrue(timer.isEnabled());

        StubServer.reply("account.get_register_token", "{\"result\":0,\"token\":\"rt-second\"}");
        // A resend first gets a new register token, then sends the SMS again (two SMS requests in
        // all), stores "rt-second" and restarts the count at 59.
        timer.performClick();
        assertFalse(timer.isEnabled());
        assertTrue(AppRun.until(() -> count("account.send_sms_code") == 2));
        assertEquals("rt-second", JCCommonUtils.INSTANCE.getRegisterToken());
        idle(1000);
        assertEquals("59 秒后可重发", timer.getText().toString());
    }

    @Test
    public void codeScreenErrorsKeepTheCountdownAndLetTheUserRetry() throws Exception {
        // An SMS failure only toasts, and the countdown still runs out. A failed token request on
        // resend toasts and leaves the timer enabled for another try.
        StubServer.reply("account.send_sms_code", "{\"result\":1,\"message\":\"发送过于频繁\"}");
        Activity captcha = registerCaptcha(register("Room"), "13900139000");
        awaitToast("发送过于频繁");
        idle(61000);
        StubServer.reply("account.get_register_token", "{\"result\":1,\"message\":\"令牌已过期\"}");
        TextView timer = captcha.findViewById(R.id.tvTimerCount);
        timer.performClick();
        awaitToast("令牌已过期");
        assertTrue(timer.isEnabled());

        // The "not received" dialog's re-enter-phone button closes the code screen.
        tap(captcha, R.string.common_not_receive);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnReEnterPhone).performClick();
        assertTrue(captcha.isFinishing());

        // a countdown resumed after its minute ran out offers the resend at once
        JCCommonUtils.INSTANCE.saveSendRegisterSmsCodeTime(System.currentTimeMillis() / 1000 - 65);
        Intent resumed = new Intent(app, CaptchaActivity.class).putExtra("mode", "mode_user_register").putExtra("phone", PHONE);
        TextView late = open(resumed).findViewById(R.id.tvTimerCount);
        idle(1000);
        assertEquals(captcha.getString(R.string.common_resend), late.getText().toString());
        assertTrue(late.isEnabled());
    }

    @Test
    public void submittingTheCodeRegistersAndSignsIn() throws Exception {
        Activity captcha = registerCaptcha(register("Duo"), "13900139000");
        assertFalse(captcha.findViewById(R.id.btnNext).isEnabled());
        // Three digits enable the button but are refused as too short; four digits submit and show
        // vLogining.
        type(captcha, R.id.captchaEnterView, "567");
        assertTrue(captcha.findViewById(R.id.btnNext).isEnabled());
        captcha.findViewById(R.id.btnNext).performClick();
        assertEquals(captcha.getString(R.string.common_sms_code_too_short), ShadowToast.getTextOfLatestToast());
        type(captcha, R.id.captchaEnterView, "5678");
        captcha.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, captcha.findViewById(R.id.vLogining).getVisibility());

        Intent home = awaitStarted();
        assertEquals(DuoCallLog.class.getName(), home.getComponent().getClassName());
        assertEquals(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & (FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("lt-new-3f8a", JCCommonUtils.INSTANCE.getLoginToken());
        // The phone is sent as both account and nickname, with the password as typed on the
        // register form.
        Map<String, String> sent = sent("account.register_user");
        assertEquals("13900139000", sent.get("account"));
        assertEquals("13900139000", sent.get("nickname"));
        assertEquals("pass123", sent.get("password"));
    }

    @Test
    public void newPasswordResetsItWithTheCodeAndClosesTheCodeScreen() throws Exception {
        Activity login = login("Room");
        type(login, R.id.etPhone, PHONE);
        Activity captcha = forgotPassword(login);
        // In forget-password mode the code screen's button reads common_next.
        assertEquals(captcha.getString(R.string.common_next), text(captcha, R.id.btnNext));
        type(captcha, R.id.captchaEnterView, "4321");
        captcha.findViewById(R.id.btnNext).performClick();
        Activity newPassword = next(captcha);
        type(newPassword, R.id.etNewPassword, "newpass1");
        type(newPassword, R.id.etConfirmNewPassword, "newpass1");
        newPassword.findViewById(R.id.btnOk).performClick();

        awaitToast(newPassword.getString(R.string.common_change_password_success));
        assertTrue(newPassword.isFinishing());
        Map<String, String> sent = sent("account.reset_password");
        assertEquals("newpass1", sent.get("password"));
        // Reset signature rule: encode(phone + timestamp + code + reset token), for example
        // "13800138000" + timestamp + "4321" + "pt-9e27d4".
        assertEquals(encode(PHONE + sent.get("timestamp") + "4321" + "pt-9e27d4"), sent.get("signature"));
        // Feeds the new-password screen's result code back to the code screen, which must then
        // finish.
        shadowOf(captcha).receiveResult(newPassword.getIntent(), shadowOf(newPassword).getResultCode(), null);
        assertTrue(captcha.isFinishing());
    }

    @Test
    public void newPasswordChecksItsFieldsInOrderAndChangesItWithTheLoginToken() throws Exception {
        Activity settings = settings("Room");
        tap(settings, R.string.common_change_password);
        Activity newPassword = next(settings);
        // Checks run in this order: an empty new password wins over a differing confirmation;
        // "abcdef" and "abcdeg" differ; " abc12 " matches "abc12" once trimmed but has five
        // characters. None of the three sends a request.
        String[][] wrong = {{"", "abc"}, {"abcdef", "abcdeg"}, {" abc12 ", "abc12"}};
        int[] says = {R.string.common_password_is_null, R.string.common_two_password_different, R.string.common_password_too_short};
        for (int i = 0; i < wrong.length; i++) {
            type(newPassword, R.id.etNewPassword, wrong[i][0]);
            type(newPassword, R.id.etConfirmNewPassword, wrong[i][1]);
            newPassword.findViewById(R.id.btnOk).performClick();
            assertEquals(newPassword.getString(says[i]), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(StubServer.requests().isEmpty());

        // Result 5 toasts and keeps the screen open; the request carries the login token saved by
        // settings().
        StubServer.reply("account.change_password", "{\"result\":5,\"message\":\"登录已过期\"}");
        type(newPassword, R.id.etNewPassword, "newpass2");
        type(newPassword, R.id.etConfirmNewPassword, "newpass2");
        newPassword.findViewById(R.id.btnOk).performClick();
        awaitToast("登录已过期");
        assertFalse(newPassword.isFinishing());
        assertEquals("lt-7c2e91", sent("account.change_password").get("login_token"));
    }

    @Test
    public void displayNameChangesAndTellsTheApp() throws Exception {
        Activity settings = settings("Duo");
        tap(settings, R.string.common_change_display_name);
        Activity rename = next(settings);
        // An empty name is refused before any request.
        rename.findViewById(R.id.btnOk).performClick();
        assertEquals(rename.getString(R.string.common_enter_new_nickname), ShadowToast.getTextOfLatestToast());
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        // The name is trimmed before sending; on success a CommonChangeDisplayName event is posted
        // and the screen finishes.
        type(rename, R.id.etNewDisplayName, " 阿林 ");
        rename.findViewById(R.id.btnOk).performClick();

        awaitToast(rename.getString(R.string.common_change_nickname_success));
        EventBus.getDefault().unregister(posted);
        assertEquals("阿林", sent("account.change_nickname").get("nickname"));
        assertEquals("lt-7c2e91", sent("account.change_nickname").get("login_token"));
        assertTrue(posted.events.get(posted.events.size() - 1) instanceof JCCommonEvent.CommonChangeDisplayName);
        assertTrue(rename.isFinishing());
    }

    @Test
    public void mediaSettingsKeepTheChoicesOnlyOnOk() throws Exception {
        Activity settings = settings("Room");
        // The media row shows for Room and is GONE for Chat.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rlMedia).getVisibility());
        settings.findViewById(R.id.rlMedia).performClick();
        Activity media = next(settings);
        assertEquals("720P", text(media, R.id.tvResolution));
        assertEquals("30", text(media, R.id.tvFrameRate));
        tap(media, R.string.common_resolution);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1080P");
        tap(media, R.string.common_frame_rate);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "15");
        assertEquals("1080P", text(media, R.id.tvResolution));
        media.findViewById(R.id.btnOk).performClick();
        // 1080P is stored as 2 and the frame rate as 15 only when OK is pressed.
        assertEquals(2, JCCommonUtils.INSTANCE.getResolution());
        assertEquals(15, JCCommonUtils.INSTANCE.getFramerate());

        back(media);
        settings.findViewById(R.id.rlMedia).performClick();
        Activity again = next(settings);
        assertEquals("1080P", text(again, R.id.tvResolution));
        tap(again, R.string.common_resolution);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "360P");
        // Picking 360P and then leaving with return keeps the stored 2.
        tap(again, R.string.common_return);
        assertEquals(2, JCCommonUtils.INSTANCE.getResolution());
    }

    @Test
    public void settingsHubFitsTheFlavourLogsOutAndOpensThePolicies() throws Exception {
        Activity settings = settings(" Chat");
        assertEquals(View.GONE, settings.findViewById(R.id.rlMedia).getVisibility());
        assertEquals(R.drawable.ic_chat_quit, shadowOf(settings.findViewById(R.id.ivLogout).getBackground()).getCreatedFromResId());
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        settings.findViewById(R.id.ivLogout).performClick();
        EventBus.getDefault().unregister(posted);
        // Logout posts a CommonLogout carrying the settings activity as the first event.
        assertEquals(settings, ((JCCommonEvent.CommonLogout) posted.events.get(0)).getActivity());

        tap(settings, R.string.common_privacy_policy);
        // Both policy pages open as ACTION_VIEW intents with the Chat flavour's addresses.
        assertEquals("http://cloud.vendor.example/cn/privacy-chat.html", started().getDataString());
        tap(settings, R.string.common_license_and_agreement);
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://cloud.vendor.example/cn/privacy-chat-user.html", web.getDataString());
    }

    @Test
    public void logUploadNeedsANetworkAndAReason() throws Exception {
        Activity settings = settings("Room");
        // Three cases, in order: a reason gives upload OK, an empty reason asks for one, and a
        // reason with yab.net set to "none" gives the no-network message. The dialog is dismissed
        // each time.
        String[] reasons = {"通话无声音", "", "通话无声音"};
        int[] says = {R.string.common_upload_ok, R.string.common_enter_reason, R.string.common_no_net};
        for (int i = 0; i < reasons.length; i++) {
            if (i == 2) {
                System.setProperty("yab.net", "none");
            }
            tap(settings, R.string.common_upload_log);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(reasons[i]);
            tap(dialog.getWindow().getDecorView(), settings.getString(R.string.common_ok));
            assertEquals(settings.getString(says[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }

    // --- the way there, as the larger app and the user go

    private Activity splash(String appName) {
        // The host Activity is not in screens, so opening the splash stops nothing.
        Activity host = AppRun.build(Activity.class).get();
        SplashActivity.Companion.startActivity(host, appName);
        return next(host);
    }

    private Activity welcome(String appName) {
        Activity splash = splash(appName);
        // 2000 ms is the splash delay seen in the first test.
        idle(2000);
        return next(splash);
    }

    private Activity login(String appName) {
        Activity main = welcome(appName);
        main.findViewById(R.id.btnLogin).performClick();
        return next(main);
    }

    private Activity register(String appName) {
        Activity main = welcome(appName);
        main.findViewById(R.id.btnRegister).performClick();
        return next(main);
    }

    /** Signed in, on a home screen that opens the settings. */
    private Activity settings(String appName) {
        // A saved login token sends the splash straight to the flavour home, and started()
        // consumes that intent so later checks see only new starts.
        JCCommonUtils.INSTANCE.saveAccountData("lt-7c2e91", PHONE, "secret1", "小林", "10001");
        splash(appName);
        started();
        return open(new Intent(app, SettingActivity.class));
    }

    private Activity forgotPassword(Activity login) throws Exception {
        tap(login, R.string.common_forget_password);
        // The dialog appears asynchronously. It must show the phone and be 280 dp wide in pixels,
        // and its btnReEnterPhone leads on to the code screen.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(PHONE, ((TextView) dialog.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals(QMUIDisplayHelper.dpToPx(280), dialog.getWindow().getAttributes().width);
        dialog.findViewById(R.id.btnReEnterPhone).performClick();
        Activity captcha = next(login);
        assertTrue(AppRun.until(() -> count("account.send_sms_code") > 0));
        return captcha;
    }

    private Activity registerCaptcha(Activity register, String phone) throws Exception {
        type(register, R.id.etPhone, phone);
        assertTrue(register.findViewById(R.id.btnNext).isEnabled());
        type(register, R.id.etPassword, "pass123");
        register.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, register.findViewById(R.id.vLogining).getVisibility());
        // The code screen is started after the token reply, so its intent is awaited on the
        // application, not taken from the register screen.
        Activity captcha = open(awaitStarted());
        assertTrue(AppRun.until(() -> count("account.send_sms_code") > 0));
        return captcha;
    }

    // --- screens: the one on top stops when another opens, as on a device

    private Activity open(Intent intent) {
        Activity top = top();
        // The current top is paused and stopped once before the new screen is built.
        if (top != null && stopped.add(top)) {
            screens.get(top).pause().stop();
        }
        try {
            // The class named in the intent is loaded and built through AppRun.build; asSubclass
            // throws ClassCastException if it is not an Activity.
            ActivityController<? extends Activity> controller = AppRun.build(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            screens.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity top() {
        // Walks every key to reach the last inserted one; returns null when no screen is open.
        Activity top = null;
        for (Activity activity : screens.keySet()) {
            top = activity;
        }
        return top;
    }

    private Activity next(Activity from) {
        // Consumes the next intent started by this screen; assertNotNull fails if it started none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return open(intent);
    }

    /** Closes the top screen and brings back the one below. */
    private void back(Activity closing) {
        // Precondition: closing is in screens with a screen below it, or get(top()) throws. The
        // one below is taken out of stopped so a later open can stop it again.
        screens.remove(closing).pause().stop().destroy();
        stopped.remove(top());
        screens.get(top()).restart().resume();
    }

    private Intent started() {
        // Consumes the next intent from the application's shadow; awaitStarted only peeks while
        // waiting, so nothing is consumed early.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent awaitStarted() throws Exception {
        assertTrue(AppRun.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        return started();
    }

    private static void awaitToast(String text) throws Exception {
        assertTrue(AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs the tasks that fall due, which drives the
        // splash delay and the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * setText fires the fields' text watchers, which is how buttons such as login become enabled.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int imageRes(Activity activity, int id) {
        // Compares resources, not bitmaps: getCreatedFromResId names the drawable's resource id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(Activity activity, int textId) {
        tap(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    /** Clicks the view showing the text, or the row that holds it. */
    private static void tap(View root, String text) {
        // Starts at the view showing the text and climbs to the first clickable ancestor, such as
        // a settings row; this assumes one exists.
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, Object what) {
        // what is either a Class, matched by isInstance, or a String, matched against a TextView's
        // exact text. The search is depth-first from root, and the first match wins.
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Keeps overwriting with each matching request, so it returns the parameters of the last
     * request on the route; it fails if none was made.
     */
    private static Map<String, String> sent(String route) {
        Map<String, String> params = null;
        for (StubServer.Request request : StubServer.requests()) {
            params = request.route.equals(route) ? request.params : params;
        }
        assertNotNull(route, params);
        return params;
    }

    private static int count(String route) {
        int n = 0;
        for (StubServer.Request request : StubServer.requests()) {
            n += request.route.equals(route) ? 1 : 0;
        }
        return n;
    }

    /**
     * Uses the module's own CommonUtils encoder, so expected signatures are built the same way the
     * requests' are.
     */
    private static String encode(String text) {
        return CommonUtils.INSTANCE.encode(text);
    }
}
