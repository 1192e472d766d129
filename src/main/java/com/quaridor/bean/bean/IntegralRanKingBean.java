/*
 * Nests one ranked neighbour's avatar, nick_name and integral, all strings, inside ReturnDataBean.
 * They are read only through getters, and any ranking arithmetic needs a parse first.
 */
package com.quaridor.bean.bean;

/** The points ranking. */
public class IntegralRanKingBean {
    public static class ReturnDataBean {
        /** A ranked neighbour. */
        public static class IntegralRankingBean {
            private String avatar;
            private String nick_name;
            private String integral;

            public String getAvatar() {
                return avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getIntegral() {
                return integral;
            }
        }
    }
}
