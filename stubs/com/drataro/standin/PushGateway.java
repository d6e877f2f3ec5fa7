/*
 * Stand-in for the app's push gateway, which can't be had: a TCP server on this machine, started
 * by StandInServer. It lets in a driver whose phone and token the driver API issued, keeps who is
 * connected, records what each driver sends, answers heartbeats, and pushes messages to a
 * connected driver. Its client is ShadowPushLib (the stand-in for the native library "push").
 *
 * Frame, both directions, the one wire format of ShadowPushLib and this gateway:
 *   int length of the payload (big-endian) | int type (big-endian) | 8-byte seq (little-endian,
 *   as PushLib passes seq ids) | payload.
 * type is a DiDiCommonProtobuf.MsgType value or one of the link's own negative types:
 *   AUTH (app, first frame): UTF-8 "phone\ntoken"; AUTH_RSP (gateway): a 4-byte int, 0 = let in,
 *   else AUTH_FAILED; HEARTBEAT (app, empty); HEARTBEAT_RSP (gateway, empty, same seq).
 * Not part of the app.
 */
package com.drataro.standin;

import com.garvidor.didi.protobuf.DiDiCommonProtobuf.BinaryMsg;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.MsgType;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PushGateway implements Runnable {

    public static final int AUTH = -1;
    public static final int AUTH_RSP = -2;
    public static final int HEARTBEAT = -3;
    public static final int HEARTBEAT_RSP = -4;
    /** AUTH_RSP code for an unknown phone or a token the API did not issue (NewPushRetCode AuthFailed). */
    public static final int AUTH_FAILED = -17;
    private static final int MAX_PAYLOAD = 1 << 20;

    /** One frame as read from the wire. */
    public static class Frame {
        public final int type;
        public final long seq;
        public final byte[] payload;

        Frame(int type, long seq, byte[] payload) {
            this.type = type;
            this.seq = seq;
            this.payload = payload;
        }
    }

    /** One message a driver sent: its frame and, for the types that carry one, its BinaryMsg (else null). */
    public static class Received extends Frame {
        public final BinaryMsg binary;

        Received(Frame f, BinaryMsg binary) {
            super(f.type, f.seq, f.payload);
            this.binary = binary;
        }

        /** The BinaryMsg type, or -1 for a frame that holds no BinaryMsg. */
        public int binaryType() {
            return binary == null ? -1 : binary.getType();
        }
    }

    public static void writeFrame(OutputStream out, int type, long seq, byte[] payload) throws IOException {
        byte[] p = payload == null ? new byte[0] : payload;
        ByteBuffer b = ByteBuffer.allocate(16 + p.length);
        b.putInt(p.length).putInt(type).order(ByteOrder.LITTLE_ENDIAN).putLong(seq).put(p);
        out.write(b.array());
        out.flush();
    }

    public static Frame readFrame(DataInputStream in) throws IOException {
        int length = in.readInt();
        int type = in.readInt();
        long seq = Long.reverseBytes(in.readLong());
        if (length < 0 || length > MAX_PAYLOAD) {
            throw new IOException("bad frame length " + length);
        }
        byte[] payload = new byte[length];
        in.readFully(payload);
        return new Frame(type, seq, payload);
    }

    private final StandInServer mServer;
    private final ServerSocket mSocket;
    private final Map<String, Link> mLinks = new ConcurrentHashMap<String, Link>();
    private final Map<String, List<Received>> mReceived = new ConcurrentHashMap<String, List<Received>>();
    // Seq ids of pushes, far above the app's own so that no push reads as the answer to a request.
    private final AtomicLong mSeq = new AtomicLong(1L << 48);

    /** Listens on the loopback port (0 = a free one); tokens are checked against the server's. */
    public PushGateway(StandInServer server, int port) throws IOException {
        mServer = server;
        mSocket = new ServerSocket();
        mSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        startThread(this, "push-gateway");
    }

    public int getPort() {
        return mSocket.getLocalPort();
    }

    public void close() {
        try {
            mSocket.close();
        } catch (IOException ignored) {
        }
        for (Link l : mLinks.values()) {
            l.close();
        }
    }

    public boolean isConnected(String phone) {
        return phone != null && mLinks.containsKey(phone);
    }

    /** What the driver sent over all its links, oldest first. */
    public List<Received> received(String phone) {
        List<Received> list = mReceived.get(phone);
        if (list == null) {
            return new ArrayList<Received>();
        }
        synchronized (list) {
            return new ArrayList<Received>(list);
        }
    }

    /** Sends the payload under the outer MsgType to the connected driver; false if it is not connected. */
    public boolean push(String phone, int outerType, byte[] payload) {
        Link l = phone == null ? null : mLinks.get(phone);
        if (l == null) {
            return false;
        }
        try {
            l.send(outerType, mSeq.incrementAndGet(), payload);
            return true;
        } catch (IOException e) {
            l.close();
            return false;
        }
    }

    /** Pushes BinaryMsg{type, payload} under kMsgTypeAppPushMessageReq. */
    public boolean pushBinary(String phone, int binaryMsgType, byte[] payload) {
        BinaryMsg.Builder b = BinaryMsg.newBuilder().setType(binaryMsgType);
        if (payload != null) {
            b.setPayload(ByteString.copyFrom(payload));
        }
        return push(phone, MsgType.kMsgTypeAppPushMessageReq_VALUE, b.build().toByteArray());
    }

    /** Cuts the driver's link; false if it was not connected. */
    public boolean disconnect(String phone) {
        Link l = phone == null ? null : mLinks.remove(phone);
        if (l == null) {
            return false;
        }
        l.close();
        return true;
    }

    @Override
    public void run() {
        while (!mSocket.isClosed()) {
            try {
                startThread(new Link(mSocket.accept()), "push-link");
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void startThread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void record(String phone, Frame f) {
        BinaryMsg binary = null;
        if (f.type == MsgType.kMsgTypeAppPushMessageRsp_VALUE || f.type == MsgType.kMsgTypeDispatchSvrNoRspReq_VALUE
                || f.type == MsgType.kMsgTypeCollectSvrNoRspReq_VALUE) {
            try {
                binary = BinaryMsg.parseFrom(f.payload);
            } catch (InvalidProtocolBufferException ignored) {
            }
        }
        List<Received> list = mReceived.get(phone);
        if (list == null) {
            mReceived.putIfAbsent(phone, new ArrayList<Received>());
            list = mReceived.get(phone);
        }
        synchronized (list) {
            list.add(new Received(f, binary));
        }
    }

    /** One driver's connection: auth first, then heartbeats and messages until either side closes. */
    private class Link implements Runnable {
        private final Socket mLink;
        private final OutputStream mOut;

        Link(Socket socket) throws IOException {
            mLink = socket;
            mOut = socket.getOutputStream();
        }

        synchronized void send(int type, long seq, byte[] payload) throws IOException {
            writeFrame(mOut, type, seq, payload);
        }

        void close() {
            try {
                mLink.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            String phone = null;
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(mLink.getInputStream()));
                mLink.setSoTimeout(10000);
                Frame auth = readFrame(in);
                String[] pt = auth.type == AUTH ? new String(auth.payload, StandardCharsets.UTF_8).split("\n", 2) : new String[0];
                String token = pt.length == 2 ? mServer.getToken(pt[0]) : null;
                boolean ok = token != null && token.equals(pt[1]);
                send(AUTH_RSP, auth.seq, ByteBuffer.allocate(4).putInt(ok ? 0 : AUTH_FAILED).array());
                if (!ok) {
                    return;
                }
                mLink.setSoTimeout(0);
                phone = pt[0];
                Link old = mLinks.put(phone, this);
                if (old != null) {
                    old.close();
                }
                while (true) {
                    Frame f = readFrame(in);
                    if (f.type == HEARTBEAT) {
                        send(HEARTBEAT_RSP, f.seq, null);
                    } else {
                        record(phone, f);
                    }
                }
            } catch (IOException e) {
                // closed by either side
            } finally {
                if (phone != null) {
                    mLinks.remove(phone, this);
                }
                close();
            }
        }
    }
}
