/*
 * Data classes for the system-message list. Every message field is a string, and only the read
 * flag can be changed after the message is loaded.
 */
package com.quaridor.yunchart.modle;

/** The system-message list. */
public class XiaoXiBean {
    /** A system message (return_data[] of the message list). */
    public static class ReturnDataBean {
        /**
         * This is the only field with a setter, so code can change a message's read state after
         * loading it. The value is a string, not a boolean.
         */
        private String is_read;
        private String pusher_name;
        private String content;
        /**
         * Kept as the raw string; no date parsing or format check happens here.
         */
        private String post_time;
        private String type;
        private String id;
        private String push_type;
        private String plog_id;

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getPusher_name() {
            return pusher_name;
        }

        public String getContent() {
            return content;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getPush_type() {
            return push_type;
        }

        public String getPlog_id() {
            return plog_id;
        }
    }
}
