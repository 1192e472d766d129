/*
 * Models the errand price list as nested types: ReturnDataBean holds ListDataBean price groups,
 * and each group has a name and a list of ItemBean entries. Every field is read through its
 * getter, and no setters are shown.
 */
package com.quaridor.paotui.bean;

import java.util.List;

/** The errand price list. */
public class JiaGeBean {
    public static class ReturnDataBean {
        /** A price group. */
        public static class ListDataBean {
            private String name;
            private List<ItemBean> item;

            public String getName() {
                return name;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            /** A price: tids, price and its unit (per). */
            public static class ItemBean {
                private String tids;
                /**
                 * The price and its unit are kept as text, so a caller must parse price before
                 * adding or comparing prices.
                 */
                private String price;
                private String per;

                public String getTids() {
                    return tids;
                }

                public String getPrice() {
                    return price;
                }

                public String getPer() {
                    return per;
                }
            }
        }
    }
}
