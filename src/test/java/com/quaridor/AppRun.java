package com.quaridor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quaridor.control.Command;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its start does: the stand-in server, the manifest's launcher, then each screen it opens. */
public class AppRun {
    private static final List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();

    public static void startServer() throws Exception {
        StubServer.start(URI.create(Command.SERVER).getPort());
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            return build(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> ActivityController<T> build(Class<T> type) {
        return build(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Builds and shows a screen; it is closed when the test ends, as the app's static listeners outlive a test. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        built.add(controller);
        return controller.setup();
    }

    /** Closes every screen the test built, as the system does, after the replies still on their way. */
    static void closeAll() {
        settle();
        for (ActivityController<?> controller : built) {
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop();
                } catch (RuntimeException ignored) {
                    // already paused or stopped
                }
                controller.destroy();
            }
            try {
                // as the system does after onDestroy, so that its views get no more posts
                controller.get().getWindowManager().removeViewImmediate(controller.get().getWindow().getDecorView());
            } catch (RuntimeException ignored) {
                // never shown, or already removed
            }
        }
        settle();
        built.clear();
    }

    /** Runs what the screens still get (server replies on their way) until the server is quiet. */
    private static void settle() {
        if (built.isEmpty()) {
            return;
        }
        int seen = -1;
        long quietSince = 0;
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            try {
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException ignored) {
                // the test has ended: a screen failing on a reply it no longer waits for
            }
            if (StubServer.requests().size() != seen) {
                seen = StubServer.requests().size();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets the app run for the given time, its own delays and the server's replies included. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (or 10 s pass). */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the activity route itself: each screen it opens is started in turn, until none is. */
    public static Activity follow(Activity activity) throws InterruptedException {
        for (int hop = 0; hop < 10; hop++) {
            idle(1500);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            activity = start(next);
        }
        return activity;
    }

    /** Saves the activity's screen as a PNG (needs @GraphicsMode(NATIVE) on the test class). */
    public static void save(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
