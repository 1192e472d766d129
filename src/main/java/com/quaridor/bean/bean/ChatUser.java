/*
 * Maps one chat contact onto the chat_user table with ORMLite annotations. The account string is
 * the primary key, so each account has at most one row.
 */
package com.quaridor.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A chat contact kept on the phone, one row per chat account ("F" friend, "ME" self, "T" former self). */
@DatabaseTable(tableName = "chat_user")
public class ChatUser {
    /**
     * id = true makes chat_account itself the primary key. It is not generated, so it must be set
     * before the row is stored.
     */
    @DatabaseField(id = true)
    private String chat_account;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String nick_name;
    @DatabaseField
    private String true_name;
    @DatabaseField
    private String sex;
    /**
     * is_at, signature and friend_id_type are kept as raw strings.
     */
    @DatabaseField
    private String is_at;
    @DatabaseField
    private String signature;
    @DatabaseField
    private String friend_id_type;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public ChatUser() {
    }

    /**
     * Parameter order differs from field order: chat_account is the sixth argument, after is_at,
     * so positional calls must follow this list.
     */
    public ChatUser(String avatar, String nick_name, String true_name, String sex, String is_at,
                    String chat_account, String signature, String friend_id_type) {
        this.avatar = avatar;
        this.nick_name = nick_name;
        this.true_name = true_name;
        this.sex = sex;
        this.is_at = is_at;
        this.chat_account = chat_account;
        this.signature = signature;
        this.friend_id_type = friend_id_type;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIs_at(String is_at) {
        this.is_at = is_at;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setFriend_id_type(String friend_id_type) {
        this.friend_id_type = friend_id_type;
    }
}
