package com.quaridor.yue.bean;

import java.io.Serializable;

/** The user's bank cards. */
public class YinHangKa {
    /** A bank card, handed back by the card list ("ka"). */
    public static class ReturnDataBean implements Serializable {
        private String bank_id;
        private String bank_name;

        public String getBank_id() {
            return bank_id;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
