/*
 * Drives BandPhoneFaceActivity's phone-and-code form against StubServer. Covered: a code request,
 * the code submission that opens face login, local phone checks, a server refusal, and an upgrade
 * reply followed through to the download service. Each test opens the screen with a phone number
 * already typed and clicks views. It then waits with AppRun.until for the toast, dialog or started
 * component that a reply causes. After that it inspects the newest request the server recorded.
 */
package com.quaridor.facelogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.service.DownAPKService;
import com.quaridor.util.Encrypt;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BandPhoneFaceActivityTest {
    /**
     * The phone field is filled before any click because both buttons check it first.
     */
    private static Activity open(String phone) {
        Activity screen = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BandPhoneFaceActivity.class));
        ((TextView) screen.findViewById(R.id.login_et_phone)).setText(phone);
        return screen;
    }

    /**
     * The newest recorded request, read after each wait so every step checks the request it has
     * just caused.
     */
    private static StubServer.Request last() {
        return StubServer.requests().get(StubServer.requests().size() - 1);
    }

    @Test
    public void codedPhoneOpensFaceLogin() throws Exception {
        AppRun.startServer();
        final Activity screen = open("13800138000");
        screen.findViewById(R.id.get_code).performClick();
        assertTrue(AppRun.until(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast())));
        // A text code is requested (is_voice N), and access_token must match what
        // Encrypt.getString derives for the same three route parts.
        assertEquals("N", last().params.get("is_voice"));
        assertEquals(Encrypt.getString("ml_api", "sms", "get_face_vercode"), last().params.get("access_token"));

        ((TextView) screen.findViewById(R.id.login_et_code)).setText("1234");
        screen.findViewById(R.id.next).performClick();
        assertTrue(AppRun.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        // The next button sends the typed code as phone_pin, together with the get_face_phone
        // token.
        assertEquals("1234", last().params.get("phone_pin"));
        assertEquals(Encrypt.getString("ml_api", "user", "get_face_phone"), last().params.get("access_token"));
        Intent face = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), face.getComponent().getClassName());
        // The face screen receives the member_id from the reply and the phone exactly as typed.
        assertEquals("7", face.getStringExtra("member_id"));
        assertEquals("13800138000", face.getStringExtra("phone"));
    }

    @Test
    public void wrongPhoneAndRefusedCode() throws Exception {
        AppRun.startServer();
        Activity screen = open("1380");
        screen.findViewById(R.id.get_code).performClick();
        // Both checks fail locally on a four-digit number, each button with its own toast, so the
        // server sees no request at all.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.next).performClick();
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.requests().isEmpty());

        // A state 0 reply must show its return_data text as the toast and leave the get-code
        // button enabled for another try.
        StubServer.reply("ml_api.sms.get_face_vercode", "{\"state\":0,\"return_data\":\"该手机号未注册\"}");
        ((TextView) screen.findViewById(R.id.login_et_phone)).setText("13800138000");
        screen.findViewById(R.id.get_code).performClick();
        assertTrue(AppRun.until(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.findViewById(R.id.get_code).isEnabled());
    }

    @Test
    public void updateReplyOffersTheDownloadAndFollowsIt() throws Exception {
        AppRun.startServer();
        // The doubled backslashes in the Java source leave a literal backslash-n pair in the JSON
        // text, which the dialog must turn into a real line break (see the tv_xinxi check below).
        StubServer.reply("ml_api.sms.get_face_vercode", "{\"state\":3,\"upgrade_info\":{\"update_content\":"
                + "\"修复问题\\\\n提升速度\",\"is_force\":\"Y\",\"info\":\"发现新版本\",\"url\":\"http://localhost/app.apk\"}}");
        Activity screen = open("13800138000");
        screen.findViewById(R.id.get_code).performClick();
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) update.findViewById(R.id.tv_villagename)).getText().toString());
        assertEquals("修复问题\n提升速度", ((TextView) update.findViewById(R.id.tv_xinxi)).getText().toString());
        // With is_force Y the exit view is hidden, leaving install as the only way out of the
        // dialog.
        assertEquals(View.GONE, update.findViewById(R.id.tv_exit).getVisibility());

        TextView install = update.findViewById(R.id.tv_njoinvillage);
        install.performClick();
        // Clicking install starts DownAPKService with the apk_url and a Messenger, relabels the
        // button and shows the progress view.
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(DownAPKService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://localhost/app.apk", service.getStringExtra("apk_url"));
        assertEquals("后台下载", install.getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.waterWaveProgress1).getVisibility());

        // The service reports back through this Messenger: what 999 carries progress 50 of 100 in
        // arg1 and arg2. what 998 must then close the dialog while the activity stays open.
        Messenger messenger = service.getParcelableExtra("messenger");
        messenger.send(Message.obtain(null, 999, 50, 100));
        messenger.send(Message.obtain(null, 998));
        assertTrue(AppRun.until(() -> !update.isShowing()));
        assertFalse(screen.isFinishing());
    }
}
