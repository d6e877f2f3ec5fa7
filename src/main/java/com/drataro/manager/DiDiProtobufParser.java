/*
 * Turns protobuf push payloads into the app's model objects. For some message kinds it also acts
 * on them directly, through local broadcasts, order-status notifications, speech playback or
 * bringing the order screen forward. parsePushMsg is the main entry: it switches on the BinaryMsg
 * type, hands the payload to a type-specific decoder such as parseOrder, one of the strive-result
 * parsers or parseDidiMsg, and returns a BaseModel or null. Strive, cancel and strived results are
 * checked against the order OrderManager currently holds, so their flags depend on that shared
 * state at parse time. handleCommonMsg and handleOrderChargeReq return nothing and work only by
 * side effects, and the only state kept here is the static oid of the last pay push.
 */
package com.drataro.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.collect.CollectInfoManager;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.BinaryMsg;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.CdntSvrDownReq;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.Coordinate;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.PeerCoordinateInfo;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.CommonMsgReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverAppRestartReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverMonitorInfoReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverMsgBroadcastReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverMsgPayReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverOrderCancelledReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverOrderComingReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverOrderStrivedReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverTraceLogReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverUploadLogReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.OrderChargeSuccReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.OspreyDriverBuffChangeReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.OspreyDriverDiffInfo;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.OspreyOrderStriveFailReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.OspreyOrderStriveSuccReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.OspreyOrderStrivedReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.PushMessageType;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.TaxiDriverOrderStriveFailReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.TaxiDriverOrderStriveSuccReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.TaxiFailDriverInfo;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.TaxiSucessDriverInfo;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.TaxiSuccOrderInfo;
import com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.helper.ScreenHelper;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.garvidor.didi.util.player.PlayTask.TaskType;
import com.drataro.config.ServerConfig;
import com.drataro.gui.OrderBaseActivity;
import com.drataro.model.AppCheckMsg;
import com.drataro.model.AppRestartMsg;
import com.drataro.model.BaseAnnounce;
import com.drataro.model.BaseModel;
import com.drataro.model.BroadcastAnnounce;
import com.drataro.model.DidiMsgData;
import com.drataro.model.LogMsg;
import com.drataro.model.MonitorMsg;
import com.drataro.model.Order;
import com.drataro.model.OrderCancelled;
import com.drataro.model.OrderModel;
import com.drataro.model.OrderStrived;
import com.drataro.model.Passenger;
import com.drataro.model.StriveOrderResult;
import com.drataro.model.TendererInfo;
import com.drataro.model.TextAnnounce;
import com.drataro.model.TopAnnounce;
import com.drataro.model.TraceLogMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiProtobufParser {

    private static Logger sLogger = Logger.createLogger("DiDiProtobufParser");

    /**
     * Oid of the most recent pay push that was acted on; it starts empty. Only one value is kept,
     * so pay pushes for A, A broadcast once, while A, B, A broadcast A twice. An empty oid never
     * counts as a repeat, because the emptiness test runs before the comparison.
     */
    private static String lastPushPayMsgOid = "";

    /**
     * 解析推送消息
     */
    public static BaseModel parsePushMsg(BinaryMsg msg) {
        // Returns null in these cases: the type is unknown, it is the ignored type 8, the payload
        // fails to decode, a taxi success carries no orders, or a pay push repeats the last oid.
        // Callers must treat null as nothing to do. The payload ByteString is read once here, and
        // each branch converts it to bytes as its decoder needs.
        sLogger.d("parsePushMsg type = " + msg.getType());
        BaseModel model = null;
        ByteString payloadbs = msg.getPayload();
        // parseOrder returns null on a bad payload, and that null becomes the model; the sd log
        // line is written only for a decoded order.
        if (msg.getType() == PushMessageType.kPushMessageTypeDriverOrderComingReq_VALUE) {
            Order order = parseOrder(payloadbs.toByteArray());
            if (order != null) {
                XJLog.log2sd("come order id:" + order.mOrderId + " ordertype:" + order.mTimeType + " size:" + msg.getPayload().toByteArray().length);
            }
            model = order;
        } else if (msg.getType() == PushMessageType.kPushMessageTypeTaxiDriverOrderStriveSuccReq_VALUE) {
            // All five strive branches pass through getStriveResult, which accepts a null result
            // from a failed decode and returns it unchanged.
            StriveOrderResult result = parseTaxiOrderStriveSucc(payloadbs.toByteArray());
            model = getStriveResult(result);
        } else if (msg.getType() == PushMessageType.kPushMessageTypeTaxiDriverOrderStriveFailReq_VALUE) {
            StriveOrderResult result = parseTaxiOrderStriveFail(payloadbs.toByteArray());
            model = getStriveResult(result);
        } else if (msg.getType() == PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq_VALUE) {
            StriveOrderResult result = parseOspreyOrderStriveSucc(payloadbs.toByteArray());
            model = getStriveResult(result);
        } else if (msg.getType() == PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq_VALUE) {
            StriveOrderResult result = parseOspreyOrderStriveFail(payloadbs.toByteArray());
            model = getStriveResult(result);
        } else if (msg.getType() == PushMessageType.kPushMessageTypeOspreyOrderStrivedReq_VALUE) {
            StriveOrderResult result = parseOspreyOrderStrivedReq(payloadbs.toByteArray());
            model = getStriveResult(result);
        } else if (msg.getType() == PushMessageType.kPushMessageTypeDriverOrderCancelledReq_VALUE) {
            //乘客取消订单，如果正在抢该单
            DriverOrderCancelledReq cancelled;
            // Cancel and strived pushes decode straight from the ByteString. A decode failure
            // returns null at once instead of reaching the shared return at the end.
            try {
                cancelled = DriverOrderCancelledReq.parseFrom(payloadbs);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            }
            // The cancel model is filled from the push alone; only the check below can turn its
            // strive flag on.
            OrderCancelled orderCancelled = new OrderCancelled();
            orderCancelled.setOrderId(cancelled.getOid());
            orderCancelled.setMsg(cancelled.getMsg());

            // 需确保当前抢单model的oid无误
            String orderId = cancelled.getOid();
            OrderModel orderModel = OrderManager.getInstance().getOrderModel();
            // The strive flag is set only when the oid matches the current OrderModel's order
            // (ignoring case) and that model is still grabbing. For example, a cancel for ab12
            // while grabbing AB12 sets it. A cancel for another order, or one arriving after
            // grabbing ended, leaves the default, and an empty oid skips the test.
            if (!TextUtil.isEmpty(orderId) && null != orderModel
                    && orderModel.getOrder().mOrderId.equalsIgnoreCase(orderId)) {
                if (orderModel.isGrabing()) {
                    orderCancelled.setStriveResult(true);
                }
            }

            model = orderCancelled;
        } else if (msg.getType() == PushMessageType.kPushMessageTypeDriverOrderStrivedReq_VALUE) {
            // 已经被人抢走
            DriverOrderStrivedReq striveResult;
            try {
                striveResult = DriverOrderStrivedReq.parseFrom(payloadbs);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            }
            // Follows the cancel pattern, and also attaches the driver info of whoever took the
            // order.
            OrderStrived strived = new OrderStrived();
            strived.setOrderId(striveResult.getOid());
            strived.setMsg(striveResult.getMsg());
            strived.setDriverInfo(striveResult.getDInfo());

            // 需确保当前抢单model的oid无误
            String orderId = striveResult.getOid();
            OrderModel orderModel = OrderManager.getInstance().getOrderModel();
            // Same oid-and-grabbing test as the cancel branch; the driver info above is attached
            // whatever this test decides.
            if (!TextUtil.isEmpty(orderId) && null != orderModel
                    && orderModel.getOrder().mOrderId.equalsIgnoreCase(orderId)) {
                if (orderModel.isGrabing()) {
                    strived.setStriveResult(true);
                }
            }

            model = strived;
        } else if (msg.getType() == 8) {
            // 附近乘客推送，不处理
        } else if (msg.getType() == PushMessageType.kPushMessageTypeDriverUploadLogReq_VALUE) {
            DriverUploadLogReq logRequest;
            try {
                logRequest = DriverUploadLogReq.parseFrom(payloadbs);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            }
            LogMsg logMsg = new LogMsg();
            // Only the value 1 turns recording on; 0, 2 or any other value turns it off, and the
            // upload flag below follows the same rule.
            int logstatus = logRequest.getLogEnable();
            if (logstatus == 1) {
                logMsg.setStartRecord(true);
            } else {
                logMsg.setStartRecord(false);
            }
            // 是否上传
            int uploadEnable = logRequest.getUpload();
            if (uploadEnable == 1) {
                logMsg.setUpload(true);
            } else {
                logMsg.setUpload(false);
            }
            // logType is copied only when the field is present, so an absent field leaves LogMsg's
            // own default rather than the protobuf default.
            if (logRequest.hasLogType()) {
                logMsg.setLogType(logRequest.getLogType());
            }
            model = logMsg;
        } else if (msg.getType() == PushMessageType.kPushMessageTypeDriverTraceLogReq_VALUE) {
            DriverTraceLogReq traceRequest;
            try {
                traceRequest = DriverTraceLogReq.parseFrom(payloadbs);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            }
            TraceLogMsg traceLogMsg = new TraceLogMsg();
            // As with the log switches, only 1 enables tracing and every other value disables it.
            int tracelogenabled = traceRequest.getTraceLogEnable();
            if (tracelogenabled == 1) {
                traceLogMsg.setTracelogEnabled(true);
            } else {
                traceLogMsg.setTracelogEnabled(false);
            }
            model = traceLogMsg;
        } else if (msg.getType() == PushMessageType.kPushMessageTypeDriverMonitorInfoReq_VALUE) {
            DriverMonitorInfoReq monitorInfoRequest;
            try {
                monitorInfoRequest = DriverMonitorInfoReq.parseFrom(payloadbs);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            }
            MonitorMsg monitorMsg = new MonitorMsg();
            // 可配置监控的app包名
            monitorMsg.setPackage(monitorInfoRequest.getInfo());
            model = monitorMsg;

        } else if (msg.getType() == PushMessageType.kPushMessageTypeDriverAppCheckReq_VALUE) {
            // App-check reads no payload field, so the payload is never decoded and an empty
            // AppCheckMsg is returned.
            AppCheckMsg appCheckMsg = new AppCheckMsg();
            model = appCheckMsg;

        } else if (msg.getType() == PushMessageType.kPushMessageTypeDriverAppRestartReq_VALUE) {
            DriverAppRestartReq reqRestart;
            try {
                reqRestart = DriverAppRestartReq.parseFrom(payloadbs);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            }
            AppRestartMsg restartMsg = new AppRestartMsg();
            restartMsg.setTipMsg(reqRestart.getTipMsg());
            restartMsg.setLogout((reqRestart.getLogout()));
            model = restartMsg;
        } else if (msg.getType() == PushMessageType.kPushMessageTypeDriverMsgBroadcastReq_VALUE) {
            DriverMsgBroadcastReq reqDidi;
            try {
                reqDidi = DriverMsgBroadcastReq.parseFrom(payloadbs);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            }
            if (reqDidi != null) {
                // DidiMsgData wraps the request and parseDidiMsg picks the announce subtype; an
                // unrecognised show type yields a null model here.
                DidiMsgData didiMsgData = new DidiMsgData(reqDidi);
                model = parseDidiMsg(didiMsgData);
            }
        } else if (msg.getType() == PushMessageType.kPushMessageTypeDriverMsgPayReq_VALUE) {
            // 乘客支付完成向司机推送
            DriverMsgPayReq reqDidi;
            try {
                reqDidi = DriverMsgPayReq.parseFrom(payloadbs);
                if (reqDidi == null) {
                    return null;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            }
            // 保存一个是否已经推送的状态 避免同一订单的支付消息再次被触发
            String oid = reqDidi.getOid();
            XJLog.log2sd("kPushMessageTypeDriverMsgPayReq_VALUE oid: " + oid);
            // A repeat of the last acted-on oid returns null with no broadcast. Otherwise the code
            // records the oid, sends ACTION_GET_PAYMENT marked PAYSTATUS_PAID, notifies
            // OrderManager, and only then builds the announce. The side effects therefore happen
            // even if that announce comes back null.
            if (!TextUtil.isEmpty(oid) && oid.equalsIgnoreCase(lastPushPayMsgOid)) {
                model = null;
            } else {
                // The oid is recorded before broadcasting, so an identical push handled after this
                // one is dropped.
                lastPushPayMsgOid = oid;
                Intent intent = new Intent("ACTION_GET_PAYMENT");
                intent.putExtra("params_oid", oid);
                intent.putExtra("params_pay_status", Order.PAYSTATUS_PAID);
                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                OrderManager.notifyOrderStatusChange(oid, -1, Order.PAYSTATUS_PAID, OrderManager.ORDER_EVENT_UPDATE);
                DidiMsgData didiMsgData = new DidiMsgData(reqDidi);
                model = parseDidiMsg(didiMsgData);
            }
        }
        return model;
    }

    /**
     * 解析滴滴消息
     */
    private static BaseModel parseDidiMsg(DidiMsgData msgData) {
        if (msgData == null) {
            return null;
        }

        sLogger.d(msgData.toString());

        BaseAnnounce announce = null;
        // posType 1 always gives a TopAnnounce carrying only the times and text; the title, portal
        // and urgency fields are not used for it.
        if (msgData.posType == 1) {
            // top
            TopAnnounce top = new TopAnnounce(null);
            top.setPushTime(msgData.pushTime);
            top.setExpireTime(msgData.expireTime);
            top.setContent(msgData.text);
            announce = top;
        } else {
            int showType = msgData.showType;
            long pushTime = msgData.pushTime;
            long expireTime = msgData.expireTime;
            String title = msgData.title;
            int portalType = msgData.portalType;
            String portalUrl = msgData.portalUrl;
            int urgent = msgData.urgent;
            // showType 0 and 1 both give a TextAnnounce and differ only in speech: 1 turns on TTS
            // and copies urgent as the message type, 0 does neither. showType 2 gives a
            // BroadcastAnnounce with the voice url. Any other value matches no case, and the
            // method returns null.
            switch (showType) {
                case 0:
                case 1: {
                    // text
                    TextAnnounce text = new TextAnnounce(null);
                    text.setPushTime(pushTime);
                    text.setExpireTime(expireTime);
                    text.setTitle(title);
                    text.setPortalType(portalType);
                    text.setPortalUrl(portalUrl);
                    text.setContent(msgData.text);
                    boolean isPlay = (showType == 1);
                    text.setTTS(isPlay);
                    if (isPlay) {
                        text.setMsgType(urgent);
                    }
                    announce = text;
                    break;
                }
                case 2: {
                    // voice url
                    BroadcastAnnounce broadcastAnnounce = new BroadcastAnnounce(null);
                    broadcastAnnounce.setPushTime(pushTime);
                    broadcastAnnounce.setExpireTime(expireTime);
                    broadcastAnnounce.setTitle(title);
                    broadcastAnnounce.setPortalType(portalType);
                    broadcastAnnounce.setPortalUrl(portalUrl);
                    broadcastAnnounce.setVoiceUrl(msgData.voiceUrl);
                    // Unlike the text case, the voice announce copies urgent as its type
                    // unconditionally.
                    broadcastAnnounce.setMsgType(urgent);
                    announce = broadcastAnnounce;
                    break;
                }
            }
        }
        return announce;
    }

    /**
     * 解析订单
     */
    public static Order parseOrder(byte[] body) {
        // Decode failures go to the sd log and return null, which parsePushMsg passes on as its
        // model.
        DriverOrderComingReq req;
        try {
            req = DriverOrderComingReq.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            XJLog.log2sd("PB parseOrder InvalidProtocolBufferException: " + e.getMessage());
            return null;
        }

        // Fields are copied straight from the request. Protobuf getters return defaults for absent
        // fields, so a missing string arrives empty rather than null.
        Order order = new Order();
        order.mOrderId = req.getOid();
        order.mTipKey = req.getKey();
        order.mSendType = req.getIsZhipaiOrder();
        order.mTimeType = req.getType();
        order.mInput = req.getInput();
        order.mStartTime = req.getSetupTime();
        order.mTip = req.getTip();
        order.mBonus = req.getBonus();
        order.mDistPasnger = req.getDistance();
        // 因为要分别显示起始地址的两份信息, 这里两处都做防空处理
        order.mFromName = req.hasFromAddr1() ? req.getFromAddr1() : req.getFrom();
        order.mFromAddr = req.getFromAddr2();
        order.mToName = req.hasToAddr1() ? req.getToAddr1() : req.getTo();
        order.mToAddr = req.getToAddr2();
        order.mExtraInfo = req.getExtraInfo();

        // A present disable time is clamped at zero, so -5 becomes 0 and 8 stays 8; an absent
        // field takes the grab-forbid time from ServerConfig instead.
        if (req.hasDisableTime()) {
            int disableTime = req.getDisableTime();
            if (disableTime < 0) {
                disableTime = 0;
            }
            order.mGrabForbidTime = disableTime;
        } else {
            order.mGrabForbidTime = ServerConfig.getInstance().getGrabForbidTime();
        }

        // An absent tWait leaves mMaxGrabTime untouched. A present value under 3 is logged as an
        // error but still used, unless it is zero or negative, in which case it is replaced by 20.
        // So 2 gives 2 with a log line, 0 or -4 gives 20 with a log line, and 15 gives 15
        // silently.
        if (req.hasTWait()) {
            if (req.getTWait() < 3) {
                XJLog.log2sd("MaxGrabTimeError | listen | timeLength:" + req.getTWait());
            }

            if (req.getTWait() <= 0) {
                order.mMaxGrabTime = 20;
            } else {
                order.mMaxGrabTime = req.getTWait();
            }
        }

        order.mPlayText = req.getPlayTxt();
        order.mAudioUrl = req.getAudioUrl();
        order.mPassengerPhone = req.getPhone();
        order.mFromLng = req.getFromLng();
        order.mFromLat = req.getFromLat();
        order.mToLng = req.getToLng();
        order.mToLat = req.getToLat();
        order.mCarLevel = req.getRequireLevelTxt();

        // 获取发单波次
        if (null != req.getSendInfo()) {
            // The send info is itself a serialized DriverBroadcastOrderExtraInfo. If it fails to
            // decode, mSendNum keeps its default and the order is still returned.
            try {
                DriverBroadcastOrderExtraInfo info = DriverBroadcastOrderExtraInfo.parseFrom(req.getSendInfo());
                order.mSendNum = info.getSendNum();
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        // Base and floating fee are stored separately; nothing here combines them.
        order.mBasicFee = req.getOrderPrice();
        order.mFloatingFee = req.getOrderFloatPrice();

        // One summary line goes to both the sd log and the debug logger. forcePlay appears only in
        // this log and is not copied onto the order.
        StringBuilder builder = new StringBuilder();
        builder.append("push | orderComint |");
        builder.append("orderId:" + order.mOrderId + ", ");
        builder.append("orderType:" + order.mTimeType + ", ");
        builder.append("inputType:" + order.mInput + ", ");
        builder.append("startTime:" + order.mStartTime + ", ");
        builder.append("from:" + order.mFromName + "|" + order.mFromAddr +
                ", (" + order.mFromLat + "," + order.mFromLng + ") ,");
        builder.append("to:" + order.mToName + "|" + order.mToAddr +
                ", (" + order.mToLat + "," + order.mToLng + ") ,");
        builder.append("distance:" + order.mDistPasnger + ",");
        builder.append("playText:" + order.mPlayText + ", ");
        builder.append("orderFee:" + order.mBasicFee + ", ");
        builder.append("floatFee:" + order.mFloatingFee + ", ");
        builder.append("grabForbidTime:" + order.mGrabForbidTime + ", ");
        builder.append("maxGrabTime:" + order.mMaxGrabTime + ", ");
        builder.append("IsZhipaiOrder:" + order.mSendType + ", ");
        builder.append("forcePlay:" + req.getForcePlay() + ", ");

        XJLog.log2sd(builder.toString());
        sLogger.d(builder.toString());
        return order;
    }

    /**
     * 解析附近乘客
     */
    public static List<Passenger> parsePassenger(CdntSvrDownReq req) {

        // Each peer becomes one Passenger, with coordinate x as longitude and y as latitude. An
        // empty peer list gives an empty, non-null list.
        List<PeerCoordinateInfo> infoList = req.getPeerCoordinateInfosList();
        List<Passenger> passengers = new ArrayList<Passenger>();

        for (PeerCoordinateInfo info : infoList) {
            Passenger passenger = new Passenger();
            Coordinate coord = info.getCoordinate();
            passenger.lng = coord.getX();
            passenger.lat = coord.getY();
            // The wait time is stored unchanged in isArrivalLimte, and the peer's local id becomes
            // the orderID.
            passenger.isArrivalLimte = info.getWaitTime();
            passenger.distance = info.getDistance();
            passenger.orderID = info.getLocalId();
            passengers.add(passenger);
        }
        return passengers;
    }

    /**
     * 解析通用消息
     */
    public static void handleCommonMsg(Context context, byte[] body) {
        CommonMsgReq commonMsg;
        try {
            // A decode failure, or malformed JSON in type 2, is caught below and ends the method
            // with no broadcast. The JSON is parsed before any intent is built, so a bad body
            // sends nothing at all.
            commonMsg = CommonMsgReq.parseFrom(body);
            final int type = commonMsg.getRecommondType();
            final String msg = commonMsg.getRecommondMsg();

            String msgLog = "push common msg: " + type + ", " + msg;
            sLogger.d(msgLog);
            XJLog.log2sd(msgLog);
            // Type 1 forwards msg as an oid with ACTION_QRCODE_ORDER, type 2 handles a passenger
            // cancel, and type 3 only signals an account refresh. Other types are logged and
            // ignored.
            switch (type) {
                case 1: {
                    // 扫码
                    if (!TextUtils.isEmpty(msg)) {
                        Intent intent = new Intent("ACTION_QRCODE_ORDER");
                        intent.putExtra("params_oid", msg);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        moveToFront(context);
                    }
                    break;
                }
                case 2: {
                    // 订单变更 乘客取消订单，msg为含order_id、text、playtxt的JSON
                    if (TextUtil.isEmpty(msg)) {
                        break;
                    }
                    JSONObject json = new JSONObject(msg);
                    // optString returns an empty string for a missing key, so a body without
                    // order_id sends nothing and skips the foreground step.
                    final String oid = json.optString("order_id");
                    if (!TextUtil.isEmpty(oid)) {
                        final String msgString = json.optString("text");
                        Intent intent = new Intent("ACTION_ORDER_CANCEL_BY_PASNGER");
                        intent.putExtra("params_oid", oid);
                        intent.putExtra("params_order_cancel_reason", msgString);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        // Listeners get the broadcast first, then OrderManager is told the order
                        // moved to STATUS_PASSENGER_BREAK. Speech is queued only when playtxt is
                        // non-empty, as a single PlayData in a push-message task.
                        OrderManager.notifyOrderStatusChange(oid, Order.STATUS_PASSENGER_BREAK, OrderManager.ORDER_EVENT_UPDATE);
                        String playText = json.optString("playtxt");
                        if (!TextUtil.isEmpty(playText)) {
                            ArrayList<PlayData> list = new ArrayList<PlayData>();
                            PlayData tts = new PlayData(playText);
                            list.add(tts);
                            final PlayTask task = new PlayTask(context, TaskType.TASK_TYPE_PUSH_MSG, list, null);
                            DDPlayer.getInstance(context).play(task);
                        }
                        // moveToFront runs only for a non-empty oid, after the broadcast, the
                        // status change and any speech have been issued.
                        moveToFront(context);
                    }
                    break;
                }
                case 3: {
                    // 账户信息变更
                    Intent intent = new Intent("ACTION_DRIVER_ACCOUNT_UPDATE");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    break;
                }
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析乘客支付订单消息：
     * 乘客支付完成，推送消息给车主
     * ACTION_GET_PAYMENT
     */
    public static void handleOrderChargeReq(Context context, byte[] body) {
        OrderChargeSuccReq req;
        try {
            // An oid-less charge push is logged and returns before anything is sent.
            req = OrderChargeSuccReq.parseFrom(body);
            String oid = req.getOid();
            if (TextUtil.isEmpty(oid)) {
                XJLog.log2sd("order finish pay result oid is null");
                return;
            }
            int tradeStatus = req.getTradeStatus();
            String msg = req.getPayOrderText();
            String fee = req.getPayInfo();
            sLogger.d(">> handleOrderChargeReq  " + tradeStatus + ", " + fee + ", " + msg);
            if (TextUtil.isEmpty(oid)) {
                XJLog.log2sd("order pay info oid is null");
                return;
            }
            Intent intent = new Intent("ACTION_GET_PAYMENT");
            intent.putExtra("params_oid", oid);
            // tradeStatus picks both the message and the status code: 0 sends payInfo with status
            // 0, and any other value sends payOrderText with status 1 (for example, tradeStatus 3
            // gives status 1). Empty text leaves params_msg out entirely, so receivers must handle
            // its absence.
            int status = 0; // tradeStatus为0显示payInfo，非0显示text
            if (tradeStatus == 0) {
                if (!TextUtil.isEmpty(fee)) {
                    intent.putExtra("params_msg", fee);
                }
                status = 0;
            } else {
                if (!TextUtil.isEmpty(msg)) {
                    intent.putExtra("params_msg", msg);
                }
                status = 1;
            }
            intent.putExtra("params_pay_status", status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            // The same oid and pay status also go to OrderManager, with -1 passed in the
            // order-status argument.
            OrderManager.notifyOrderStatusChange(oid, -1, status, OrderManager.ORDER_EVENT_UPDATE);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always wakes and unlocks the screen, but relaunches only when the top activity is a paused
     * OrderBaseActivity; otherwise nothing is started.
     */
    private static void moveToFront(Context context) {
        ScreenHelper.getInstance().unlockScreen();
        ScreenHelper.getInstance().acquireWakeLock();
        RawActivity raw = RawActivity.getTopActivity();
        if (raw instanceof OrderBaseActivity) {
            // entering background
            if (raw.isPaused()) {
                // Reuses that activity's own intent and adds flags to it. Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context.
                // CLEAR_TOP closes any activities above an existing instance instead of stacking a
                // new one.
                Intent i = raw.getIntent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 防错
                context.startActivity(i);
            }
        }
    }

    /**
     * 抢单成功解析
     */
    private static StriveOrderResult parseOspreyOrderStriveSucc(byte[] body) {
        // The result object is created up front but returned only if decoding succeeds; a failure
        // logs the exception and returns null.
        StriveOrderResult striveOrderResult = new StriveOrderResult();
        OspreyOrderStriveSuccReq req;
        try {
            req = OspreyOrderStriveSuccReq.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            XJLog.log2sd(e);
            return null;
        }
        // This path always sets SUCCESS and a zero timeout, and stores the rst tts text as the
        // reason.
        striveOrderResult.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.SUCCESS);

        // 抢单直播
        striveOrderResult.setOrderID(req.getOid());
        striveOrderResult.setPhone(req.getPhone());
        striveOrderResult.setPushRelation(req.getPushRelation());
        striveOrderResult.setReason(req.getRstTts());
        striveOrderResult.setExGopickTime(req.getExpectGopickTime());
        striveOrderResult.setIsProtect(req.getIsProtect());
        striveOrderResult.setTimeOut(0);

        if (req.hasStrivedPoll() && req.getStrivedPoll() <= 0) {
        }

        // rWithinorder is treated as seconds and converted to milliseconds for CollectInfoManager.
        // An absent or non-positive value gives 3000 ms, while 5 gives 5000 ms. The interval is
        // set as a side effect of parsing, before the result reaches getStriveResult.
        int withinOrder = 3;
        if (req.hasRWithinorder()) {
            withinOrder = req.getRWithinorder();
            if (withinOrder <= 0) {
                withinOrder = 3;
            }
        }
        CollectInfoManager.getInstance().setStrivedOrderInterval(withinOrder * 1000);

        // The log reads raw request fields, so an absent rWithinorder shows its protobuf default
        // here, not the 3 actually applied.
        StringBuilder builder = new StringBuilder();
        builder.append("push | Osprey | success :");
        builder.append("oid:" + req.getOid() + " | ");
        builder.append("phone:" + req.getPhone() + " | ");
        builder.append("pushRelation:" + req.getPushRelation() + " | ");
        builder.append("strivedPoll:" + req.getStrivedPoll() + " | ");
        builder.append("r_withinorder:" + req.getRWithinorder() + " | ");
        builder.append("rst_ttl:" + req.getRstTts() + " | ");
        builder.append("ex_gopick:" + req.getExpectGopickTime() + " | ");
        builder.append("is_protect:" + req.getIsProtect() + " | ");
        XJLog.log2sd(builder.toString());
        sLogger.i("striveorderrrs\n" + builder.toString());
        return striveOrderResult;
    }

    /**
     * 抢单失败解析
     */
    private static StriveOrderResult parseOspreyOrderStriveFail(byte[] body) {
        StriveOrderResult striveOrderResult = new StriveOrderResult();
        OspreyOrderStriveFailReq req = null;
        try {
            req = OspreyOrderStriveFailReq.parseFrom(body);
            // Here a failure always maps to STRIVED_ORDER, whereas the taxi path picks the code
            // from a reason field.
            striveOrderResult.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER);

            // 抢单直播
            striveOrderResult.setOrderID(req.getOid());

            striveOrderResult.setTitle(req.getTitle());
            striveOrderResult.setText(req.getText());
            striveOrderResult.setDriverMessageTipShowType(req.getShowType());
            striveOrderResult.setReason(req.getRstTts());
            // Own figures go to the my-tenderer slot and the winner's to the compare slot. Each is
            // built only when present, so either may stay unset. All eight fields, including the
            // desc texts, are copied.
            if (req.hasSelfInfo()) {
                OspreyDriverDiffInfo myOspreyDriverDiffInfo = req.getSelfInfo();
                TendererInfo myTendererInfo = new TendererInfo();
                myTendererInfo.setMulti(myOspreyDriverDiffInfo.getMulti());
                myTendererInfo.setLeng(myOspreyDriverDiffInfo.getLeng());
                myTendererInfo.setBuff(myOspreyDriverDiffInfo.getBuff());
                myTendererInfo.setName(myOspreyDriverDiffInfo.getName());
                myTendererInfo.setMultiDesc(myOspreyDriverDiffInfo.getMultiDesc());
                myTendererInfo.setLengDesc(myOspreyDriverDiffInfo.getLengDesc());
                myTendererInfo.setBuffDesc(myOspreyDriverDiffInfo.getBuffDesc());
                myTendererInfo.setLicense(myOspreyDriverDiffInfo.getLicense());

                striveOrderResult.setMyTendererInfo(myTendererInfo);
            }
            if (req.hasOtherInfo()) {
                OspreyDriverDiffInfo winnerOspreyDriverDiffInfo = req.getOtherInfo();
                TendererInfo winnerTendererInfo = new TendererInfo();
                winnerTendererInfo.setMulti(winnerOspreyDriverDiffInfo.getMulti());
                winnerTendererInfo.setLeng(winnerOspreyDriverDiffInfo.getLeng());
                winnerTendererInfo.setBuff(winnerOspreyDriverDiffInfo.getBuff());
                winnerTendererInfo.setName(winnerOspreyDriverDiffInfo.getName());
                winnerTendererInfo.setMultiDesc(winnerOspreyDriverDiffInfo.getMultiDesc());
                winnerTendererInfo.setLengDesc(winnerOspreyDriverDiffInfo.getLengDesc());
                winnerTendererInfo.setBuffDesc(winnerOspreyDriverDiffInfo.getBuffDesc());
                winnerTendererInfo.setLicense(winnerOspreyDriverDiffInfo.getLicense());

                striveOrderResult.setCompareTendererInfo(winnerTendererInfo);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            XJLog.log2sd(e);
            return null;
        }
        return striveOrderResult;
    }

    /**
     * 晚了被抢走刷新列表解析
     */
    private static StriveOrderResult parseOspreyOrderStrivedReq(byte[] body) {
        StriveOrderResult striveOrderResult = new StriveOrderResult();
        OspreyOrderStrivedReq req = null;
        try {
            req = OspreyOrderStrivedReq.parseFrom(body);
            // Same shape as the Osprey fail parser, except that the code is LATE_MISS.
            striveOrderResult.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.LATE_MISS);

            // 抢单直播
            striveOrderResult.setOrderID(req.getOid());
            striveOrderResult.setTitle(req.getTitle());
            striveOrderResult.setText(req.getText());
            striveOrderResult.setDriverMessageTipShowType(req.getShowType());
            striveOrderResult.setReason(req.getRstTts());
            if (req.hasSelfInfo()) {
                OspreyDriverDiffInfo myOspreyDriverDiffInfo = req.getSelfInfo();
                TendererInfo myTendererInfo = new TendererInfo();
                myTendererInfo.setMulti(myOspreyDriverDiffInfo.getMulti());
                myTendererInfo.setLeng(myOspreyDriverDiffInfo.getLeng());
                myTendererInfo.setBuff(myOspreyDriverDiffInfo.getBuff());
                myTendererInfo.setName(myOspreyDriverDiffInfo.getName());
                myTendererInfo.setMultiDesc(myOspreyDriverDiffInfo.getMultiDesc());
                myTendererInfo.setLengDesc(myOspreyDriverDiffInfo.getLengDesc());
                myTendererInfo.setBuffDesc(myOspreyDriverDiffInfo.getBuffDesc());
                myTendererInfo.setLicense(myOspreyDriverDiffInfo.getLicense());

                striveOrderResult.setMyTendererInfo(myTendererInfo);
            }
            if (req.hasOtherInfo()) {
                OspreyDriverDiffInfo winnerOspreyDriverDiffInfo = req.getOtherInfo();
                TendererInfo winnerTendererInfo = new TendererInfo();
                winnerTendererInfo.setMulti(winnerOspreyDriverDiffInfo.getMulti());
                winnerTendererInfo.setLeng(winnerOspreyDriverDiffInfo.getLeng());
                winnerTendererInfo.setBuff(winnerOspreyDriverDiffInfo.getBuff());
                winnerTendererInfo.setName(winnerOspreyDriverDiffInfo.getName());
                winnerTendererInfo.setMultiDesc(winnerOspreyDriverDiffInfo.getMultiDesc());
                winnerTendererInfo.setLengDesc(winnerOspreyDriverDiffInfo.getLengDesc());
                winnerTendererInfo.setBuffDesc(winnerOspreyDriverDiffInfo.getBuffDesc());
                winnerTendererInfo.setLicense(winnerOspreyDriverDiffInfo.getLicense());

                striveOrderResult.setCompareTendererInfo(winnerTendererInfo);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            XJLog.log2sd(e);
            return null;
        }
        return striveOrderResult;
    }

    /**
     * A standalone decoder outside parsePushMsg: it returns only the buff string, or null when the
     * payload fails to decode.
     */
    public static String parseOspreyDriverBuffChangeReq(BinaryMsg binaryMsg) {
        ByteString payloadbs = binaryMsg.getPayload();
        OspreyDriverBuffChangeReq req = null;
        try {
            req = OspreyDriverBuffChangeReq.parseFrom(payloadbs.toByteArray());
            if (req == null) {
                return null;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            XJLog.log2sd(e);
            return null;
        }
        return req.getBuffStr();
    }

    /**
     * taxi
     */
    private static StriveOrderResult parseTaxiOrderStriveSucc(byte[] body) {
        StriveOrderResult striveOrderResult = new StriveOrderResult();
        TaxiDriverOrderStriveSuccReq taxiOrderStriveSuccReq = null;
        try {
            taxiOrderStriveSuccReq = TaxiDriverOrderStriveSuccReq.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            XJLog.log2sd(e);
            return null;
        }

        // Only the first order in the list is used. An empty list or a null first entry makes the
        // whole result null, which parsePushMsg returns as its model; later orders are ignored.
        List<TaxiSuccOrderInfo> ordersList = taxiOrderStriveSuccReq.getOrdersList();
        if (null == ordersList || ordersList.isEmpty() || null == ordersList.get(0)) {
            return null;
        }


        // 抢单直播
        striveOrderResult.setOrderID(ordersList.get(0).getOrderId());
        striveOrderResult.setPhone(ordersList.get(0).getPhone());
        striveOrderResult.setPushRelation(ordersList.get(0).getPushRelation());
        // isProtect arrives as a string. A value that is not a decimal integer, such as empty
        // text, throws and is ignored, leaving the result's own default.
        try {
            striveOrderResult.setIsProtect(Integer.parseInt(ordersList.get(0).getIsProtect()));
        } catch (Exception e) {
        }
        // publishId is assigned directly as a field. The success code is set after the order
        // fields, but before the interval update below.
        striveOrderResult.publishId = taxiOrderStriveSuccReq.getId();
        striveOrderResult.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.SUCCESS);
        striveOrderResult.setReason(taxiOrderStriveSuccReq.getRstTts());

        // Same interval rule as the Osprey success: an absent or non-positive value means 3000 ms,
        // otherwise the value times 1000.
        int withinOrder = 3;
        if (taxiOrderStriveSuccReq.hasRWithinorder()) {
            withinOrder = taxiOrderStriveSuccReq.getRWithinorder();
            if (withinOrder <= 0) {
                withinOrder = 3;
            }
        }
        CollectInfoManager.getInstance().setStrivedOrderInterval(withinOrder * 1000);

        // This log reads back from the result object, so is_protect shows the parsed number (or
        // its default) rather than the raw string.
        StringBuilder builder = new StringBuilder();
        builder.append("push | Osprey | success :");
        builder.append("oid:" + striveOrderResult.getOrderID() + " | ");
        builder.append("phone:" + striveOrderResult.getPhone() + " | ");
        builder.append("pushRelation:" + striveOrderResult.getPushRelation() + " | ");
        builder.append("strivedPoll:" + taxiOrderStriveSuccReq.getStrivedPoll() + " | ");
        builder.append("r_withinorder:" + taxiOrderStriveSuccReq.getRWithinorder() + " | ");
        builder.append("rst_ttl:" + taxiOrderStriveSuccReq.getRstTts() + " | ");
        builder.append("is_protect:" + striveOrderResult.getIsProtect() + " | ");
        XJLog.log2sd(builder.toString());
        sLogger.i("striveorderrrs\n" + builder.toString());
        return striveOrderResult;
    }

    /**
     * 抢单失败解析
     */
    private static StriveOrderResult parseTaxiOrderStriveFail(byte[] body) {
        StriveOrderResult striveOrderResult = new StriveOrderResult();
        TaxiDriverOrderStriveFailReq req = null;
        try {
            // failReason 0 gives LATE_MISS, 1 gives STRIVED_ORDER and 2 gives ORDER_CANCEL. Any
            // other value sets no code, leaving the result's default.
            req = TaxiDriverOrderStriveFailReq.parseFrom(body);
            // 失败原因：0-迟到，1-已抢，2-取消
            if (req.getFailReason() == 0) {
                striveOrderResult.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.LATE_MISS);
            } else if (req.getFailReason() == 1) {
                striveOrderResult.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER);
            } else if (req.getFailReason() == 2) {
                striveOrderResult.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL);
            }

            striveOrderResult.setTitle(req.getTitle());
            striveOrderResult.setText(req.getText());
            striveOrderResult.setReason(req.getRstTts());
            striveOrderResult.publishId = req.getId();

            // Loser and winner fill the same two slots as in the Osprey fail, but only multi,
            // leng, buff, name and license exist here, so the desc fields stay unset.
            if (req.hasLoser()) {
                TaxiFailDriverInfo loserInfo = req.getLoser();
                TendererInfo myTendererInfo = new TendererInfo();
                myTendererInfo.setMulti(loserInfo.getMulti());
                myTendererInfo.setLeng(loserInfo.getLeng());
                myTendererInfo.setBuff(loserInfo.getBuff());
                myTendererInfo.setName(loserInfo.getDriverName());
                myTendererInfo.setLicense(loserInfo.getLicense());

                striveOrderResult.setMyTendererInfo(myTendererInfo);
            }
            if (req.hasWinner()) {
                TaxiSucessDriverInfo winnerInfo = req.getWinner();
                TendererInfo winnerTendererInfo = new TendererInfo();
                winnerTendererInfo.setMulti(winnerInfo.getMulti());
                winnerTendererInfo.setLeng(winnerInfo.getLeng());
                winnerTendererInfo.setBuff(winnerInfo.getBuff());
                winnerTendererInfo.setName(winnerInfo.getDriverName());
                winnerTendererInfo.setLicense(winnerInfo.getLicense());

                striveOrderResult.setCompareTendererInfo(winnerTendererInfo);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            XJLog.log2sd(e);
            return null;
        }
        return striveOrderResult;
    }

    /**
     * 处理抢单返回
     */
    private static StriveOrderResult getStriveResult(StriveOrderResult striveOrderResult) {
        // A null input, from any failed strive decode, skips logging and the OrderModel check and
        // is returned as null.
        if (striveOrderResult != null) {
            String log = "OrderStriveResult : " + striveOrderResult.getStriveOrderResultCode() + "\n" + striveOrderResult.buildOrderStriveResultLog();
            sLogger.d(log);
            XJLog.log2sd(log);
            // 需确保当前抢单model的oid无误
            String orderId = striveOrderResult.getOrderID();
            // fromGrabOrder is set false only when the result's oid matches the current
            // OrderModel's order (ignoring case) and that model is still grabbing. Otherwise it
            // keeps the value the parser gave it. The same instance is modified in place and
            // returned.
            OrderModel orderModel = OrderManager.getInstance().getOrderModel();
            if (!TextUtil.isEmpty(orderId) && null != orderModel
                    && orderModel.getOrder().mOrderId.equalsIgnoreCase(orderId)) {
                if (orderModel.isGrabing()) {
                    striveOrderResult.setFromGrabOrder(false);
                }
            }

        }

        return striveOrderResult;
    }

}
