package com.garvidor.didi.net.diagnosis;

/**
 * One IO failure of an API call while the network was up; NetExceptionGatherer counts them to
 * decide when to start a network diagnosis.
 */
public class IOExceptionRecord {

    private final String mApiName;
    private final long mTime;

    /**
     * @param apiName the API that failed
     * @param time when it failed, ms
     */
    public IOExceptionRecord(String apiName, long time) {
        mApiName = apiName;
        mTime = time;
    }
}
