/*
 * Nested read-only holders for the government services page. SortDataBean groups categories whose
 * NextBean entries carry a name and an icon, and GovNewsDataBean describes one news article.
 */
package com.quaridor.bean;

/** The government services page. */
public class ZhengWuBean {
    public static class ReturnDataBean {
        /**
         * Holds no fields itself; only its nested NextBean carries data.
         */
        public static class SortDataBean {
            /** A service category. */
            public static class NextBean {
                private String sort_name;
                private String show_ico;

                public String getSort_name() {
                    return sort_name;
                }

                public String getShow_ico() {
                    return show_ico;
                }
            }
        }

        /** A government news article. */
        public static class GovNewsDataBean {
            private String article_id;
            private String article_title;
            private String big_cover_photo;
            private String post_time;
            /**
             * article_hits is kept as a string, so sorting or summing by hits needs it parsed
             * first.
             */
            private String article_hits;
            /**
             * url is returned as given; nothing here checks or completes it.
             */
            private String url;

            public String getArticle_id() {
                return article_id;
            }

            public String getArticle_title() {
                return article_title;
            }

            public String getBig_cover_photo() {
                return big_cover_photo;
            }

            public String getPost_time() {
                return post_time;
            }

            public String getArticle_hits() {
                return article_hits;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
