package com.quaridor.wuye;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.control.Command;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class writtenWordsFragmentTest {
    private FragmentActivity host;
    private GridView grid;

    /** The feed's post screen holds it; here a plain activity does. */
    private void open() throws Exception {
        // FileProvider keeps the first storage folder it saw for the whole run; this test has its own
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Command's value from this test's storage (an earlier test in the JVM set it from its own)
        Command.IMAGE_DIR = Environment.getExternalStorageDirectory() + "/meilin/images/";
        new File(Command.IMAGE_DIR).getParentFile().mkdirs(); // made by the home screen at start
        host = AppRun.build(FragmentActivity.class).get();
        writtenWordsFragment words = new writtenWordsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, words).commitNow();
        grid = words.getView().findViewById(R.id.noScrollgridview);
        relayout();
    }

    private void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the add cell, picks a menu row and returns the request that row started. */
    private ShadowActivity.IntentForResult add(int row) {
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_grida_image).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivityForResult();
    }

    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void relayout() {
        idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    @Test
    public void textAndPicturesFromGalleryAndCameraMakeThePost() throws Exception {
        writtenWordsFragment.images.clear();
        open();
        ((EditText) grid.getRootView().findViewById(R.id.word)).setText("楼下花开了");
        assertEquals("楼下花开了", writtenWordsFragment.content);
        assertEquals(1, grid.getAdapter().getCount());

        ShadowActivity.IntentForResult pick = add(R.id.tv_nei_bottem2);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File chosen = picture(new File(host.getCacheDir(), "flower.png"));
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        relayout();

        ShadowActivity.IntentForResult shot = add(R.id.tv_nei_bottem1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.quaridor.yab.fileprovider", target.getAuthority());
        picture(new File(Environment.getExternalStorageDirectory(), target.getPath().replaceFirst("^/external", "")));
        shadowOf(host).receiveResult(shot.intent, Activity.RESULT_OK, null);
        relayout();

        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(2, writtenWordsFragment.images.size());
        assertTrue(writtenWordsFragment.images.get(0).exists());
        grid.getChildAt(1).findViewById(R.id.item_grida_image).performClick();
        Intent big = shadowOf(host).getNextStartedActivity();
        assertEquals(BigImg2.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("select", -1));
        assertEquals(2, big.getStringArrayListExtra("list").size());
    }

    @Test
    public void unreadablePickIsIgnoredAndALongPressDeletesAfterAsking() throws Exception {
        writtenWordsFragment.images.clear();
        open();
        ShadowActivity.IntentForResult pick = add(R.id.tv_nei_bottem2);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        relayout();
        assertEquals(1, grid.getAdapter().getCount());

        pick = add(R.id.tv_nei_bottem2);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(new File(host.getCacheDir(), "a.png")))));
        relayout();
        grid.getChildAt(0).findViewById(R.id.item_grida_image).performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲，你确定要删除这个吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(writtenWordsFragment.images.isEmpty());
    }
}
