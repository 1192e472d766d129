/*
 * Wraps the property company reply: a single ReturnDataBean with the company's logo, full name,
 * telephone and address. It also holds a list of ticker notices, each an article_id and title, and
 * a list of customer-service accounts with chat_account, nick_name and avatar. Every value is
 * read-only.
 */
package com.quaridor.bean.bean;

import java.util.List;

/** The property company of the current community (property_full reply). */
public class property_fullBean {
    /**
     * This is one object, not a list, so a reply without it leaves this null.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        private String property_logo;
        private String property_full_name;
        private String property_telephone;
        private String property_address;
        /**
         * Either list may be null or empty, so check before indexing or iterating.
         */
        private List<RollNoticeBean> roll_notice;
        private List<PropertyKefuBean> property_kefu;

        public String getProperty_logo() {
            return property_logo;
        }

        public String getProperty_full_name() {
            return property_full_name;
        }

        public String getProperty_telephone() {
            return property_telephone;
        }

        public String getProperty_address() {
            return property_address;
        }

        public List<RollNoticeBean> getRoll_notice() {
            return roll_notice;
        }

        public List<PropertyKefuBean> getProperty_kefu() {
            return property_kefu;
        }

        /** A notice of the property ticker. */
        public static class RollNoticeBean {
            /**
             * Both values are strings as sent, and article_id is kept as a string.
             */
            private String article_id;
            private String article_title;

            public String getArticle_id() {
                return article_id;
            }

            public String getArticle_title() {
                return article_title;
            }
        }

        /** A customer-service account of the property. */
        public static class PropertyKefuBean {
            /**
             * Each entry pairs a chat account with the nick_name and avatar to show for it.
             */
            private String chat_account;
            private String nick_name;
            private String avatar;

            public String getChat_account() {
                return chat_account;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
