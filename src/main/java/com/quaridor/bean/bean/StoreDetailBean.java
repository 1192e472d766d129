/*
 * Nests the read-only fields of a shop comment: star, post_time, avatar, nick_name and the comment
 * text, all strings.
 */
package com.quaridor.bean.bean;

/** A shop's detail. */
public class StoreDetailBean {
    /** A comment on the shop; star is a whole number. */
    public static class CommentCommentBean {
        /**
         * A value such as "4" is a string, so parse it to an int before using it as a count of
         * stars.
         */
        private String star;
        private String post_time;
        private String avatar;
        private String nick_name;
        private String comment;

        public String getStar() {
            return star;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getComment() {
            return comment;
        }
    }
}
