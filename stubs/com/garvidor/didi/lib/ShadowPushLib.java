// Stand-in for PushLib's native library "push" (not available on the host): a Robolectric shadow
// whose natives really connect over TCP to the push gateway stand-in (com.drataro.standin.PushGateway;
// its top comment gives the frame format both sides use). StartLoop connects, sends the phone and
// token, reports the gateway's answer through PushLib.PushCallback.connChannelCallback, then hands
// every frame to receiveLocateMsg from its own thread while a second thread sends heartbeats. When
// the link is lost or cannot be made it reports the reason and connects again after the heartbeat
// retry interval; it returns on StopLoop/StopConnChannel (0) or when the gateway refuses the phone
// and token. Codes given to the callbacks are NewPushRetCode values; StartConnChannel returns
// PushRetCode values. The file channel is not served. State is static: a test that leaves a loop
// running should end it (PushEngine's onDestroy or PushLib.ClosePushConnection).
// Named in robolectric.properties (shadows=); PushLib's package must be instrumented.
package com.garvidor.didi.lib;

import android.content.Context;
import android.text.TextUtils;

import com.drataro.standin.PushGateway;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

@Implements(value = PushLib.class, isInAndroidSdk = false)
public class ShadowPushLib {

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int CONNECT_ERROR = PushLib.NewPushRetCode.PushRetCode_RetCodeConnectError.getValue();
    private static final int SEND_ERROR = PushLib.NewPushRetCode.PushRetCode_RetCodeSendError.getValue();
    private static final int BAD_DATA = PushLib.NewPushRetCode.PushRetCode_RetCodeRecvBadData.getValue();
    private static final int SERV_CLOSE = PushLib.NewPushRetCode.PushRetCode_RetCodeServClose.getValue();
    private static final int HEARTBEAT_FAILED = PushLib.NewPushRetCode.PushRetCode_RetCodeHeartBeatFailed.getValue();
    private static final int AUTH_FAILED = PushLib.NewPushRetCode.PushRetCode_RetCodeAuthFailed.getValue();

    private static final Object sLock = new Object();
    private static final Object sWriteLock = new Object();
    // Connection settings from StartConnChannel and PushSdkLiteConfig; sHost is null until a valid start.
    private static String sHost;
    private static int sPort;
    private static String sPhone;
    private static String sToken;
    private static int sHeartBeatSec = 30;
    private static int sRetryCount = 3;
    private static int sRetrySec = 5;
    // Set by StopLoop/StopConnChannel, cleared by StartConnChannel.
    private static volatile boolean sStopped = true;
    private static Socket sSocket;
    private static volatile OutputStream sOut;

    @Implementation
    protected static int StartConnChannel(Context ctx, String ip, int port, String phone, String token,
            byte[] seq, int eSid, int isDebug) {
        int ret = 0;
        if (TextUtils.isEmpty(ip)) {
            ret = PushLib.PushRetCode.PushRetCode_InvalidIP.getValue();
        } else if (port <= 0 || port > 65535) {
            ret = PushLib.PushRetCode.PushRetCode_InvalidPort.getValue();
        } else if (TextUtils.isEmpty(phone)) {
            ret = PushLib.PushRetCode.PushRetCode_InvalidPhoneNumber.getValue();
        } else if (TextUtils.isEmpty(token)) {
            ret = PushLib.PushRetCode.PushRetCode_InvalidToken.getValue();
        }
        synchronized (sLock) {
            sHost = ret == 0 ? ip : null;
            sPort = port;
            sPhone = phone;
            sToken = token;
            sStopped = false;
        }
        return ret;
    }

    @Implementation
    protected static int PushSdkLiteConfig(Context ctx, int hbInterval, int hbRetryCount, int hbRetryInterval) {
        synchronized (sLock) {
            sHeartBeatSec = Math.max(1, hbInterval);
            sRetryCount = Math.max(0, hbRetryCount);
            sRetrySec = Math.max(1, hbRetryInterval);
        }
        return 0;
    }

    /**
     * Blocks until StopLoop/StopConnChannel (0), connecting again after each lost link; returns the
     * gateway's code when it refuses the phone and token, 10000 (local verify error) without a valid
     * StartConnChannel.
     */
    @Implementation
    protected static int StartLoop(Context ctx) {
        synchronized (sLock) {
            if (sHost == null) {
                return PushLib.NewPushRetCode.PushRetCode_LocalVerifyError.getValue();
            }
        }
        while (true) {
            int ret = connectOnce();
            if (sStopped) {
                return 0;
            }
            PushLib.PushCallback.connChannelCallback(ret);
            if (ret == AUTH_FAILED) {
                return ret;
            }
            // One wait, ended early by StopLoop (the test clock stands still, so no clock is read).
            synchronized (sLock) {
                try {
                    if (!sStopped) {
                        sLock.wait(sRetrySec * 1000L);
                    }
                } catch (InterruptedException e) {
                    return 0;
                }
            }
        }
    }

    /** One connection: blocks while it lasts; the reason it ended (0 when stopped). */
    private static int connectOnce() {
        String host, phone, token;
        int port, hbSec, retryCount, retrySec;
        synchronized (sLock) {
            if (sStopped) {
                return 0;
            }
            host = sHost;
            port = sPort;
            phone = sPhone;
            token = sToken;
            hbSec = sHeartBeatSec;
            retryCount = sRetryCount;
            retrySec = sRetrySec;
        }
        Socket socket = new Socket();
        int ret;
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            synchronized (sLock) {
                if (sStopped) {
                    socket.close();
                    return 0;
                }
                sSocket = socket;
                sOut = socket.getOutputStream();
            }
        } catch (IOException e) {
            close(socket);
            return CONNECT_ERROR;
        }
        Heartbeat hb = new Heartbeat(socket, hbSec, retryCount, retrySec);
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            socket.setSoTimeout(CONNECT_TIMEOUT_MS);
            send(PushGateway.AUTH, 0, (phone + "\n" + token).getBytes(StandardCharsets.UTF_8));
            PushGateway.Frame answer = PushGateway.readFrame(in);
            ret = answer.type == PushGateway.AUTH_RSP && answer.payload.length == 4
                    ? ByteBuffer.wrap(answer.payload).getInt() : BAD_DATA;
            if (ret == 0) {
                socket.setSoTimeout(0);
                hb.heard = System.nanoTime();
                PushLib.PushCallback.connChannelCallback(0);
                hb.start();
                while (true) {
                    PushGateway.Frame f = PushGateway.readFrame(in);
                    hb.heard = System.nanoTime();
                    if (f.type != PushGateway.HEARTBEAT_RSP) {
                        byte[] seq = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(f.seq).array();
                        PushLib.PushCallback.receiveLocateMsg(f.payload, f.payload.length, f.type, seq);
                    }
                }
            }
        } catch (IOException e) {
            ret = sStopped ? 0 : hb.failed ? HEARTBEAT_FAILED : SERV_CLOSE;
        } finally {
            hb.interrupt();
            synchronized (sLock) {
                if (sSocket == socket) {
                    sSocket = null;
                    sOut = null;
                }
            }
            close(socket);
        }
        return ret;
    }

    @Implementation
    protected static int StopConnChannel() {
        return StopLoop();
    }

    @Implementation
    protected static int StopLoop() {
        synchronized (sLock) {
            sStopped = true;
            close(sSocket);
            sLock.notifyAll();
        }
        return 0;
    }

    /** Writes one frame (any thread), then reports the result under the same seq. */
    @Implementation
    protected static int Request(int msgType, byte[] payload, int priority, byte[] seqId, int needResp) {
        byte[] seq = seqId == null ? new byte[8] : seqId;
        int ret = send(msgType, ByteBuffer.wrap(seq).order(ByteOrder.LITTLE_ENDIAN).getLong(), payload) ? 0 : SEND_ERROR;
        PushLib.PushCallback.sendMsgCallback(ret, seq);
        return ret;
    }

    @Implementation
    protected static int SetFileChannel(Context context, String host, int port) {
        return 0;
    }

    @Implementation
    protected static int StopFileChannel() {
        return 0;
    }

    private static boolean send(int type, long seq, byte[] payload) {
        OutputStream out = sOut;
        if (out == null) {
            return false;
        }
        synchronized (sWriteLock) {
            try {
                PushGateway.writeFrame(out, type, seq, payload);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Sends a heartbeat every interval. When nothing came back since the last one, it retries every
     * retry interval; after the retries it marks the link failed and closes it.
     */
    private static class Heartbeat extends Thread {
        private final Socket mSocket;
        private final long mInterval;
        private final long mRetryInterval;
        private final int mRetries;
        volatile long heard;
        volatile boolean failed;

        Heartbeat(Socket socket, int intervalSec, int retries, int retrySec) {
            super("push-heartbeat");
            mSocket = socket;
            setDaemon(true);
            mInterval = intervalSec * 1000L;
            mRetries = retries;
            mRetryInterval = retrySec * 1000L;
        }

        @Override
        public void run() {
            long sentAt = 0;
            long wait = mInterval;
            int missed = 0;
            try {
                while (true) {
                    Thread.sleep(wait);
                    if (sentAt != 0 && heard < sentAt) {
                        if (++missed > mRetries) {
                            failed = true;
                            close(mSocket);
                            return;
                        }
                        wait = mRetryInterval;
                    } else {
                        missed = 0;
                        wait = mInterval;
                    }
                    sentAt = System.nanoTime();
                    send(PushGateway.HEARTBEAT, 0, null);
                }
            } catch (InterruptedException e) {
                // the loop ended
            }
        }
    }
}
