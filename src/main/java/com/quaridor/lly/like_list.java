/*
 * Holds one liker record as four strings set through plain setters, with only nick_name readable
 * through a getter; nothing is checked or converted, and a field never set stays null.
 */
package com.quaridor.lly;

/** A neighbour who liked a feed post. */
public class like_list {
    private String avatar;
    private String member_id;
    private String nick_name;
    private String sex;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setSex(String sex) {
        this.sex = sex;
    }
}
