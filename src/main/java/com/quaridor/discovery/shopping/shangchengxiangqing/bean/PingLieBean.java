/*
 * Holds a JSON reply for Gson to fill, made of a state code, data_ver, ico and a return_data list
 * of ReturnDataBean entries whose fields are all strings. The outer class and the nested class
 * each offer four static factories. Two parse the whole string. The other two first read the value
 * under one key of an outer JSON object and then parse that value. The outer factories give a
 * single bean or a typed list; the nested ones do the same for entries.
 */
package com.quaridor.discovery.shopping.shangchengxiangqing.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingLieBean {

    /**
     * Gson fills each field from the JSON key with exactly the same name, so renaming a field
     * changes which key it reads.
     */
    private int state;
    private int data_ver;
    private String ico;
    private List<ReturnDataBean> return_data;

    /**
     * A new Gson is built on every call; malformed input makes Gson throw its own unchecked
     * exception instead of returning null.
     */
    public static PingLieBean objectFromData(String str) {

        return new Gson().fromJson(str, PingLieBean.class);
    }

    /**
     * The value stored under key is read as a string and parsed a second time by Gson. Outer text
     * that is not JSON, or a missing key, raises JSONException; it is printed and the method
     * returns null.
     */
    public static PingLieBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), PingLieBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }				return null;
    }

    public static List<PingLieBean> arrayPingBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PingLieBean objects rather than untyped maps.
        Type listType = new TypeToken<ArrayList<PingLieBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the single-object variant, a JSONException here yields an empty ArrayList instead of
     * null, so callers can iterate without a null check.
     */
    public static List<PingLieBean> arrayPingBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<PingLieBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }				return new ArrayList();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One element of return_data. Every field, including star and post_time, stays the string that
     * was sent, so callers must parse numbers or times themselves.
     */
    public static class ReturnDataBean {

        private String goodscom_id;
        private String member_id;
        private String nick_name;
        private String avatar;
        private String goods_id;
        private String comment;
        private String star;
        private String post_time;

        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Does the same key lookup as the outer factory, returning null when str is not JSON or
         * lacks key.
         */
        public static ReturnDataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ReturnDataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }				return null;
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list when the outer JSON is bad or the key is absent.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }				return new ArrayList();
        }

        public String getGoodscom_id() {
            return goodscom_id;
        }

        public void setGoodscom_id(String goodscom_id) {
            this.goodscom_id = goodscom_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }
    }
}
