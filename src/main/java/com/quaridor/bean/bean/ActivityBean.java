/*
 * Nested read-only holders for one community activity: its text fields, an image list, a favourite
 * list and the sign-up list, each filled by field name.
 */
package com.quaridor.bean.bean;

import java.util.List;

/** The community activity list. */
public class ActivityBean {
    /** An activity. */
    public static class ReturnDataBean {
        private String subject;
        private String start_time;
        private String end_time;
        private String address;
        /**
         * is_free and is_check are raw strings, and the class gives no meaning to their values.
         */
        private String is_free;
        private String is_check;
        private List<ImagesJsonBean> images_json;
        /**
         * The element type is left open as Object, so each element keeps whatever generic form the
         * parser builds for it.
         */
        private List<Object> fav_list;
        /**
         * Any of the three lists is null when its key is absent, so check before iterating.
         */
        private List<EntryListBean> entry_list;

        public String getSubject() {
            return subject;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getAddress() {
            return address;
        }

        public String getIs_free() {
            return is_free;
        }

        public String getIs_check() {
            return is_check;
        }

        public List<ImagesJsonBean> getImages_json() {
            return images_json;
        }

        public List<Object> getFav_list() {
            return fav_list;
        }

        public List<EntryListBean> getEntry_list() {
            return entry_list;
        }

        /**
         * Each image entry carries only file_ico.
         */
        public static class ImagesJsonBean {
            private String file_ico;

            public String getFile_ico() {
                return file_ico;
            }
        }

        /** A neighbour who signed up. */
        public static class EntryListBean {
            private String nick_name;

            public String getNick_name() {
                return nick_name;
            }
        }
    }
}
