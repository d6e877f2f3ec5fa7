/*
 * Plain holder for one download's parameters, state and progress counts.
 */
package com.garvidor.didi.util.download;

public class Status {
    public DownloadParam mDownParam;
    public DownloadService.DownloadState mState = DownloadService.DownloadState.IDLE;
    public int mMax = 0;
    public int mProgress = 0;
}
