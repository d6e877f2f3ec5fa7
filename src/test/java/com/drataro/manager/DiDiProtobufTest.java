/*
 * Checks the push protobuf classes in two ways. An order push built with DriverOrderComingReq is
 * serialized and parsed by DiDiProtobufParser.parseOrder into an Order. The collect and
 * user-common files are also shown to resolve their types through the one common descriptor.
 */
package com.drataro.manager;

import com.drataro.model.Order;
import com.garvidor.didi.protobuf.DiDiCollectProtobuf;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf;
import com.garvidor.didi.protobuf.DiDiPushProtobuf;
import com.garvidor.didi.protobuf.DiDiUserCommonProtobuf;
import com.google.protobuf.Descriptors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The push messages' protobuf classes: what the app builds parses back, and the old files load. */
@RunWith(RobolectricTestRunner.class)
public class DiDiProtobufTest {

    @Test
    public void orderPushParsesWithItsAddressesAndClampedForbidTime() {
        // setDisableTime gets a negative value on purpose, to test the parser's lower bound.
        byte[] body = DiDiPushProtobuf.DriverOrderComingReq.newBuilder()
                .setOid("o1").setKey("k").setType(1).setSetupTime(1700000000L)
                .setFrom("from").setFromAddr1("Gate 3").setFromAddr2("North street 1")
                .setTo("to").setToAddr2("South street 2")
                .setDisableTime(-5).build().toByteArray();

        Order order = DiDiProtobufParser.parseOrder(body);

        assertEquals("o1", order.mOrderId);
        assertEquals("k", order.mTipKey);
        assertEquals(1, order.mTimeType);
        // The asserts pin the mapping: mFromName comes from fromAddr1 and mFromAddr from
        // fromAddr2, while mToName, with no toAddr1 set, is the plain to field.
        assertEquals("Gate 3", order.mFromName);
        assertEquals("North street 1", order.mFromAddr);
        assertEquals("to", order.mToName);
        // The -5 set above comes back as 0, so a negative forbid time is clamped to zero.
        assertEquals(0, order.mGrabForbidTime);
    }

    @Test
    public void existingFilesLoadAgainstTheCommonDescriptor() {
        Descriptors.FileDescriptor common = DiDiCommonProtobuf.getDescriptor();
        assertEquals("didi_protocol.proto", common.getName());
        assertEquals("DidiPush", common.getPackage());

        Descriptors.FieldDescriptor type = DiDiCollectProtobuf.getDescriptor().getMessageTypes().get(0)
                .findFieldByName("type");
        // assertSame, not assertEquals: the collect file's enum must be the very CoordinateType
        // instance of the loaded common file.
        assertSame(DiDiCommonProtobuf.CoordinateType.getDescriptor(), type.getEnumType());
        assertEquals(DiDiCommonProtobuf.CoordinateType.BD_09.getValueDescriptor(), type.getDefaultValue());
        // The user-common file lists the same common descriptor among its dependencies.
        assertTrue(DiDiUserCommonProtobuf.getDescriptor().getDependencies().contains(common));
    }
}
