/*
 * Exception that holds, besides its message, the name of a command that could not be started.
 */
package com.garvidor.didi.net.diagnosis;

public class CMDRunningException extends Exception {
    private static final long serialVersionUID = 1L;
    private String mCMD;
    public CMDRunningException(String errMsg, String cmd) {
        super(errMsg);
        mCMD = cmd;
    }

    public String getCMD() {
        return mCMD;
    }
}
