/*
 * Writes rows through the app's ORMLite-backed DAOs and reads them back under Robolectric,
 * covering chat users, search history, bundled cities and the shopping cart. Every DAO is built on
 * the application context from RuntimeEnvironment. Two tests also read through the static
 * getInstance accessors, so those accessors must see rows written through separately constructed
 * DAO objects or the raw ORMLite Dao.
 */
package com.quaridor.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaridor.bean.bean.ChatUser;
import com.quaridor.bean.bean.HistorySearchVillage;
import com.quaridor.bean.bean.OtherCity;
import com.quaridor.bean.bean.ShopCart;
import com.quaridor.bean.bean.utils.dao.ChatUserDao;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chatUserUpdateReplacesTheRowOfItsChatAccount() {
        ChatUserDao dao = new ChatUserDao(context);
        dao.add(new ChatUser("a.png", "老张", "", "男", "N", "u1", "", "ME"));
        // As a user-info reply does: a new object for an account already stored.
        dao.update(new ChatUser("b.png", "张三", "", "男", "N", "u1", "", "F"));
        // The update must replace the stored row rather than add a second one: one row for u1,
        // carrying the new nick name, whatever the object identity.
        List<ChatUser> rows = dao.queryByChatAccount("u1");
        assertEquals(1, rows.size());
        assertEquals("张三", rows.get(0).getNick_name());
        // The old friend-id type ME must be gone, and the new type F must also be visible through
        // the shared getInstance DAO.
        assertEquals(0, dao.queryByFriendIdType("ME").size());
        assertEquals(1, ChatUserDao.getInstance(context).queryByFriendIdType("F").size());
    }

    @Test
    public void searchHistoryKeepsEachCreateInOrderUntilCleared() throws Exception {
        HistorySearchVillage_Dao dao = new HistorySearchVillage_Dao(context);
        HistorySearchVillage entry = new HistorySearchVillage();
        entry.setName("历史搜索");
        entry.setName_id("");
        // create() runs twice on one entity with changed fields in between, and two rows in
        // creation order are expected, so each call has to insert a new row.
        entry.create();
        entry.setName("阳光小区");
        entry.setName_id("12");
        entry.create();
        List<HistorySearchVillage> rows = dao.queryAll();
        assertEquals(2, rows.size());
        assertEquals("历史搜索", rows.get(0).getName());
        assertEquals("12", rows.get(1).getName_id());
        // After clear() the query must return an empty list, not null.
        dao.clear();
        assertEquals(0, dao.queryAll().size());
    }

    @Test
    public void cityPickerFindsTheBundledCitiesByName() throws Exception {
        HotCity_Dao hot = new HotCity_Dao(context);
        OtherCity_Dao other = new OtherCity_Dao(context);
        // No rows are inserted here before reading, so building the DAOs must fill their tables
        // from bundled data.
        assertEquals("北京市", hot.queryAll().get(0).getRegion_name());
        assertEquals("440300", other.getallByregion_name("深圳市").get(0).getRegion_id());
        assertEquals("310100", hot.getCallsByregion_name("上海市").get(0).getRegion_id());
        // A refresh from the server replaces the bundled rows; a new DAO does not add them back.
        other.clear();
        OtherCity city = new OtherCity();
        city.setLetter("X");
        city.setRegion_id("610100");
        city.setRegion_name("西安市");
        other.add(city);
        // One row rather than one plus the bundled set shows that a fresh OtherCity_Dao seeds only
        // an empty table.
        assertEquals(1, new OtherCity_Dao(context).queryAll().size());
    }

    @Test
    public void clearingTheCartEmptiesItsCount() throws Exception {
        // Rows go in through the plain ORMLite Dao from DatabaseHelper, bypassing ShopCartDao, so
        // getCount must count the table itself; two default ShopCart objects still make two rows.
        Dao<ShopCart, Integer> rows = DatabaseHelper.getHelper(context).dao(ShopCart.class);
        rows.create(new ShopCart());
        rows.create(new ShopCart());
        ShopCartDao dao = ShopCartDao.getInstance(context);
        assertEquals(2, dao.getCount());
        dao.clear();
        assertEquals(0, dao.getCount());
    }
}
