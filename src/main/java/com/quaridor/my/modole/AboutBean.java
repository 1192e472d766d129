package com.quaridor.my.modole;

/** An article of the about list, opened as a web page. */
public class AboutBean {
    private String post_time;
    private String article_title;
    private String from;
    private String url;

    public String getPost_time() {
        return post_time;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getFrom() {
        return from;
    }

    public String getUrl() {
        return url;
    }
}
