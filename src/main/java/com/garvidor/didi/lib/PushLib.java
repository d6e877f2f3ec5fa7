/*
 * Java face of the native "push" library, which is loaded when the class initializes. For outbound
 * calls, public wrappers forward to private native methods; some fill in the application context
 * from BaseApplication, and every wrapper that passes a priority uses Normal. For inbound events,
 * the static methods of PushCallback pack their arguments into a Bundle under the key constants
 * below. They hand it to PushManager.sendMessage with one of the PUSH_* codes, leaving the
 * handling to PushManager. The enums tie named return codes, transfer states and priorities to
 * fixed integers read through getValue.
 */
package com.garvidor.didi.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.log.XJLog;

import java.math.BigInteger;

public class PushLib {

	
	static {
		// A failed load is only printed, so the class still initializes; any later native call
		// then throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("push");
		} catch (UnsatisfiedLinkError e) { 
			e.printStackTrace();
		}
	}
	
	public static class PushCallback {
		/**
		 * The sequence id goes through AppUtils.littleEndianDirectToBigEndian, and the result is
		 * wrapped as an unsigned BigInteger (signum 1), so an id with its top bit set stays
		 * positive: eight 0xFF bytes give 2^64-1, not -1.
		 */
		static public void sendMsgCallback(int ret, byte[] ullSeqID) {
			XJLog.i("pushCallback", "send ret:"+ ret);
			byte[] bigEndianBitArray = AppUtils.littleEndianDirectToBigEndian(ullSeqID);
			Bundle data = new Bundle();
			BigInteger bigInteger = new BigInteger(1, bigEndianBitArray);
			data.putSerializable(SEQ_ID, bigInteger);
			data.putInt(RETURN_CODE, ret);
			PushManager.getInstance().sendMessage(
					PUSH_SEND_MSG_CALLBACK, data);
		}

		/**
		 * Unlike sendMsgCallback, the sequence id is kept as raw bytes under SEQ_ID_BYTES, and the
		 * buffer is stored as given.
		 */
		public static void receiveLocateMsg(byte[] buf, int len, int eType, byte[] ullSeqID) {
			Bundle data = new Bundle();
			data.putByteArray(MSG_CONTENT, buf);
			data.putInt(MSG_TYPE, eType);
			data.putByteArray(SEQ_ID_BYTES, ullSeqID);
			PushManager.getInstance().sendMessage(PUSH_RECEIVE_PUSH_MSG, data);
		}

		/**
		 * Log text is routed through PushManager rather than written here.
		 */
		public static void logMsg(String msg) {
			Bundle data = new Bundle();
			data.putString(MSG_LOG_CONTENT, msg);
			PushManager.getInstance().sendMessage(PUSH_LOG_MSG, data);
		}
		
		/**
		 * The code travels as the int argument of sendMessage, with no Bundle attached.
		 */
		public static void connChannelCallback(int retCode) {
			PushManager.getInstance().sendMessage(PUSH_CONN_CHANNEL_CALLBACK, null, retCode);
			XJLog.i("pushConnectState", "retCode:" + retCode);
		}
		
		public static void progressRefresh(int percent, int retCode, byte[] ullSeqId) {
			XJLog.i("progressRefress", "progressRefress | percent:" + percent);
			Message msg = Message.obtain();
			msg.what = PUSH_FILE_PROCESS_CALLBACK;
			msg.getData().putInt(FILE_PROGRESS_PERCENT, percent);
			
		}
	}
	
	/**
	 * Bundle keys shared between the callbacks here and whatever handles the messages PushManager
	 * receives.
	 */
	public static final String FILE_PROGRESS_PERCENT = "file_progress_percent";
	public static final String FILE_PROGRESS_STATE = "file_progress_state";
	
	public static final String RETURN_CODE = "return_code";
	public static final String SEQ_ID= "seq_id";
	public static final String MSG_CONTENT = "msg_content";
	public static final String SEQ_ID_BYTES = "seq_id_bytes";
	public static final String MSG_TYPE = "msg_type";
	
	public static final String SEQ_ID_LONG = "seq_id_long";
	public static final String MSG_LOG_CONTENT = "msg_log_content";
	
	/**
	 * Message codes handed to PushManager.sendMessage, one for each callback kind.
	 */
	public static final int PUSH_SEND_MSG_CALLBACK = 300;
	public static final int PUSH_RECEIVE_PUSH_MSG = 301;
	public static final int PUSH_LOG_MSG = 302;
	public static final int PUSH_CONN_CHANNEL_CALLBACK = 303;
	public static final int PUSH_FILE_PROCESS_CALLBACK = 304;
	
	
	/**
	 * Values are not in ordinal order. 1 to 3 name completed stages, 0 is OK, negatives name
	 * failures, and 10000 stands apart, so compare through getValue and not ordinal().
	 */
	public static enum PushRetCode {
		PushRetCode_LocalVerifyError(10000),
		PushRetCode_ConnectDone(3),
        PushRetCode_RecvDone(2),
        PushRetCode_SendDone(1),
        PushRetCode_OK(0),
        PushRetCode_InvalidIP(-1),
        PushRetCode_InvalidPort(-2),
        PushRetCode_InvalidPhoneNumber(-3),
        PushRetCode_InvalidToken(-4),
        PushRetCode_SocketCreateFailed(-5),
        PushRetCode_ConnectFailed(-6),
        PushRetCode_ConnectionAlive(-7),
        PushRetCode_ConnectionNotAlive(-8),
        PushRetCode_TaskQueueFull(-9),
        PushRetCode_SendError(-10),
        PushRetCode_RecvBufferFull(-11),
        PushRetCode_ConnectionCloseByPeer(-12),
        PushRetCode_RecvError(-13),
        PushRetCode_EncodeError(-14),
        PushRetCode_RecvChallengeFailed(-15),
        PushRetCode_ChallengeDecodeFailed(-16),
        PushRetCode_ChallengePayloadDecodeFailed(-17),
        PushRetCode_EncodeConnectReqFailed(-18),
        PushRetCode_SendConnectReqFailed(-19),
        PushRetCode_RecvConnectRspFailed(-20),
        PushRetCode_ConnectRspDecodeFailed(-21),
        PushRetCode_ConnectRspPayloadDecodeFailed(-22),
        PushRetCode_ConnectRspMsgFailed(-23),
        PushRetCode_EncodeHeaderFailed(-24),
        PushRetCode_BadPackage(-25),
        PushRetCode_DecodeHeaderFailed(-26),
        PushRetCode_DecodePayloadFailed(-27),
        PushRetCode_InvalidRandomStringLength(-28),
        PushRetCode_InvalidData(-29),
        PushRetCode_InvalidLength(-30),
        PushRetCode_ConnectionForceClose(-31),
        PushRetCode_InvalidHost(-32),
        PushRetCode_GetHostByNameFailed(-33),
        PushRetCode_GetHostByNameNotFound(-34),
        PushRetCode_EncodeUserAgentFailed(-35),
        PushRetCode_HeartBeatFailed(-36),
        PushRetCode_ConnectRspMsgRetry(-37);

		private int mValue;
		private PushRetCode(int val) {
			this.mValue = val;
		}
		public int getValue() {
			return mValue;
		}
	}
	
	/**
	 * Only two send results have constants, so a lookup of any other integer must handle a miss.
	 */
	public static enum SendIMRetCode {
		SendRetCode_OK(0), SendRetCode_SESSION_INVAILD(2561);
		private int mValue;
		private SendIMRetCode(int val) {
			mValue = val;
		}
		
		public int getValue() {
			return mValue;
		}
	}
	
	
	/**
	 * Same layout as PushRetCode but with different numbers. -10 means a send error in both, while
	 * -9 is TaskQueueFull in PushRetCode and RetCodeConnectError here, so a raw code must be read
	 * against the right enum.
	 */
	public static enum NewPushRetCode {
		PushRetCode_LocalVerifyError(10000),
		PushRetCode_RetCodeConnectionStoped(2),
        PushRetCode_RetCodeRequestCanceled(1),
        PushRetCode_RetCodeOk(0),
        PushRetCode_RetCodeSystemError(-1),
        PushRetCode_RetCodeParamError(-2),
        PushRetCode_RetCodeQueueFullError(-3),
        PushRetCode_RetCodeQueueEmptyError(-4),
        PushRetCode_RetCodeNotFound(-5),
        PushRetCode_RetCodeMemoryError(-6),
        PushRetCode_RetCodeNotInited(-7),
        PushRetCode_RetCodeHasTask(-8),
        PushRetCode_RetCodeConnectError(-9),
        PushRetCode_RetCodeSendError(-10),
        PushRetCode_RetCodeRecvError(-11),
        PushRetCode_RetCodeRecvBufferExhausted(-12),
        PushRetCode_RetCodeRecvBadData(-13),
        PushRetCode_RetCodeFileError(-14),
        PushRetCode_RetCodeServerError(-15),
        PushRetCode_RetCodeHasStartedError(-16),
        PushRetCode_RetCodeAuthFailed(-17),
        PushRetCode_RetCodeNotAlive(-18),
        PushRetCode_RetCodeServClose(-19),
        PushRetCode_RetCodeHeartBeatFailed(-20),
        PushRetCode_RetCodeServKickOff(-21);
		private int mValue;
		private NewPushRetCode(int val) {
			mValue = val;
		}
		
		public int getValue() {
			return mValue;
		}
	}
	
	
	public static enum FileTransferSTATE {
		ProgressStateStart (0),//开始传送文件
		ProgressStateGoing(1),//文件传送中
		ProgressStateEnd(2); //文件传送结束
		
		private int mValue;
		
		private FileTransferSTATE(int val) {
			this.mValue = val;
		}
		
		public int getValue() {
			return mValue;
		}
	}
	
	
	/**
	 * Values 1 to 3 run from Important to Low; every wrapper in this class that passes a priority
	 * uses Normal (2).
	 */
	public static enum PushTaskPriority {
        PushTaskPriorityImportant(1),
        PushTaskPriorityNormal(2),
        PushTaskPriorityLow(3);
		private int mValue;
		private PushTaskPriority(int val) {
			mValue = val;
		}
		
		public int getValue() {
			return mValue;
		}
	};
	
	
	/**
	 * Stops the connection channel, then the file channel, then the loop. The native return codes
	 * are discarded, so a failing step does not prevent the later ones.
	 */
	public static void ClosePushConnection() {
		
		XJLog.push2sd("ClosePushConnection");
		
		StopConnChannel();
		StopFileChannel();
		StopLoop();
	}

	private static native int StartConnChannel(Context ctx, String strIP, int nPort, 
			String strPhoneNumber, String strToken, byte[] ullSeqID, int eSid, int isDebug);

	private static native int PushSdkLiteConfig(Context ctx, int nHBInterval, int nHBRetryCount, int nHBRetryInterval);

	/**
	 * serviceId is handed to the native eSid parameter.
	 */
	public static int startConnChannel(Context context, String host, int port, String phoneNumber, String spToken,
			byte[] seqId, int serviceId, int isDebug) {
		// Arguments pass through unchanged and the native status is returned as is.
		return StartConnChannel(context, host, port, phoneNumber, spToken,
				seqId, serviceId, isDebug);
	}

	/**
	 * Forwards the heartbeat settings unchanged; this one takes the caller's context, unlike the
	 * file-channel wrappers.
	 */
	public static int pushSdkLiteConfig(Context context, int heartBeatIntervalSec, 
			int heartBeatRetryCount, int heartBeatRetryIntervalSec) {
		return PushSdkLiteConfig(context, heartBeatIntervalSec, heartBeatRetryCount, heartBeatRetryIntervalSec);
	}

	private static native int StartLoop(Context context);

	public static int startLoop(Context context) {
		return StartLoop(context);
	}

	private static native int StopConnChannel();

	private static native int SetFileChannel(Context context, String host, int port);
	private static native int SendFileMsg(Context context, long ullSessionId, int eSid, long type, String filePath, int priority,
			byte[] filePayload, byte[] ullSeqId);
	private static native int StopFileChannel();
	
	
	/**
	 * Uses the application context from BaseApplication, so callers need not supply one.
	 */
	public static int setFileChannel(String host, int port) {
		Context context = BaseApplication.getAppContext();
		return SetFileChannel(context, host, port);
	}
	
	/**
	 * Priority is fixed at Normal; callers cannot raise or lower it.
	 */
	public static int sendFileMsg(long ullSessionId, int serviceId, long type, String filePath, 
			byte[] filePayload, byte[] ullSeqId) {
		Context context = BaseApplication.getAppContext();
		// 使用正常优先级
		int priority = PushTaskPriority.PushTaskPriorityNormal.getValue();
		return SendFileMsg(context, ullSessionId, serviceId, type, filePath, priority, filePayload, ullSeqId);
	}
	/**
	 * Same pattern as sendFileMsg: application context and Normal priority, with the native status
	 * returned.
	 */
	public static int recvFile(long ullSessionId, int serviceId, String fileId, String filePath, byte[] seqIdbuf) {
		Context c = BaseApplication.getAppContext();
		int priorty = PushTaskPriority.PushTaskPriorityNormal.getValue();
		return RecvFile(c, ullSessionId, serviceId, fileId, filePath, priorty, seqIdbuf);
	}
	
	private static native int RecvFile(Context context, long ullSessionId, int serviceId, String fileId, String filePath, int priorty, byte[] seqIdBuf);
	private static native int StopLoop();

	private static native int Request(int msgType, byte[] payload,
			int priority, byte[] seqId, int needResp);

	/**
	 * Sends with Normal priority and returns nothing, so the status from Request is not passed
	 * back to the caller.
	 */
	public static void sendPushMsg(int msgType, byte[] payload, byte[] ullSeqID,
			int needResp) {
		Request(msgType, payload, PushTaskPriority.PushTaskPriorityNormal.getValue(),
				ullSeqID, needResp);
	}
}
