/*
 * Nested holders for the service guide. Only GuideListBean carries data, one article title each.
 */
package com.quaridor.bean.bean;

/** The service guide. */
public class BanshizhinanBean {
    public static class ReturnDataBean {
        /** A guide article. */
        public static class GuideListBean {
            private String article_title;

            public String getArticle_title() {
                return article_title;
            }
        }
    }
}
