/*
 * Runs a traceroute by calling the system ping once per hop with a growing TTL, and reports the
 * hop IPs to a listener. executeTraceroute resets the shared state (ttl, traces, target) and
 * starts one ExecutePingAsyncTask. Each task pings in the background and appends one hop. Back on
 * the main thread, it either starts the next task or reports the outcome. Every ping also arms a
 * 30-second timer that cancels a hop still running. mIsTracerouteRunning blocks a second run until
 * an outcome is reported.
 */
package com.garvidor.didi.net.diagnosis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class TracerouteWithPing {

    /**
     * Gets true and the joined hop IPs when the destination answers at max TTL. Gets false and the
     * hops so far on exhaustion, exception or timeout; the message is null if no hop was recorded.
     */
    public interface OnTracerouteResultListener {
        void tracerouteSuccess(boolean isSuccess, String result);
    }

    private final static int TIMEOUT = 30000; //30 s timeout
    
    private OnTracerouteResultListener mOnTracerouteResultListener;

    private final static String TIME_PING = "time=";
    private final static String PARENTHESE_OPEN_PING = "(";
    private final static String PARENTHESE_CLOSE_PING = ")";
    private final static String FROM_PING = "From";
    private final static String SMALL_FROM_PING = "from";
    private final static String PING = "PING";
    private final static String EXCEED_PING = "exceed";
    /**
     * Appears in the loss summary when the single packet got no reply; without "exceed" it marks a
     * hop that did not answer at all.
     */
    private final static String UNREACHABLE_PING = "100%";
    private List<TracerouteItemContainer> traces;
    private Context context;
    /**
     * Destination IP parsed from the PING header on the ttl-1 run; a hop with this IP counts as
     * reaching the target.
     */
    private String ipToPing;
    /**
     * Milliseconds from just before the ping started to its last "From"/"from" line, e.g. 12500000
     * ns gives 12.5.
     */
    private float elapsedTime;
    private String urlToPing;
    private int ttl;
    /**
     * Static, so at most one pending timeout runnable exists across instances; each new ping
     * removes the earlier one.
     */
    private static Runnable runnableTimeout;
    private Handler handlerTimeout;

    //设置是否正在进行 traceroute
    private boolean mIsTracerouteRunning = false;
    private String mTracerouteMessage;
    
    public TracerouteWithPing() {
        this.context = BaseApplication.getAppContext();
    }

    public void setOnTracerouteResultListener(OnTracerouteResultListener listener) {
        this.mOnTracerouteResultListener = listener;
    }

    /**
     * ttl starts at 1 and traces gets a new list, so a list returned by getTraceroute for an
     * earlier run is left as it was.
     */
    public void executeTraceroute(String url, int maxTtl) throws CMDRunningException {
        if (mIsTracerouteRunning) {
            throw new CMDRunningException("traceroute is Running", "traceroute");
        }
        mIsTracerouteRunning = true;
        ttl = 1;
        urlToPing = url;
        traces = new ArrayList<TracerouteItemContainer>();
        new ExecutePingAsyncTask(maxTtl).execute();
    }

    /**
     * Gets the traceroute
     *
     * @return the traces
     */
    public List<TracerouteItemContainer> getTraceroute() {
        return traces;
    }

    private String parseIpFromPing(String ping) {
        String ip;

        if (ping.contains(FROM_PING)) {
            int index = ping.indexOf(FROM_PING);
            ip = ping.substring(index + 5);
            if (ip.contains(PARENTHESE_OPEN_PING)) {
                int indexOpen = ip.indexOf(PARENTHESE_OPEN_PING);
                int indexClose = ip.indexOf(PARENTHESE_CLOSE_PING);
                ip = ip.substring(indexOpen + 1, indexClose);
            } else {
                // Later output lines follow, so the text is cut at the first newline before
                // looking for the ":" or space that ends the address.
                ip = ip.substring(0, ip.indexOf("\n"));
                int indexEnd;
                if (ip.contains(":")) {
                    indexEnd = ip.indexOf(":");
                } else {
                    indexEnd = ip.indexOf(" ");
                }
                ip = ip.substring(0, indexEnd);
            }
        } else {
            int indexOpen = ping.indexOf(PARENTHESE_OPEN_PING);
            int indexClose = ping.indexOf(PARENTHESE_CLOSE_PING);
            ip = ping.substring(indexOpen + 1, indexClose);
        }
        
        return ip;
    }

    private String parseIpToPingFromPing(String ping) {
        String ip = "";
        
        if (ping.contains(PING)) {
            int indexOpen = ping.indexOf(PARENTHESE_OPEN_PING);
            int indexClose = ping.indexOf(PARENTHESE_CLOSE_PING);
            ip = ping.substring(indexOpen + 1, indexClose);
        }
        
        return ip;
    }


    /**
     * "... ttl=60 time=12.3 ms" skips the five characters of "time=" and cuts at the next space,
     * giving "12.3"; without "time=" the result is empty.
     */
    private String parseTimeFromPing(String ping) {
        String time = "";
        
        if (ping.contains(TIME_PING)) {
            int index = ping.indexOf(TIME_PING);
            time = ping.substring(index + 5);
            index = time.indexOf(" ");
            time = time.substring(0, index);
        }
        
        return time;
    }
    
    /**
     * Each finished task starts a fresh one for the next hop, because an AsyncTask instance can
     * execute only once.
     */
    private class ExecutePingAsyncTask extends AsyncTask<Void, Void, String> {

        private int maxTtl;
        private boolean isCancelled;
        /**
         * Caught in the background and rethrown in onPostExecute, so the failure is reported on
         * the main thread through onException.
         */
        private Exception hopException;

        public ExecutePingAsyncTask(int maxTtl) {
            this.maxTtl = maxTtl;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result;

            if (hasConnectivity()) {
                XJLog.i("commandcommand", "trace");
                try {
                    result = launchPing(urlToPing);
                    TracerouteItemContainer trace;
                    
                    // No reply and no TTL-exceeded message means the hop was silent, so its IP is
                    // empty unless a "From" line named a sender. For other hops, the ping's own
                    // "time=" is used only on the max-TTL run; earlier hops use the measured
                    // elapsedTime.
                    if (result.contains(UNREACHABLE_PING) && !result.contains(EXCEED_PING)) {
                        trace = new TracerouteItemContainer("", result.contains(FROM_PING) ? parseIpFromPing(result) : "", elapsedTime, false);
                    } else {
                        trace = new TracerouteItemContainer("", parseIpFromPing(result), ttl == maxTtl ? Float.parseFloat(parseTimeFromPing(result)) : elapsedTime, true);
                    }

                    // Reverse lookup for the hostname; any exception here is treated like a failed
                    // ping and ends the run through onException.
                    InetAddress inetAddr = InetAddress.getByName(trace.getIp());
                    String hostname = inetAddr.getHostName();
                    inetAddr.getCanonicalHostName();
                    trace.setHostname(hostname);
                    
                    traces.add(trace);
                } catch (Exception e) {
                    hopException = e;
                    result = "";
                }
            } else {
                result = context.getString(R.string.no_connectivity);
            }
            
            return result;
        }

        private String launchPing(String url) throws Exception {
            String host = url == null ? "" : url.trim();
            // The host becomes one argument of ping. A leading "-" would read as an option, and
            // whitespace is refused. Either case throws, which ends the run through onException.
            if (host.length() == 0 || host.startsWith("-") || host.matches(".*\\s.*")) {
                throw new IllegalArgumentException();
            }
            // Sends one packet ("-c 1") with the current hop limit ("-t"); exec with an array runs
            // ping with no shell parsing.
            String[] command = {"ping", "-c", "1", "-t", String.valueOf(ttl), host};
            final long start = System.nanoTime();
            // The timer is armed before the process starts, so a ping that never returns is still
            // covered.
            new TimeOutAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Process p = Runtime.getRuntime().exec(command);
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String s;
            String res = "";

            while ((s = stdInput.readLine()) != null) {
                res += s + "\n";
                
                if (s.contains(FROM_PING) || s.contains(SMALL_FROM_PING)) {
                    elapsedTime = (System.nanoTime() - start) / 1000000f;
                }
            }
            
            p.destroy();
            
            if (res.equals("")) {
                throw new IllegalArgumentException();
            }

            if (ttl == 1) {
                ipToPing = parseIpToPingFromPing(res);
            }
            
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isCancelled) {
                try {
                    if (hopException != null) {
                        throw hopException;
                    }
                    // An empty result means the hop failed and onException reports it.
                    if (!"".equals(result)) {
                        if (context.getString(R.string.no_connectivity).equals(result)) {
                            Toast.makeText(context, context.getString(R.string.no_connectivity), Toast.LENGTH_SHORT).show();
                        } else {
                            // The last hop is the destination. Below maxTtl, that entry is dropped
                            // and the destination is pinged again at maxTtl so its time comes from
                            // "time=". With maxTtl 30 and the target at hop 5, hops 1 to 4 stay,
                            // the rerun adds the target, and the next pass reports success with
                            // five entries.
                            if (traces.get(traces.size() - 1).getIp().equals(ipToPing)) {//if reached the destination
                                if (ttl < maxTtl) {
                                    ttl = maxTtl;//ping the destination once more with the max ttl
                                    traces.remove(traces.size() - 1);
                                    new ExecutePingAsyncTask(maxTtl).execute();
                                } else {
                                    String traceMsg = buildTracerouteMsg();
                                    XJLog.i("commandcommand", traceMsg);
                                    XJLog.i("commandcommand", "traceSuccess");
                                    if (mOnTracerouteResultListener != null) {
                                        mOnTracerouteResultListener.tracerouteSuccess(true, traceMsg);
                                    }
                                    mIsTracerouteRunning = false;
                                }
                            } else {
                                // Not at the destination yet: try the next TTL, or at maxTtl
                                // report failure with the hops gathered.
                                if (ttl < maxTtl) {
                                    ttl++;
                                    new ExecutePingAsyncTask(maxTtl).execute();
                                } else {
                                    if (mOnTracerouteResultListener != null) {
                                        mOnTracerouteResultListener.tracerouteSuccess(false, buildTracerouteMsg());
                                    }
                                    mIsTracerouteRunning = false;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    onException(e);
                }
            }
            super.onPostExecute(result);
        }

        /**
         * Reports failure with the hops recorded so far and clears the running flag so a new
         * traceroute can start.
         */
        private void onException(Exception e) {
            XJLog.i("commandcommand", "onException");
            if (e instanceof IllegalArgumentException) {
            }
            if(mOnTracerouteResultListener != null) {
                String traceMsg = buildTracerouteMsg();
                mOnTracerouteResultListener.tracerouteSuccess(false, traceMsg);
            }
            mIsTracerouteRunning = false;
        }

        public void setCancelled(boolean isCancelled) {
            this.isCancelled = isCancelled;
        }
    }

    /**
     * Does nothing in the background; it only moves onto the main thread, so the Handler created
     * in onPostExecute posts there.
     */
    private class TimeOutAsyncTask extends AsyncTask<Void, Void, Void> {

        private ExecutePingAsyncTask task;

        public TimeOutAsyncTask(ExecutePingAsyncTask task) {
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(handlerTimeout == null) {
                handlerTimeout = new Handler();
            }
            //单例保证timeout的handler只能同时存在一个
            if(runnableTimeout != null) {
                handlerTimeout.removeCallbacks(runnableTimeout);
            }
            runnableTimeout = new Runnable() {
                @Override
                public void run() {
                    //判断是否超时，每次超时都是一个独立的task
                    if(task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                        task.setCancelled(true);
                        task.cancel(true); //cancel the Traceroute task
                        if (mOnTracerouteResultListener != null) {
                            String traceMsg = buildTracerouteMsg();
                            mOnTracerouteResultListener.tracerouteSuccess(false, traceMsg);
                        }
                        mIsTracerouteRunning = false;
                    }
                }
            };
            handlerTimeout.postDelayed(runnableTimeout, TIMEOUT); //30秒后执行任务
            super.onPostExecute(result);
        }

    }

    public boolean hasConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnected();
    }

    /**
     * 整理出Traceroute的结果
     */
    private String buildTracerouteMsg() {
        String tracerouteMsg = null;
        
        if(!traces.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder("");
            int size = traces.size();
            TracerouteItemContainer trace;
            String firstIp = traces.get(0).getIp();
            stringBuilder.append(firstIp);
            for(int i = 1 ; i < size; ++i) {
                trace = traces.get(i);
                stringBuilder.append("| " + trace.getIp());
            }
            tracerouteMsg = stringBuilder.toString();
        }
        return tracerouteMsg;
    }
    
}
