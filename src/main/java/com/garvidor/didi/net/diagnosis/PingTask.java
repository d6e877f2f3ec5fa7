/*
 * Runs the system ping command against one host in the background and tells a listener whether it
 * ran. beginPing refuses overlap through mIsPingRunning and starts PingAsyncTask. doInBackground
 * resolves the host to an IP, builds the command with constructCommand, starts it, and parses each
 * output line with the two extract methods. onPostExecute or onCancelled then calls
 * OnPingResultListener and clears the running flag. The static filtering and summing helpers work
 * on plain lists.
 */
package com.garvidor.didi.net.diagnosis;

import android.content.Context;
import android.os.AsyncTask;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingTask {
    private OnPingResultListener mOnPingResultListener;
    private String mHostName;
    private PingAsyncTask mPingAsyncTask;
    private int progress;
    private boolean mIsPingRunning;

    /**
     * Multiplier of the average, used as the upper bound when filtering RRT results
     */
    public static final float PING_FILTER_THRES = 1.4f;

    /**
     * Ping parameters: 10 echo requests, a 56-byte payload, a 10-second deadline and 0.5 s between
     * packets. The count is also the denominator when the loss rate has to be estimated from
     * replies.
     */
    public static final int PING_COUNT_PER_MEASUREMENT = 10;
    public static final int DEFAULT_PING_PACKET_SIZE = 56;
    public static final int DEFAULT_PING_TIMEOUT = 10;
    public static final double DEFAULT_INTERVAL_BETWEEN_ICMP_PACKET_SEC = 0.5;

    /**
     * 对于probe过程，假设的最大值为100
     */
    public static final int MAX_PROGRESS_BAR_VALUE = 100;

    Context mContext = null;

    /**
     * Process of the current run, set in doInBackground and destroyed in its finally block.
     */
    private Process pingProc = null;

    /**
     * Read from a string resource on each run, so app resources decide which executable is
     * started.
     */
    public String pingExe = null;
    public int packetSizeByte = DEFAULT_PING_PACKET_SIZE;
    public int pingTimeoutSec = DEFAULT_PING_TIMEOUT;
    /**
     * IP resolved from mHostName; the command pings this address rather than the name, so the name
     * lookup happens once in Java before the process starts.
     */
    private String targetIp = null;

    public PingTask() {
        mContext = BaseApplication.getAppContext();
        mIsPingRunning = false;
    }

    /**
     * Throws while a previous ping has not yet reported.
     */
    public void beginPing(String hostName) throws CMDRunningException {
        if (mIsPingRunning) {
            throw new CMDRunningException("ping is Running", "ping");
        }
        mIsPingRunning = true;
        mHostName = hostName;
        mPingAsyncTask = new PingAsyncTask();
        // execute passes hostName as a parameter, but doInBackground reads mHostName, which holds
        // the same value.
        mPingAsyncTask.execute(hostName);
    }

    public boolean isRunning() {
        return mIsPingRunning;
    }

    public void setOnPingResultListener(OnPingResultListener l) {
        mOnPingResultListener = l;
    }

    /**
     * Concatenate command together if splitted into strings
     */
    public static String constructCommand(final Object... strings)
            throws InvalidParameterException {

        // Joins the arguments with single spaces, using each one's string form. Example:
        // constructCommand("ping", "-c", 10) gives ping -c 10.
        String finalCommand = "";
        final int len = strings.length;

        // An empty argument list throws; a single argument is returned on its own with no trailing
        // space.
        if (len <= 0)
            throw new InvalidParameterException(
                    "0 arguments passed in for constructing command");

        for (int i = 0; i < len - 1; ++i)
            finalCommand = finalCommand + strings[i] + " ";

        finalCommand += strings[len - 1];

        return finalCommand;
    }

    /**
     * Parses the summary line. Example: 10 packets transmitted, 8 received gives {10, 8}. On a
     * line without the pattern, group throws IllegalStateException, which is caught so the method
     * returns null; doInBackground calls it on every line and relies on that null.
     */
    public static int[] extractPacketLossInfoFromPingOutput(String outputLine) {
        int[] transmissionInfo = null;
        try {
            // "([0-9]+)\\spackets.*\\s([0-9]+)\\sreceived"
            Pattern pattern = Pattern
                    .compile("([0-9]+)\\spackets.*\\s([0-9]+)\\sreceived");
            Matcher matcher = pattern.matcher(outputLine);
            matcher.find();
            transmissionInfo = new int[]{Integer.parseInt(matcher.group(1)),
                    Integer.parseInt(matcher.group(2))}; // number of packets
        } catch (IllegalStateException e) {
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return transmissionInfo;
    }

    /**
     * Given a ping output string line, extract the timing information
     *
     * @param outputLine A line of output from ping
     * @return A length two string array containing ICMP_sequence number and
     * the time spent to receive a response in millisecond in the form of
     * { icmpSeq, rrtMs }, or null if the line does not match
     */
    public static String[] extractInfoFromPingOutput(String outputLine) {
        String[] timingInfo = null;
        try {
            // "icmp_seq=([0-9]+)\\s.* time=([0-9]+(\\.[0-9]+)?)"
            Pattern pattern = Pattern
                    .compile("icmp_seq=([0-9]+)\\s.* time=([0-9]+(\\.[0-9]+)?)");
            // Example: a reply containing icmp_seq=3 ttl=55 time=12.4 ms gives {"3", "12.4"}. The
            // time needs a space before it and may have no fraction, as in time=12.
            Matcher matcher = pattern.matcher(outputLine);
            matcher.find();
            timingInfo = new String[]{matcher.group(1), matcher.group(2)};
        } catch (IllegalStateException e) {
        }
        return timingInfo;
    }

    /**
     * Drops round-trip times above 1.4 times the given average and averages the rest. Example:
     * rrts {8, 9, 13, 20} with avg 12.5 gives a threshold of 17.5, keeps 8, 9 and 13, and returns
     * 10. If nothing passes, or rrts is empty and the filter throws, the passed avg is returned
     * unchanged.
     */
    private double filterPingResults(ArrayList<Double> rrts, double avg) {

        final double threshold = PING_FILTER_THRES * avg;

        try {

            // Double.MIN_VALUE is the smallest positive double, so this lower bound excludes only
            // zero and negative values.
            final ArrayList<Double> filteredResults = applyInnerBandFilter(
                    rrts, Double.MIN_VALUE, threshold);

            if (filteredResults != null && filteredResults.size() > 0)
                avg = getSum(filteredResults) / filteredResults.size();
        } catch (InvalidParameterException e) {
        }

        return avg;
    }

    /**
     * Apply a inner band filter, only keeps the element with a value within the
     * range of [lowerBound, upperBound]
     *
     * @param vals       specified value array
     * @param lowerBound lower bound, inclusive
     * @param upperBound upper bound, inclusive
     * @throws InvalidParameterException if the array is empty
     */
    public static ArrayList<Double> applyInnerBandFilter(
            ArrayList<Double> vals, double lowerBound, double upperBound)
            throws InvalidParameterException {

        final int origRrtLen = vals.size();
        if (origRrtLen == 0) {
            throw new InvalidParameterException(
                    "The array size passed in is zero");
        }

        // Keep values within the bounds
        ArrayList<Double> finalRrtResults = new ArrayList<Double>();

        // Builds a new list in input order and leaves the input list unchanged.
        for (final double rrtVal : vals) {
            if (rrtVal <= upperBound && rrtVal >= lowerBound)
                finalRrtResults.add(rrtVal);
        }
        return finalRrtResults;
    }

    /**
     * An empty list gives 0.
     */
    public static double getSum(ArrayList<Double> vals) {
        double sum = 0;
        for (final double val : vals) {
            sum += val;
        }
        return sum;
    }

    /**
     * Skips a null process, as when no run has started one yet.
     */
    private void cleanUp(Process proc) {
        if (proc != null) {
            try {
                proc.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * doInBackground runs on a worker thread; AsyncTask runs onPostExecute and onCancelled on the
     * main thread, so the listener is called there.
     */
    private class PingAsyncTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean pingResult = false;
            try {
                // An unresolvable host ends the task with false before any process starts; the
                // finally block below is not reached on this path.
                InetAddress address = InetAddress.getByName(mHostName);
                targetIp = address.getHostAddress();
            } catch (UnknownHostException e) {
                return pingResult;
            }

            String errorMsg = "";
            InputStream is = null;
            pingExe = mContext.getString(R.string.ping_executable);
            try {
                // With the defaults this builds: executable -i 0.5 -s 56 -w 10 -c 10 followed by
                // the IP.
                String command = PingTask.constructCommand(pingExe, "-i",
                        DEFAULT_INTERVAL_BETWEEN_ICMP_PACKET_SEC, "-s",
                        packetSizeByte, "-w", pingTimeoutSec, "-c",
                        PING_COUNT_PER_MEASUREMENT, targetIp);
                XJLog.i("commandcommand", command);
                // exec splits the command string on whitespace, so no single argument may contain
                // a space.
                pingProc = Runtime.getRuntime().exec(command);

                is = pingProc.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String out = null;
                // RRT数组与icmp_seq的数组索引为同一对应
                ArrayList<Double> rrts = new ArrayList<>();
                ArrayList<Integer> receivedIcmpSeq = new ArrayList<>();

                // Double.MIN_VALUE marks that no summary line has been parsed yet; it is checked
                // after the loop.
                double packetLossRate = Double.MIN_VALUE;

                while ((out = br.readLine()) != null) {
                    String[] extractedValues = extractInfoFromPingOutput(out);
                    if (extractedValues != null) {
                        // A NumberFormatException here, for example from a sequence number too
                        // large for int, ends the loop, and the run reports false.
                        int curIcmpSeq = Integer.parseInt(extractedValues[0]);
                        double rrtVal = Double.parseDouble(extractedValues[1]);
                        if (!receivedIcmpSeq.contains(curIcmpSeq)) {
                            // 一个icmpSeq 对应的RRT计数一次
                            rrts.add(rrtVal);
                            receivedIcmpSeq.add(curIcmpSeq);
                        }
                    }

                    // Every line is also tested for the summary pattern; if several match, the
                    // last one sets the rate.
                    int[] packetLossInfo = extractPacketLossInfoFromPingOutput(out);

                    if (packetLossInfo != null) {
                        int packetsSent = packetLossInfo[0];
                        // Example: 10 sent and 8 received gives 1 - 8/10.0 = 0.2. The cast makes
                        // the division floating point, so a sent count of 0 yields a non-finite
                        // value instead of an exception.
                        packetLossRate = 1 - (double) packetLossInfo[1]
                                / packetsSent;
                    }
                }

                // 未解析到丢包统计时，按收到的RRT个数估算丢包率
                if (AppUtils.numberEquals(packetLossRate, Double.MIN_VALUE))
                    packetLossRate = 1 - rrts.size()
                            / (double) PING_COUNT_PER_MEASUREMENT;

                // True means the output was read to the end without an exception, even if every
                // packet was lost; the loss rate does not affect it.
                pingResult = true;
            } catch (IOException e) {
                // Each caught failure leaves pingResult false; the collected messages are only
                // kept in errorMsg.
                errorMsg += e.getMessage() + "\n";
            } catch (SecurityException e) {
                errorMsg += e.getMessage() + "\n";
            } catch (NumberFormatException e) {
                errorMsg += e.getMessage() + "\n";
            } catch (InvalidParameterException e) {
                errorMsg += e.getMessage() + "\n";
            } finally {
                // The process is destroyed and its stream closed both on success and on every
                // caught failure.
                cleanUp(pingProc);
                if (is != null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return pingResult;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mOnPingResultListener != null) {
                mOnPingResultListener.pingSuccess(result);
            }
            XJLog.i("commandcommand", result+"?");
            mIsPingRunning = false;
        }

        @Override
        protected void onCancelled() {
            if (mOnPingResultListener != null) {
                mOnPingResultListener.pingSuccess(false);
            }
            mIsPingRunning = false;
        }
    }

    /**
     * Called once per started ping, on the main thread, with the value from doInBackground, or
     * with false when the task is cancelled.
     */
    public interface OnPingResultListener {
        void pingSuccess(boolean isSuccess);
    }
}
