/*
 * Immutable pair of download URL and save path; it is Serializable so it can travel as the
 * "down_param" intent extra to DownloadService.
 */
package com.garvidor.didi.util.download;

import java.io.Serializable;

/**
 * @ClassName: DownloadParam
 * @Description: 用于启动下载任务的参数封装<br>
 *               下载地址，保存路径
 * 
 */
public class DownloadParam implements Serializable {

	private static final long serialVersionUID = -3353840613675360044L;

	private final String mUrl;
	private final String mPath;

	public DownloadParam(String url, String path) {
		mUrl = url;
		mPath = path;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getPath() {
		return mPath;
	}

}
