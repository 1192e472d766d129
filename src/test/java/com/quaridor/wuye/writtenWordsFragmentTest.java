/*
 * Hosts writtenWordsFragment in a bare FragmentActivity and drives its picture grid the way a user
 * would. add taps the grid's last cell, chooses a menu row (tv_nei_bottem1 starts the camera,
 * tv_nei_bottem2 the gallery picker) and returns the request that row started. The tests answer
 * those requests with PNG files they write themselves. relayout runs queued main-looper work and
 * lays the grid out, so its cells exist to be clicked after each change. The fragment keeps its
 * text and pictures in the static fields content and images, which the tests read directly; being
 * static, they outlive a recreated screen.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class writtenWordsFragmentTest {
    /**
     * Kept so a test can recreate the activity; host and grid must then be fetched again, because
     * recreate builds new instances.
     */
    private ActivityController<FragmentActivity> run;
    private FragmentActivity host;
    /**
     * Holds one cell per picture plus a trailing add cell, so the adapter count is 1 when empty
     * and 3 with two pictures.
     */
    private GridView grid;

    /** The feed's post screen holds it; here a plain activity does. */
    private void open() throws Exception {
        // FileProvider keeps the first storage folder it saw for the whole run; this test has its own
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, hence setAccessible; get(null) works because it is static.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Command's value from this test's storage (an earlier test in the JVM set it from its own)
        Command.IMAGE_DIR = Environment.getExternalStorageDirectory() + "/meilin/images/";
        run = AppRun.build(FragmentActivity.class);
        host = run.get();
        // commitNow adds the fragment at once, so its view already exists when shown looks up the
        // grid.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new writtenWordsFragment()).commitNow();
        shown();
    }

    private void shown() {
        // The only fragment added is at index 0; shown runs again after recreate to reach the
        // restored fragment's grid.
        grid = host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.noScrollgridview);
        relayout();
    }

    private void idle() {
        // Runs the tasks already queued on the main looper, without moving the clock.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the add cell, picks a menu row and returns the request that row started. */
    private ShadowActivity.IntentForResult add(int row) {
        // The add cell is the last child whatever the number of pictures, so add works at any grid
        // size.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_grida_image).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(row).performClick();
        // Consumes the started-for-result request; its intent or requestCode is what the result is
        // later delivered against.
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** Picks a picture of the given width from the gallery, a moment after the last one. */
    private void pick(int width) throws Exception {
        ShadowActivity.IntentForResult pick = add(R.id.tv_nei_bottem2);
        // The clock moves 10 ms, so no two picks in a row happen at the same instant.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        // The file is named after the width, e.g. 41.png.
        File chosen = picture(new File(host.getCacheDir(), width + ".png"), width);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        relayout();
    }

    private static File picture(File file, int width) throws Exception {
        file.getParentFile().mkdirs();
        // Height stays 30 and only the width varies, so decoding a stored file and reading its
        // width tells which pick it came from.
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void relayout() {
        idle();
        // Exact 480 by 800 specs give the grid a real size; without measure and layout it creates
        // no child views and getChildAt returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    @Test
    public void textAndPicturesFromGalleryAndCameraMakeThePost() throws Exception {
        // a picture kept from an earlier post
        writtenWordsFragment.images.add(new File("earlier.jpg"));
        open();
        ((EditText) grid.getRootView().findViewById(R.id.word)).setText("楼下花开了");
        // Typing updates the static content field straight away, with no submit step.
        assertEquals("楼下花开了", writtenWordsFragment.content);
        // Only the add cell: the earlier.jpg added before open is gone once the fragment opens.
        assertEquals(1, grid.getAdapter().getCount());

        // storage is empty: the camera gets a folder to write in
        ShadowActivity.IntentForResult shot = add(R.id.tv_nei_bottem1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertTrue(new File(Command.IMAGE_DIR).isDirectory());
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content URI from the app's FileProvider authority, not a file URI.
        assertEquals("com.quaridor.yab.fileprovider", target.getAuthority());
        // Stripping the leading /external maps the provider path back onto external storage, where
        // the test writes a 40 pixel picture as the camera would.
        picture(new File(Environment.getExternalStorageDirectory(), target.getPath().replaceFirst("^/external", "")), 40);
        // The camera result carries no data, so the fragment has to read the picture from the
        // output file it handed out.
        shadowOf(host).receiveResult(shot.intent, Activity.RESULT_OK, null);
        relayout();

        ShadowActivity.IntentForResult pick = add(R.id.tv_nei_bottem2);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File chosen = picture(new File(host.getCacheDir(), "flower.png"), 40);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        relayout();

        // Two pictures plus the add cell give 3, and both stored files exist.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(2, writtenWordsFragment.images.size());
        assertTrue(writtenWordsFragment.images.get(0).exists() && writtenWordsFragment.images.get(1).exists());
        // The second cell opens BigImg2 at position 1 with both pictures in the list.
        grid.getChildAt(1).findViewById(R.id.item_grida_image).performClick();
        Intent big = shadowOf(host).getNextStartedActivity();
        assertEquals(BigImg2.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("select", -1));
        assertEquals(2, big.getStringArrayListExtra("list").size());
    }

    @Test
    public void unreadablePickIsIgnoredALongPressDeletesAfterAskingAndEachPickKeepsItsOwnCopy() throws Exception {
        open();
        ShadowActivity.IntentForResult pick = add(R.id.tv_nei_bottem2);
        // A content URI nothing can open is dropped and the grid keeps only the add cell.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        relayout();
        assertEquals(1, grid.getAdapter().getCount());
        // With invalid image data refused, BitmapFactory returns null for bytes that are not an
        // image, so the text file is ignored as well.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = new File(host.getCacheDir(), "note.txt");
        java.nio.file.Files.write(text.toPath(), "不是图片".getBytes("UTF-8"));
        pick = add(R.id.tv_nei_bottem2);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        relayout();
        assertEquals(1, grid.getAdapter().getCount());

        // Widths 41, 42 and 43 give four cells; long-pressing cell 0 asks first, and the positive
        // button removes 41, leaving three.
        pick(41);
        pick(42);
        pick(43);
        grid.getChildAt(0).findViewById(R.id.item_grida_image).performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲，你确定要删除这个吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        relayout();
        assertEquals(3, grid.getAdapter().getCount());
        pick(44);
        pick(45);
        // each upload part is its own picture, in the order picked
        List<Integer> widths = new ArrayList<>();
        // Picks 44 and 45 follow, so the list must read 42, 43, 44, 45: the deleted picture is
        // gone and each file still decodes to its own pick's width, so no pick overwrote another's
        // copy.
        for (File part : writtenWordsFragment.images) {
            widths.add(BitmapFactory.decodeFile(part.getPath()).getWidth());
        }
        assertEquals(Arrays.asList(42, 43, 44, 45), widths);
    }

    @Test
    public void cameraShotReachesAScreenRecreatedMeanwhileAndAnEmptyShotIsIgnored() throws Exception {
        // Set before open so an empty camera file cannot decode as a picture.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        open();
        ShadowActivity.IntentForResult shot = add(R.id.tv_nei_bottem1);
        // Answering OK without writing any file leaves just the add cell: an empty shot is
        // ignored.
        shadowOf(host).receiveResult(shot.intent, Activity.RESULT_OK, null);
        relayout();
        assertEquals(1, grid.getAdapter().getCount());

        shot = add(R.id.tv_nei_bottem1);
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen is rebuilt while the camera holds the request; host is fetched again because
        // recreate makes a new activity.
        run.recreate();
        host = run.get();
        picture(new File(Environment.getExternalStorageDirectory(), target.getPath().replaceFirst("^/external", "")), 40);
        // The result is delivered to the new activity using the saved requestCode, then shown
        // reads the restored fragment's grid.
        shadowOf(host).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        shown();
        // Two cells and one image show the shot reached the recreated screen.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(1, writtenWordsFragment.images.size());
    }
}
