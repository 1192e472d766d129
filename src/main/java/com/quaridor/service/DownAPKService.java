/*
 * Runs an app update inside a started service. onStartCommand reads the messenger and the address
 * from the intent and starts a worker thread. The thread calls download, sends DONE, calls install
 * when a file came back, and finally stops the service for that start. download streams the
 * response body into update.apk in the cache directory and reports progress through send, which
 * attaches a JSONObject to each message.
 */
package com.quaridor.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app version from "apk_url" and offers to install it. To the "messenger" it
 * sends 999 as it goes (arg1 bytes done, arg2 bytes in all) and 998 when it ends, each with a
 * JSONObject: {"state":1,"file":path} when the file is whole, {"state":0} when it failed.
 */
public class DownAPKService extends Service {
    static final int PROGRESS = 999;
    static final int DONE = 998;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Messenger messenger = intent.getParcelableExtra("messenger");
        final String url = intent.getStringExtra("apk_url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url, messenger);
                // DONE is sent before install, so the screen learns the outcome even if starting
                // the installer throws; a null apk turns into state 0.
                send(messenger, DONE, 0, 0, apk);
                try {
                    if (apk != null) {
                        install(apk);
                    }
                } finally {
                    // stopSelf with this startId stops the service only if no later start has
                    // arrived, so a second request keeps the service alive until that request's
                    // own thread ends.
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url, Messenger messenger) {
        File apk = new File(getCacheDir(), "update.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength gives -1 when the server sends no length. In that case each
            // progress message reports the bytes done as the total as well, for example 4096 of
            // 4096.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buf = new byte[8192];
            int done = 0;
            int n;
            long last = 0;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                // At most every 200 ms, and once at the end.
                if (System.currentTimeMillis() - last > 200) {
                    last = System.currentTimeMillis();
                    send(messenger, PROGRESS, done, total > 0 ? total : done, null);
                }
            }
            out.close();
            in.close();
            send(messenger, PROGRESS, done, total > 0 ? total : done, null);
            // A known length must match exactly: if the stream ends at 900000 of 1000000 bytes,
            // the method returns null. When no length was given, any end of the stream counts as a
            // whole file.
            return total <= 0 || done == total ? apk : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void send(Messenger messenger, int what, int arg1, int arg2, File apk) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("state", what == DONE && apk == null ? 0 : 1);
            if (apk != null) {
                obj.put("file", apk.getPath());
            }
        } catch (JSONException ignored) {
        }
        try {
            messenger.send(Message.obtain(null, what, arg1, arg2, obj));
        } catch (RemoteException e) {
            // the screen is gone: the download goes on
        }
    }

    private void install(File apk) {
        // getUriForFile needs a provider with the authority of the package name plus
        // ".fileprovider" whose paths cover the cache directory; otherwise it throws, and the
        // finally block still stops the service.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
