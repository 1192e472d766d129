/*
 * Walks YezhuAuditActivity3 through a full manual audit, starting from the preferences the earlier
 * steps leave behind and an owner title passed in the intent. Submitting first asks for a family
 * role, then for all three photos; the photo helper answers both the camera and the gallery paths.
 * A failed save-token reply shows its message and sends no upload. After a token arrives, a
 * manual_audit reply of state 4 gets another upload, and a reply of state 1 finishes the screen.
 * At that point Village_id is cleared and AudioSuccessActivity opens with id 3.
 */
package com.quaridor.loginactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YezhuAuditActivity3Test {
    /**
     * Flat key/value pairs: even indices are keys, odd indices their values, which is why the loop
     * steps by 2.
     */
    private static final String[] PREFS = {"member_id", "7", "YezhuIdActivity", "-1", "cityNmamw", "杭州市",
            "city_id", "330100", "VillageName", "阳光花园", "Village_id", "102", "building_no", "12号楼",
            "unit_number", "2", "room_number", "301"};

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a photo for the slot: "拍照" through the camera, otherwise from the gallery. */
    private static void photo(Activity screen, int slot, boolean camera) throws Exception {
        // Clicking a photo slot opens a dialog, where tv_nei_bottem1 picks the camera and
        // tv_nei_bottem2 the gallery.
        screen.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.tv_nei_bottem1 : R.id.tv_nei_bottem2).performClick();
        // The recorded request is captured so the result can be delivered against the same intent.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // A gallery photo is a file named after the slot id, under meilin in external storage.
        File jpeg = new File(Environment.getExternalStorageDirectory(), "meilin/" + slot + ".jpg");
        if (camera) {
            // The camera path expects a file to already exist in meilin, and writes over the last
            // entry that listFiles returns.
            File[] made = new File(Environment.getExternalStorageDirectory(), "meilin").listFiles();
            jpeg = made[made.length - 1];
        }
        // A real 40×30 RGB JPEG is written so the image can actually be decoded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The camera result carries no data, so the activity must use its own file; the gallery
        // passes the path in the "result" list extra.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, camera ? null
                : new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(jpeg.getPath()))));
    }

    @Test
    public void auditWithThreePhotosIsUploadedOnceAcceptedAndCleared() throws Exception {
        AppRun.startServer();
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < PREFS.length; i += 2) {
            SharedPreUtils.putString(PREFS[i], PREFS[i + 1], app);
        }
        ActivityController<YezhuAuditActivity3> controller = AppRun.build(YezhuAuditActivity3.class,
                new Intent(app, YezhuAuditActivity3.class).putExtra("title", "业主").putExtra("owner_type", "1"));
        final Activity screen = controller.get();
        // The header adds "认证" to the "业主" title passed in.
        assertEquals("业主认证", text(screen, io.rong.imkit.R.id.title));
        assertEquals("阳光花园", text(screen, R.id.artificial_village));
        assertEquals("12号楼", text(screen, R.id.louhao));

        // relativeLayout3 sends the user back to city choice.
        screen.findViewById(R.id.relativeLayout3).performClick();
        assertEquals(ChangeCity1Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.artificial_next).performClick();
        // The family role is checked before the photos.
        assertEquals("请选择 家庭角色", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.relativeLayout6).performClick();
        assertEquals(FamilyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The role is stored as FamilyActivity would store it, and pause/resume loads it into
        // jiatingjuese.
        SharedPreUtils.putString("family_role_one", "本人", app);
        SharedPreUtils.putString("family_role_id", "1", app);
        controller.pause().resume();
        assertEquals("本人", text(screen, R.id.jiatingjuese));
        screen.findViewById(R.id.artificial_next).performClick();
        assertEquals("请补全图片", ShadowToast.getTextOfLatestToast());

        photo(screen, R.id.artificial_positive, true);
        photo(screen, R.id.artificial_opposite, false);
        photo(screen, R.id.artificial_other, false);
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":0,\"return_data\":\"用户不存在\"}");
        screen.findViewById(R.id.artificial_next).performClick();
        // The waiting dialog is open while the token request runs; once it is dismissed, the
        // failure has been handled.
        final Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.until(() -> !waiting.isShowing()));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        AppRun.idle(300);
        // After a short idle there is still only the token request, so a failed token sends no
        // manual_audit upload.
        assertEquals(1, StubServer.requests().size());
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":1,\"return_data\":{\"save_token\":\"st-0001\"}}");
        // Answering state 4 makes the activity upload again, so the test waits for two uploads
        // before switching the reply to state 1.
        StubServer.reply("ml_api.user.manual_audit", "{\"state\":4,\"return_data\":\"请重新提交\"}");
        screen.findViewById(R.id.artificial_next).performClick();
        assertTrue(AppRun.until(() -> uploads().size() >= 2));
        StubServer.reply("ml_api.user.manual_audit", "{\"state\":1,\"return_data\":\"提交成功，请等待审核\"}");
        assertTrue(AppRun.until(() -> screen.isFinishing()));

        for (StubServer.Request upload : uploads()) {
            // Every upload carries exactly three images, images[0] to images[2], as file: URIs.
            assertTrue(upload.params.get("images[2]").startsWith("file:"));
            assertFalse(upload.params.containsKey("images[3]"));
        }
        StubServer.Request upload = uploads().get(0);
        // family_role is sent as the role id, not its name.
        assertEquals("1", upload.params.get("audit[family_role]"));
        assertEquals("12号楼", upload.params.get("audit[building_name]"));
        assertEquals("st-0001", upload.params.get("save_token"));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // A successful audit clears Village_id.
        assertEquals("", SharedPreUtils.getString("Village_id", app));
        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(3, done.getIntExtra("id", 0));
    }

    /**
     * Keeps only the manual_audit requests, in the order they were sent.
     */
    private static List<StubServer.Request> uploads() {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : StubServer.requests()) {
            if (request.route.equals("ml_api.user.manual_audit")) {
                found.add(request);
            }
        }
        return found;
    }
}
