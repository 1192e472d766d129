package com.quaridor.xutlstools.httptools;

import org.xutils.common.Callback;

/** Keeps the file upload (a post with files) that was sent last. */
public class GetJSONObjectPostFile {
    /** The last upload. Before any, it stands for "nothing sent": cancelled, and cancel does nothing. */
    public static Callback.Cancelable mPost = new Callback.Cancelable() {
        @Override
        public void cancel() {
        }

        @Override
        public boolean isCancelled() {
            return true;
        }
    };
}
