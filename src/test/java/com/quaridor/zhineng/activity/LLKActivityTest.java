/*
 * Robolectric tests of the Bluetooth door screen and the BleOper engine behind it. DoorLock
 * objects advertise, accept connections, record what is written to them and reply. openWithKey
 * launches the door screen, follows its request for a key list, waits for four keys, picks one row
 * and returns the result to the screen, which then searches and connects. States come from the
 * tv_state text, or in the scan test from BleOper's open callback as the code followed by the
 * message. The last test opens the screen from the home tab and from an accelerometer shake.
 */
package com.quaridor.zhineng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;
import com.quaridor.yunchart.utils.JUFENGUtils;
import com.quaridor.zhineng.Utils.HexUtils;
import com.quaridor.zhineng.bean.YaoShi;
import com.quaridor.zhineng.blesdk.BleOper;
import com.quaridor.zhineng.blesdk.DoorLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LLKActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        Community community = new Community();
        community.setCommunity_id("c1");
        community.setIs_real("Y");
        new CommunitDao(app).add(community);
    }

    /** Opens the door screen as the shake does, and picks the key at row position in the key list it opens. */
    private Activity openWithKey(int position) throws Exception {
        // With homeCan true, the screen's first action is to start the key list for a result.
        Activity door = AppRun.start(new Intent(app, LLKActivity.class).putExtra("homeCan", true));
        ShadowActivity.IntentForResult pick = shadowOf(door).getNextStartedActivityForResult();
        assertEquals(YaoShiLieBiaoActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity keys = AppRun.start(pick.intent);
        // The list view is the first child of the yaoshiliebiaolist container.
        ListView list = (ListView) ((android.view.ViewGroup) keys.findViewById(R.id.yaoshiliebiaolist)).getChildAt(0);
        // The keys load asynchronously, so until waits for all four rows before a row is clicked.
        assertTrue(AppRun.until(() -> list.getCount() == 4));
        list.performItemClick(null, position, position);
        // Passes the key list's result code and intent back to the door screen, as the framework
        // would when the list finishes.
        shadowOf(door).receiveResult(pick.intent, shadowOf(keys).getResultCode(), shadowOf(keys).getResultIntent());
        return door;
    }

    private static String state(Activity door) {
        return ((TextView) door.findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void shakeOpensTheKeyListThenThePickedKeyOpensTheNearestMatchingDoor() throws Exception {
        DoorLock lock = new DoorLock("MEILIN-C2D3E4", "AA:BB:CC:DD:EE:01");
        Activity door = openWithKey(1);
        assertEquals("1号楼东门", ((TextView) door.findViewById(R.id.tv_key)).getText().toString());
        assertEquals("正在搜索门禁...", state(door));
        // The other lock advertises at -40, a stronger signal than the target's -60. The test
        // waits only for the target's connection.
        new DoorLock("MEILIN-999999", "AA:BB:CC:DD:EE:09").advertise(-40);
        lock.advertise(-60);
        assertTrue(AppRun.until(() -> lock.connections() == 1));
        lock.accept();
        assertTrue(AppRun.until(() -> "开门中...".equals(state(door))));
        String sent = lock.written.toString();
        // The first 12 written characters must be 10A1B0C2D3E4. Everything after character 20 must
        // equal HexUtils.getHex of the first 20 characters, as text.
        assertEquals("10A1B0C2D3E4", sent.substring(0, 12));
        assertEquals(String.valueOf(HexUtils.getHex(sent.substring(0, 20))), sent.substring(20));
        // The command must not appear in any log tag or message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> (log.tag + log.msg).contains("10A1B0C2D3E4")));
        // A Y reply gives the success state. The next test shows that N gives the failure state.
        lock.reply("Y");
        assertTrue(AppRun.until(() -> "开门成功!".equals(state(door))));
    }

    @Test
    public void aKeyWithItsLockAddressConnectsDirectlyAndShowsARefusalOrSilence() throws Exception {
        DoorLock lock = new DoorLock("MEILIN-D2C3B4", "AA:BB:CC:DD:EE:02");
        // Row 2's key carries the lock's address, so the screen connects without the lock
        // advertising.
        Activity door = openWithKey(2);
        assertTrue(AppRun.until(() -> lock.connections() == 1));
        lock.accept();
        assertTrue(AppRun.until(() -> "开门中...".equals(state(door))));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> (log.tag + log.msg).contains("20F1E0D2C3B4")));
        lock.reply("N");
        assertTrue(AppRun.until(() -> "开门失败!".equals(state(door))));

        // Pressing btn_open retries the same lock, which makes its connection count 2.
        door.findViewById(R.id.btn_open).performClick();
        assertTrue(AppRun.until(() -> lock.connections() == 2));
        lock.accept();
        assertTrue(AppRun.until(() -> "开门中...".equals(state(door))));
        // After three seconds of main-looper time with no reply, the screen shows the no-data
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("未接收到数据!", state(door));
    }

    @Test
    public void scanRulesNoDeviceAnExpiredKeyAMasterKeyAndALongLivedKey() throws Exception {
        Activity door = AppRun.start(new Intent(app, LLKActivity.class));
        List<String> states = new ArrayList<>();
        // BleOper is driven directly here. The callback collects each result as one string, such
        // as "1 未搜到设备".
        BleOper oper = new BleOper(door);
        oper.setmOpenCallBack((code, msg) -> states.add(code + " " + msg));
        oper.turnOnBluetooth();

        // No lock advertises, so after six seconds the last state is code 1 with the no-device
        // text.
        oper.openDoor(Arrays.asList("a", "b"), Arrays.asList(key("10A1B0C2D3E4F5", "", "2000000000")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("1 未搜到设备", states.get(states.size() - 1));

        // A key with an address and expiry 1500000000 is reported expired as code 1 and as a
        // toast, both checked straight after openDoor with no waiting.
        oper.openDoor(Arrays.asList("a"), Arrays.asList(key("20F1E0D2C3B4A5", "AA:BB:CC:DD:EE:02", "1500000000")));
        assertEquals("1 搜索到设备匹配钥匙已过期", states.get(states.size() - 1));
        assertEquals("搜索到设备匹配钥匙已过期", ShadowToast.getTextOfLatestToast());

        DoorLock lock = new DoorLock("MEILIN-777777", "AA:BB:CC:DD:EE:07");
        // The key beginning 40A1B1 connects to MEILIN-777777, reports code 6 with the opening
        // text, and has its first 12 characters written.
        oper.openDoor(Arrays.asList("a"), Arrays.asList(key("40A1B1C2D3E4F5", "", "2000000000")));
        lock.advertise(-50);
        assertTrue(AppRun.until(() -> lock.connections() == 1));
        lock.accept();
        assertTrue(AppRun.until(() -> states.get(states.size() - 1).equals("6 开门中...")));
        assertEquals("40A1B1C2D3E4", lock.written.substring(0, 12));

        // Disconnects so the next openDoor does not start with a live connection.
        oper.DisConnect();
        DoorLock direct = new DoorLock("MEILIN-D2C3B4", "AA:BB:CC:DD:EE:02");
        // The same address as the expired key, but with expiry 4102444800, is connected to
        // directly.
        oper.openDoor(Arrays.asList("a"), Arrays.asList(key("20F1E0D2C3B4A5", "AA:BB:CC:DD:EE:02", "4102444800")));
        assertTrue(AppRun.until(() -> direct.connections() == 1));

        oper.DisConnect();
        states.clear();
        DoorLock scanned = new DoorLock("MEILIN-C2D3E4", "AA:BB:CC:DD:EE:01");
        // With two keys, the first having expiry 1500000000, the scanned lock is still connected
        // and no state is reported at all.
        oper.openDoor(Arrays.asList("a", "b"), Arrays.asList(key("30C1D0E2F3A4B5", "", "1500000000"), key("10A1B0C2D3E4F5", "", "2000000000")));
        scanned.advertise(-50);
        assertTrue(AppRun.until(() -> scanned.connections() == 1));
        assertEquals(0, states.size());
    }

    @Test
    public void theHomeDoorTabAndAShakeOpenTheDoorScreen() throws Exception {
        // A shadow accelerometer gives a shake listener a sensor to register with and receive
        // events from.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        SharedPreUtils.putBoolean("canJin", true, app);
        JUFENGUtils.getInstance().init(app);
        Activity home = AppRun.start(new Intent(app, HomeActivity.class));
        // The linearlayout3 tab starts LLKActivity.
        home.findViewById(R.id.linearlayout3).performClick();
        assertEquals(LLKActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Acceleration of 15, 0 and 9 on x, y and z has a magnitude of about 17.5 m/s², well above
        // gravity's 9.8.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{15, 0, 9}).build());
        AppRun.idle(100);
        Intent shake = shadowOf(home).getNextStartedActivity();
        assertEquals(LLKActivity.class.getName(), shake.getComponent().getClassName());
        // A screen started by a shake carries homeCan true, which makes it open the key list
        // first.
        assertTrue(shake.getBooleanExtra("homeCan", false));
    }

    /**
     * Builds a key with only a code, a Bluetooth address and an expiry. An empty address means the
     * key has no direct lock address.
     */
    private static YaoShi key(String sdkKey, String mac, String expires) {
        YaoShi key = new YaoShi();
        key.setSdkKey(sdkKey);
        key.setBluetooth_mac(mac);
        key.setExpires_time(expires);
        return key;
    }
}
