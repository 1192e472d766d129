/*
 * Drives the launch screen, OnStartActivity, under Robolectric through its consent dialog, its
 * login-based routing and its boot-ad countdown. Each test seeds preferences through loggedIn and
 * SharedPreUtils, launches the splash through AppRun, and then advances the main looper with
 * routeAfter to read which activity the splash started. Tests that need the network start the stub
 * server first. They then read StubServer.requests() or override one route's reply with
 * StubServer.reply before launching.
 */
package com.quaridor.yab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.loginactivity.ProtocolActivity;
import com.quaridor.loginactivity.RegistActivity;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.wuye.NoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnStartActivityTest {
    /**
     * Application context used for every preference write, so the helpers and the screens under
     * test share the same stores.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Marks consent and the welcome step as done in the "onstart" store, then stores a login.
     * Passing "" as chatPwd leaves the chat token empty, which the routing test expects to lead to
     * registration unless the login was kept.
     */
    private void loggedIn(String chatPwd) {
        app.getSharedPreferences("onstart", Context.MODE_PRIVATE).edit()
                .putString("yinsi", "Y").putString("wel", "1").commit();
        SharedPreUtils.putString("member_id", "7", app);
        SharedPreUtils.putString("session_key", "s1", app);
        SharedPreUtils.putString("chat_pwd", chatPwd, app);
    }

    /** The splash after the given time: the screen it opened (class name), or null. */
    private String routeAfter(Activity splash, long millis) {
        // Runs the main-looper tasks due within millis of virtual time, so delayed routing posts
        // fire. getNextStartedActivity removes the intent it returns, so a later call only sees
        // starts made after this one.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedInUserGoesFromTheLauncherToHomeWhoseTitleIsTheServersFirstCommunity() throws Exception {
        loggedIn("tok");
        AppRun.startServer();

        // The splash must have handed over to HomeActivity for the class check below to pass.
        Activity home = AppRun.follow(AppRun.launch());

        assertEquals(HomeActivity.class, home.getClass());
        // The title depends on the community reply, so it is awaited rather than read at once; it
        // must equal the first community in the stub's answer.
        assertTrue(AppRun.until(() -> "阳光花园".equals(
                ((TextView) home.findViewById(R.id.fragment1_title_textView)).getText().toString())));
        // The community request must carry the stored member_id "7" as its user_id.
        assertEquals("7", StubServer.requests().stream()
                .filter(r -> r.route.equals("ml_api.community.my_community")).findFirst().get().params.get("user_id"));
    }

    @Test
    public void consentDialogLinksTheProtocolAndComesBackOnEveryResumeUntilAgreed() {
        // No consent is stored in this test, so building the splash already shows the consent
        // dialog.
        ActivityController<OnStartActivity> splash = AppRun.build(OnStartActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView content = consent.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Takes the first clickable span in the dialog text; the text it covers must be exactly
        // the protocol title, brackets included.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《用户协议与隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(content);
        Intent protocol = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        // The link opens the protocol screen with flag "1".
        assertEquals("1", protocol.getStringExtra("flag"));

        // Pausing dismisses the dialog and resuming builds a new one, which is why assertNotSame
        // holds and the new one is showing.
        splash.pause();
        assertFalse(consent.isShowing());
        splash.resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(consent, again);
        assertTrue(again.isShowing());
        // Until consent is given, no route fires even after two seconds.
        assertEquals(null, routeAfter(splash.get(), 2000));
    }

    @Test
    public void routingGoesToRegistrationWithoutLoginOrChatTokenUnlessTheLoginWasKept() {
        loggedIn("tok");
        // Clearing member_id alone routes to registration after 800 ms and also wipes the stored
        // chat_pwd.
        SharedPreUtils.putString("member_id", "", app);
        Activity splash = AppRun.launch();
        assertEquals(RegistActivity.class.getName(), routeAfter(splash, 800));
        assertEquals("", SharedPreUtils.getString("chat_pwd", app));

        // A login with an empty chat token also routes to registration.
        loggedIn("");
        assertEquals(RegistActivity.class.getName(), routeAfter(AppRun.launch(), 800));

        loggedIn("");
        // save_login_state "1" keeps the login despite the empty chat token, so the splash goes
        // home and finishes itself.
        SharedPreUtils.putString("save_login_state", "1", app);
        Activity kept = AppRun.launch();
        assertEquals(HomeActivity.class.getName(), routeAfter(kept, 800));
        assertTrue(kept.isFinishing());
    }

    @Test
    public void homeRepliesAdsThatTheNextStartPlaysWithACountdownAndOpensOnTap() throws Exception {
        // Loads the stub's stored reply for the user route from a path relative to the working
        // directory. It then swaps the empty boot_adv array for two ads: an image ad with
        // open_type 1 and app_id "a9", and an open_type 3 ad with only a video URL.
        String meilin = new String(Files.readAllBytes(Paths.get("stubs/server/data/ml_api.user.meilin.json")), "UTF-8");
        loggedIn("tok");
        AppRun.startServer();
        StubServer.reply("ml_api.user.meilin", meilin.replace("\"boot_adv\": []", "\"boot_adv\": ["
                + "{\"img_url\":\"http://localhost/ad1.png\",\"open_type\":\"1\",\"app_key\":\"129\",\"app_id\":\"a9\"},"
                + "{\"open_type\":\"3\",\"ad_url\":\"http://localhost/v.mp4\"}]"));
        AppRun.follow(AppRun.launch());
        // Home saves the ad list in the openAD preference; waiting until it contains v.mp4 shows
        // both ads were stored.
        assertTrue(AppRun.until(() -> SharedPreUtils.getString("openAD", app).contains("v.mp4")));

        Activity splash = AppRun.launch();
        // The countdown starts hidden. By 800 ms it is visible in place of the plain image and no
        // route has started, whereas plain routing fires at that time.
        View count = splash.findViewById(R.id.countView);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(null, routeAfter(splash, 800));
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.imageView).getVisibility());
        // The banner's first child is its pager, holding one page per ad.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) splash.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the first page opens the article with app_id as article_id. The splash then
        // still routes home and finishes, so two starts are queued in that order.
        pager.getChildAt(0).performClick();
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("a9", ad.getStringExtra("article_id"));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the countdown skips on a tap, and routes by itself when the ads are over
        Activity skipped = AppRun.launch();
        // Lets the countdown appear first; tapping it routes home with no further waiting.
        routeAfter(skipped, 800);
        skipped.findViewById(R.id.countView).performClick();
        assertEquals(HomeActivity.class.getName(), routeAfter(skipped, 0));
        Activity waited = AppRun.launch();
        // Nothing has started after 3700 ms; by 6700 ms the countdown has routed home by itself.
        assertEquals(null, routeAfter(waited, 700 + 3000));
        assertEquals(HomeActivity.class.getName(), routeAfter(waited, 3000));
    }

    @Test
    public void adsWithoutAFirstImageOrWithoutLoginFallBackToPlainRouting() {
        loggedIn("tok");
        // An empty first img_url disables the ads even though the second has an image. Routing is
        // the plain 800 ms one and the countdown stays hidden.
        SharedPreUtils.putString("openAD", "[{\"img_url\":\"\"},{\"img_url\":\"http://localhost/ad2.png\"}]", app);
        Activity splash = AppRun.launch();
        assertEquals(HomeActivity.class.getName(), routeAfter(splash, 800));
        assertEquals(View.GONE, splash.findViewById(R.id.countView).getVisibility());

        SharedPreUtils.putString("openAD", "[{\"img_url\":\"http://localhost/ad1.png\"}]", app);
        // Ads with a valid first image still do not play when logged out; the splash goes to
        // registration.
        SharedPreUtils.putString("member_id", "", app);
        Activity loggedOut = AppRun.launch();
        assertEquals(RegistActivity.class.getName(), routeAfter(loggedOut, 800));
        assertEquals(View.GONE, loggedOut.findViewById(R.id.countView).getVisibility());
    }
}
