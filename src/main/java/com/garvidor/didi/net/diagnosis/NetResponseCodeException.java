package com.garvidor.didi.net.diagnosis;

/**
 * Exception that holds an HTTP status code, which NetExceptionGatherer writes into its log line.
 */
public class NetResponseCodeException extends Exception {
    private static final long serialVersionUID = 1L;
    private int responseCode;
    
    public NetResponseCodeException(int responseCode){
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
