package com.garvidor.didi.push;

import android.content.Intent;

import com.drataro.config.GlobalInfoPreference;
import com.drataro.gui.LoginActivity;
import com.drataro.gui.OrderComming;
import com.garvidor.didi.lib.PushLib;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf;
import com.garvidor.didi.protobuf.DiDiPushProtobuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** PushManager hands what the push channel receives to the code that handles each kind. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void orderPushReachesPushDataHandlerWhichOpensTheOrderCard() {
        GlobalInfoPreference.getInstance().saveCarStatus(2);
        Robolectric.buildActivity(LoginActivity.class).setup();
        byte[] order = DiDiCommonProtobuf.BinaryMsg.newBuilder().setType(1)
                .setPayload(DiDiPushProtobuf.DriverOrderComingReq.newBuilder().setOid("o7").build().toByteString())
                .build().toByteArray();

        PushLib.PushCallback.receiveLocateMsg(order, order.length,
                DiDiCommonProtobuf.MsgType.kMsgTypeAppPushMessageReq_VALUE, new byte[8]);
        ShadowLooper.idleMainLooper();

        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderComming.class.getName(), card.getComponent().getClassName());
        assertArrayEquals(order, card.getByteArrayExtra("msg_extra_protobuf_bytes"));
    }
}
