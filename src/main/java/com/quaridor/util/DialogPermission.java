/*
 * Reuses DialogOneTitle with an empty title, which the caller fills in with setTitle. It sets a
 * confirm listener that closes the dialog and opens this app's details page in system settings.
 */
package com.quaridor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** "A permission is off: turn it on?" The right button opens this app's system settings. */
public class DialogPermission extends DialogOneTitle {

    public DialogPermission(final Context context) {
        super(context, "", "取消", "去开启");
        setOnClickListener(new OnClickListener() {
            @Override
            public void confirm() {
                // The base class leaves closing to a confirm listener once one is set, so the
                // dialog is dismissed here.
                dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
