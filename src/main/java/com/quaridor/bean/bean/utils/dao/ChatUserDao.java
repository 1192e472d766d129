/*
 * Wraps an ORMLite Dao for ChatUser rows, obtained from DatabaseHelper, which makes the table on
 * first use. Each query builds a where-equals on one column with a SelectArg, so the value is
 * bound as a parameter rather than pasted into the SQL. Every method catches SQLException and
 * prints it: queries then return an empty list, and add and update simply return.
 */
package com.quaridor.bean.bean.utils.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.quaridor.bean.bean.ChatUser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The chat contacts on the phone, keyed by chat account: update replaces the row of that account. */
public class ChatUserDao {
    private Dao<ChatUser, String> dao;

    public ChatUserDao(Context context) {
        try {
            dao = DatabaseHelper.getHelper(context).dao(ChatUser.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a new instance on every call rather than a shared one, though each uses the one
     * DatabaseHelper.
     */
    public static ChatUserDao getInstance(Context context) {
        return new ChatUserDao(context);
    }

    public List<ChatUser> queryByChatAccount(String chat_account) {
        return queryBy("chat_account", chat_account);
    }

    public List<ChatUser> queryByFriendIdType(String friend_id_type) {
        return queryBy("friend_id_type", friend_id_type);
    }

    private List<ChatUser> queryBy(String column, String value) {
        try {
            // An empty result is an empty list, never null.
            return dao.queryBuilder().where().eq(column, new SelectArg(value)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ChatUser>();
        }
    }

    public void add(ChatUser user) {
        try {
            dao.create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ORMLite finds the row by ChatUser's id field. An object whose id is not in the table changes
     * no rows.
     */
    public void update(ChatUser user) {
        try {
            dao.update(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
