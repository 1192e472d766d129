/*
 * Checks PingLieBean's static JSON factories on one goods-comment reply: the whole reply, the
 * array under a named key, and what they return for a missing key or text that is not JSON.
 */
package com.quaridor.discovery.shopping.shangchengxiangqing.bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PingLieBeanTest {
    /**
     * The second row has no comment field, yet its other fields must still parse.
     */
    private static final String REPLY = "{\"state\":1,\"data_ver\":3,\"return_data\":[{\"goodscom_id\":\"7\","
            + "\"nick_name\":\"小王\",\"comment\":\"好吃\",\"star\":\"5\"},{\"goodscom_id\":\"8\",\"nick_name\":\"小李\",\"star\":\"4\"}]}";

    @Test
    public void goodsCommentsParseFromAReplyOrItsKeyAndNothingFromABadKey() {
        PingLieBean reply = PingLieBean.objectFromData(REPLY);
        assertEquals(1, reply.getState());
        assertEquals("好吃", reply.getReturn_data().get(0).getComment());
        List<PingLieBean.ReturnDataBean> rows = PingLieBean.ReturnDataBean.arrayReturnDataBeanFromData(REPLY, "return_data");
        assertEquals("小李", rows.get(1).getNick_name());
        assertEquals("4", rows.get(1).getStar());
        // A missing key gives null from the object factory but an empty list from both array
        // factories, and invalid JSON also gives an empty list rather than an exception.
        assertNull(PingLieBean.objectFromData(REPLY, "nothing"));
        assertTrue(PingLieBean.arrayPingBeanFromData(REPLY, "nothing").isEmpty());
        assertTrue(PingLieBean.ReturnDataBean.arrayReturnDataBeanFromData("not json", "return_data").isEmpty());
    }
}
