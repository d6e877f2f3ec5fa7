/*
 * Builds protobuf byte payloads for the push channel: order and fee requests, a monitor result, a
 * bare reply, location and sensor uploads, and a user agent. Two of the methods also send their
 * payload through PushManager and return the message id it gives back. Most dispatch payloads are
 * wrapped in a BinaryMsg whose type field names the inner message and whose payload holds that
 * message's bytes. generateLocationMsg and generateUserAgent return their message without that
 * wrapper. Phone and token come from DriverInfoPref and GlobalInfoPreference and position comes
 * from LocateManager. A method returns null when the token, coordinates or inputs it needs are
 * missing.
 */
package com.drataro.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.garvidor.didi.collect.CollectInfoManager;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.protobuf.DiDiCollectProtobuf;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf;
import com.garvidor.didi.protobuf.DiDiDispatchProtobuf;
import com.garvidor.didi.protobuf.DiDiUserCommonProtobuf;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.CustomAccelerometerSensorManager;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.model.Order;

import java.math.BigInteger;
import java.util.List;
import java.util.Locale;

public class DiDiProtobufGenerator {

    private static Logger sLogger = Logger.createLogger("DiDiProtobufGenerator");

    /**
     * 生成订单查询请求包
     */
    public static byte[] generateGetOrder(String oid, boolean isManualDel) {
        GlobalInfoPreference pref = GlobalInfoPreference.getInstance();
        if (TextUtils.isEmpty(pref.getToken())) {
            // 用户到这人就是注销了
            return null;
        }
        DiDiDispatchProtobuf.DriverOrderGetReq.Builder builder = DiDiDispatchProtobuf.DriverOrderGetReq
                .newBuilder();
        builder.setPhone(DriverInfoPref.getInstance().getDriverAccount().phone);
        builder.setToken(pref.getToken());

        DiDiDispatchProtobuf.DriverOrderGetReq.LastStatus.Builder lastStatusBuilder = DiDiDispatchProtobuf.DriverOrderGetReq.LastStatus
                .newBuilder();
        lastStatusBuilder.setOid(oid);
        // Down is 1 when AppUtils.isExistByOid returns a non-empty string for this order id, and 0
        // otherwise.
        lastStatusBuilder.setDown(TextUtils.isEmpty(AppUtils.isExistByOid(oid)) ? 0 : 1);
        // A manual delete sets both cancel and cancelOrder to 1. Play is always sent as 0.
        lastStatusBuilder.setCancel(isManualDel ? 1 : 0);
        lastStatusBuilder.setCancelOrder(isManualDel ? 1 : 0);
        lastStatusBuilder.setPlay(0);
        DiDiDispatchProtobuf.DriverOrderGetReq.LastStatus lastStatus = lastStatusBuilder.build();

        builder.setLastStatus(lastStatus);

        DiDiDispatchProtobuf.DriverOrderGetReq driverOrderGetReq = builder.build();

        DiDiCommonProtobuf.BinaryMsg.Builder binaryMsgBuilder = DiDiCommonProtobuf.BinaryMsg
                .newBuilder();
        // The envelope carries the inner request as bytes plus the dispatch type constant for that
        // request. The other wrapping methods build their envelopes with the same
        // payload-plus-type pattern.
        binaryMsgBuilder.setPayload(driverOrderGetReq.toByteString());
        binaryMsgBuilder.setType(DiDiDispatchProtobuf.DispatchMessageType.kDispatchMessageTypeDriverOrderGetReq_VALUE);

        DiDiCommonProtobuf.BinaryMsg binaryMsg = binaryMsgBuilder.build();

        return binaryMsg.toByteArray();

    }

    /**
     * 应成通用消息
     * @param type 消息类型
     * @return 序列化后的消息
     */
    public static byte[] responseMsg(int type) {
        DiDiCommonProtobuf.BinaryMsg.Builder binaryMsgBuilder = DiDiCommonProtobuf.BinaryMsg
                .newBuilder();
        // Only the type is set and no payload is added, so the serialized reply holds just the
        // message type.
        binaryMsgBuilder.setType(type);

        DiDiCommonProtobuf.BinaryMsg binaryMsg = binaryMsgBuilder.build();

        return binaryMsg.toByteArray();
    }

    /**
     *
     * 生成检测结果请求包
     */
    public static byte[] generateMonitorResult() {
        DiDiDispatchProtobuf.MonitorResultReq.Builder monitorResultBuilder = DiDiDispatchProtobuf.MonitorResultReq
                .newBuilder();
        // AppState.sAppCheckState is read at call time, so it must already hold the result to
        // report before this method is called.
        monitorResultBuilder.setPkgRsp(AppState.sAppCheckState);
        DiDiDispatchProtobuf.MonitorResultReq monitorResult = monitorResultBuilder.build();

        DiDiCommonProtobuf.BinaryMsg.Builder binaryMsgBuilder = DiDiCommonProtobuf.BinaryMsg
                .newBuilder();
        binaryMsgBuilder.setPayload(monitorResult.toByteString());
        binaryMsgBuilder.setType(DiDiDispatchProtobuf.DispatchMessageType.kDispatchMessageTypeMonitorResultReq_VALUE);

        DiDiCommonProtobuf.BinaryMsg binaryMsg = binaryMsgBuilder.build();

        return binaryMsg.toByteArray();
    }

    /**
     * 生成通用协议
     */
    public static byte[] generateLocationMsg(boolean strivedOrderSuccess) {
        DiDiCommonProtobuf.CdntSvrUpReq.Builder cooBuilder = DiDiCommonProtobuf.CdntSvrUpReq.newBuilder();
        double lng = LocateManager.getInstance().getLng(false);
        double lat = LocateManager.getInstance().getLat();
        sLogger.d(">> upload location getnerate location: lng " + lng + " lat " + lat);
        // Both coordinates must exceed this small positive threshold. A zero or negative reading
        // on either axis counts as no fix, and the method returns null without building anything.
        if (lng > 0.10000000149011612 && lat > 0.10000000149011612) {
            // 通用协议，提交GPS坐标
            cooBuilder.setX(lng);
            cooBuilder.setY(lat);
            // The coordinate type is fixed at GCJ_02 whatever source produced the fix.
            cooBuilder.setType(DiDiCommonProtobuf.CoordinateType.GCJ_02);
            // 是否拉取附近司机,
            cooBuilder.setPullPeer(strivedOrderSuccess);
            DiDiCommonProtobuf.CdntSvrUpReq coo = cooBuilder.build();

            return coo.toByteArray();
        }

        // 无坐标暂不操作
        return null;
    }

    /**
     * 生成通用协议
     */
    public static byte[] generateUserAgent() {
        DiDiCommonProtobuf.UserAgent.Builder builder = DiDiCommonProtobuf.UserAgent.newBuilder();
        String osType = "android";
        String osVer = AppUtils.getSystemSDKName();
        String model = AppUtils.getModel();
        String clientVer = AppUtils.getCurrentVersion();
        String[] netWorks = AppUtils.getNetWorkName();

        builder.setOsType(osType);
        builder.setOsVer(osVer);
        builder.setModel(model);
        builder.setClientVer(clientVer);

        // getNetWorkName is read as a pair: index 1 fills network and index 0 fills carrier
        // operator, and each field is set only when its entry is non-empty.
        if (!TextUtils.isEmpty(netWorks[1])) {
            builder.setNetwork(netWorks[1]);
        }
        if (!TextUtils.isEmpty(netWorks[0])) {
            builder.setCarrierOperator(netWorks[0]);
        }

        double longitude = LocateManager.getInstance().getLng(false);
        double latitude = LocateManager.getInstance().getLat();
        // Same threshold as in generateLocationMsg, so the location string is left out when there
        // is no usable fix.
        boolean hasLocation = longitude > 0.10000000149011612 && latitude > 0.10000000149011612;
        if (hasLocation) {
            // Locale.US keeps a dot as the decimal separator. Example: longitude 116.4 and
            // latitude 39.9 produce "2,116.40000,39.90000".
            String location = String.format(Locale.US, "%d,%3.5f,%3.5f",
                    2, longitude, latitude);
            builder.setLocation(location);
        }

        DiDiCommonProtobuf.UserAgent userAgent = builder.build();

        // The log line includes both network entries, even an entry that was left out of the
        // message above.
        String openString = String.format("openNewPushChannel\nnewWork0: %s\nnetWork1: %s\nmodel: %s",
                netWorks[0], netWorks[1], model);
        XJLog.push2sd(openString);

        return userAgent.toByteArray();
    }

    /**
     * 生成通用协议-数据采集
     */
    public static byte[] generateCollectMsg() {
        double lng = LocateManager.getInstance().getLng(false);
        double lat = LocateManager.getInstance().getLat();
        // Without a fix above the threshold, no sensor or state data is read and null is returned.
        if (lng > 0.10000000149011612 && lat > 0.10000000149011612) {
            boolean isGpsLoc = LocateManager.getInstance().isGpsLoc();
            double accuracy = LocateManager.getInstance().getAccuracy();
            double dir = LocateManager.getInstance().getDir();
            double speed = LocateManager.getInstance().getSpeed();

            float accelerometerX = CustomAccelerometerSensorManager.getInstance().getAccelerometerX();
            float accelerometerY = CustomAccelerometerSensorManager.getInstance().getAccelerometerY();
            float accelerometerZ = CustomAccelerometerSensorManager.getInstance().getAccelerometerZ();
            float orientationYaw = CustomAccelerometerSensorManager.getInstance().getOrientationYaw();
            float orientationPitch = CustomAccelerometerSensorManager.getInstance().getOrientationPitch();
            float orientationRoll = CustomAccelerometerSensorManager.getInstance().getOrientationRoll();

            DiDiCollectProtobuf.CollectSvrCoordinateReq.Builder collectBuilder = DiDiCollectProtobuf.CollectSvrCoordinateReq.newBuilder();
            collectBuilder.setPhone(AppState.getAccountPhone());
            collectBuilder.setLng(lng);
            collectBuilder.setLat(lat);
            if (isGpsLoc) {
                collectBuilder.setGpsSource(DiDiCollectProtobuf.GPSSource.GPSSourceFromGPSModel_VALUE);
            } else {
                collectBuilder.setGpsSource(DiDiCollectProtobuf.GPSSource.GPSSourceFromNetwork_VALUE);
            }
            collectBuilder.setAccuracy(accuracy);
            collectBuilder.setDirection(dir);
            collectBuilder.setSpeed(speed);
            collectBuilder.setAcceleratedSpeedX(accelerometerX);
            collectBuilder.setAcceleratedSpeedY(accelerometerY);
            collectBuilder.setAcceleratedSpeedZ(accelerometerZ);
            collectBuilder.setIncludedAngleYaw(orientationYaw);
            collectBuilder.setIncludedAnglePitch(orientationPitch);
            collectBuilder.setIncludedAngleRoll(orientationRoll);
            collectBuilder.setType(DiDiCommonProtobuf.CoordinateType.GCJ_02);
            // PullPeer is taken from the shared PushManager.mIsStrivedOrderSuccess flag, not from
            // a parameter as in generateLocationMsg.
            collectBuilder.setPullPeer(PushManager.mIsStrivedOrderSuccess);
            // The collector's current state is read at build time and sent with each coordinate.
            collectBuilder.setState(CollectInfoManager.getInstance().getCurrentStatus());
            DiDiCollectProtobuf.CollectSvrCoordinateReq collectSvrCoordinate = collectBuilder
                    .build();

            DiDiCommonProtobuf.BinaryMsg.Builder binaryMsgBuilder = DiDiCommonProtobuf.BinaryMsg
                    .newBuilder();
            binaryMsgBuilder.setType(DiDiCollectProtobuf.CollectSvrMessageType.kCollectSvrMessageTypeCollectSvrCoordinateReq_VALUE);
            binaryMsgBuilder.setPayload(collectSvrCoordinate.toByteString());

            DiDiCommonProtobuf.BinaryMsg binaryMsg = binaryMsgBuilder.build();

            return binaryMsg.toByteArray();
        }
        return null;
    }

    /**
     * 生成行程计费请求包
     */
    private static byte[] generateGetFeeByLocation(String oid, String phone, String token,
                                                   List<DiDiUserCommonProtobuf.LocationInfo> locationInfo,
                                                   DiDiUserCommonProtobuf.DrivingFeeInfo drivingInfo) {
        // The only shown caller is sendOrderRealtimeInfos, which has already checked every
        // argument for emptiness or null.
        DiDiDispatchProtobuf.DriverOrderMoneyGetReq.Builder builder = DiDiDispatchProtobuf.DriverOrderMoneyGetReq.newBuilder();
        builder.setOid(oid);
        builder.setPhone(phone);
        builder.setToken(token);

        // All location points go into one repeated field, in the order of the list.
        builder.addAllInfo(locationInfo);
        builder.setFeeInfo(drivingInfo);

        DiDiDispatchProtobuf.DriverOrderMoneyGetReq orderMoney = builder.build();

        DiDiCommonProtobuf.BinaryMsg.Builder biBuilder = DiDiCommonProtobuf.BinaryMsg.newBuilder();
        biBuilder.setType(DiDiDispatchProtobuf.DispatchMessageType.kDispatchMessageTypeDriverOrderMoneyGetReq_VALUE);
        biBuilder.setPayload(orderMoney.toByteString());

        DiDiCommonProtobuf.BinaryMsg biMsg = biBuilder.build();
        return biMsg.toByteArray();
    }

    /**
     * 报告前端行程数据
     */
    public static BigInteger sendOrderRealtimeInfos(String oid, List<DiDiUserCommonProtobuf.LocationInfo> locations
            , DiDiUserCommonProtobuf.DrivingFeeInfo feeMsg) {
        BigInteger id = null;
        String phone = DriverInfoPref.getInstance().getDriverAccount().phone;
        String token = GlobalInfoPreference.getInstance().getToken();

        // An empty id, phone or token, a null or empty location list, or a null fee leaves id
        // null, and nothing is sent.
        if (!TextUtil.isEmpty(oid)
                && !TextUtil.isEmpty(phone)
                && !TextUtil.isEmpty(token)
                && locations != null
                && !locations.isEmpty()
                && feeMsg != null) {
            byte[] dataTmp = DiDiProtobufGenerator.generateGetFeeByLocation(oid, phone, token, locations, feeMsg);
            if (dataTmp != null) {
                // Sent as a no-response dispatch request with an empty Bundle. The returned id is
                // whatever PushManager assigns to the message.
                id = PushManager.getInstance().sendMsg(DiDiCommonProtobuf.MsgType.kMsgTypeDispatchSvrNoRspReq_VALUE, dataTmp, new Bundle());
            }
        }
        return id;
    }

    /**
     * 生成协议，直接请求 2049
     */
    public static BigInteger sendOrderFilterInfos(Order order
            , int filterType) {
        BigInteger id = null;
        // A null order, or one without an id, returns null before the account is checked.
        if (order == null || TextUtil.isEmpty(order.mOrderId)) {
            return id;
        }
        String oid = order.mOrderId;
        // Nothing is sent, and null is returned, unless AppState.isAccountValid holds.
        if (TextUtil.isEmpty(oid) || !AppState.isAccountValid()) {
            return id;
        }

        DiDiDispatchProtobuf.DriverFilterOrderReq.LastFilter.Builder lastStatusBuilder = DiDiDispatchProtobuf.DriverFilterOrderReq.LastFilter
                .newBuilder();
        lastStatusBuilder.setOrderId(oid);
        lastStatusBuilder.setFilterType(filterType);
        // Broadcast type and send count come from the order. The send count is wrapped in its own
        // DriverBroadcastOrderExtraInfo message and stored as bytes in sendInfo.
        lastStatusBuilder.setBroadcastType(order.mSendType);
        DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo.Builder exBuilder = DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo.newBuilder();
        exBuilder.setSendNum(order.mSendNum);
        lastStatusBuilder.setSendInfo(exBuilder.build().toByteString());

        DiDiDispatchProtobuf.DriverFilterOrderReq.Builder builder = DiDiDispatchProtobuf.DriverFilterOrderReq
                .newBuilder();
        builder.setPhone(DriverInfoPref.getInstance().getDriverAccount().phone);
        builder.setToken(GlobalInfoPreference.getInstance().getToken());
        builder.setLastFilter(lastStatusBuilder.build());
        DiDiDispatchProtobuf.DriverFilterOrderReq orderFilter = builder.build();

        DiDiCommonProtobuf.BinaryMsg.Builder binaryMsgBuilder = DiDiCommonProtobuf.BinaryMsg
                .newBuilder();
        binaryMsgBuilder.setPayload(orderFilter.toByteString());
        binaryMsgBuilder.setType(DiDiDispatchProtobuf.DispatchMessageType.kDispatchMessageTypeDriverFilterOrderReq_VALUE);

        DiDiCommonProtobuf.BinaryMsg binaryMsg = binaryMsgBuilder.build();

        byte[] dataTmp = binaryMsg.toByteArray();
        if (dataTmp != null) {
            id = PushManager.getInstance().sendMsg(DiDiCommonProtobuf.MsgType.kMsgTypeDispatchSvrNoRspReq_VALUE, dataTmp, new Bundle());
        }
        return id;
    }
}
