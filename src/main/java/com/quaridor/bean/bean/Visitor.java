/*
 * Nests one visitor pass's read-only fields: invite_people, post_time and used_times. All are
 * strings, so used_times needs a parse before counting.
 */
package com.quaridor.bean.bean;

/** The visitor passes of the user. */
public class Visitor {
    /** A visitor pass. */
    public static class ReturnDataBean {
        private String invite_people;
        private String post_time;
        private String used_times;

        public String getInvite_people() {
            return invite_people;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getUsed_times() {
            return used_times;
        }
    }
}
