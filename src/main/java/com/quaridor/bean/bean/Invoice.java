/*
 * Carries a bill's invoice request as seven read-only strings. It can be Java-serialized, for
 * example into an Intent extra, because every field is a String.
 */
package com.quaridor.bean.bean;

import java.io.Serializable;

/** The invoice asked for with a paid bill ("Y" = needed). */
public class Invoice implements Serializable {
    /**
     * There are no setters or filling constructor, so these fields can only be filled by
     * reflection-based tools or by Java deserialization.
     */
    private String is_need_invoice;
    private String invoice_title;
    private String invoice_type;
    private String contacts;
    private String telephone;
    private String delivery_way;
    private String delivery_time;

    public String getIs_need_invoice() {
        return is_need_invoice;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public String getContacts() {
        return contacts;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDelivery_way() {
        return delivery_way;
    }

    public String getDelivery_time() {
        return delivery_time;
    }
}
