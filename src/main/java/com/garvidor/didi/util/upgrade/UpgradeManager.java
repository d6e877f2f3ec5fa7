/*
 * Runs the app's self-upgrade as a state machine. doUpgrade starts a check thread that hashes the
 * installed apk and asks the server for update info. Every stage then reports back by posting
 * UpgradeState codes to one main-looper Handler, and that Handler drives the dialogs. If the user
 * accepts the offer, a download starts: a url ending in "apk" is installed directly, and any other
 * file is merged as a patch against the current apk on a worker thread before it is installed.
 * mIsBusy blocks a second run and is cleared on decline, no update, install or error.
 */
package com.garvidor.didi.util.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.lib.DiffBiz;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.MD5;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.download.DownloadManager;
import com.drataro.R;
import com.drataro.model.UpdateResponse;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

/**
 * Single shared instance, so the context, dialogs, tasks and busy flag belong to whichever run is
 * in progress.
 */
public class UpgradeManager {
	private Context mContext;
	private UpgradeInfoDialog mConfirmDialog;
	private UpgradeDownloadingDialog mDownloadProgressDlg;
	private UpdateResponse mUpdateResponse;
	private MyDialog mNoUpdateDialog;
	private boolean mUserTriggered;
	private MyDialog mUpgradLoadingDlg;
	private MyDialog mErrorUpgradeMsgInfoDlg;
	private boolean mIsBusy = false;
	private UpgradeCheckTask mUpgradeCheckThread = null;
	private UpgradeDownloadTask mUpgradeDownloadThread = null;
	private UpgradeOTAMergeTask mUpgradeOTAMergeTask = null;
	
	private static UpgradeManager sInstance = null;
	/**
	 * Hash of the handler of the newest instance; handleMessage drops any message arriving at a
	 * handler whose hash no longer matches.
	 */
	private static int sHandlerId = 0;
	
	private UpgradeManager() {
		// mHandler is already set here because field initializers run before the constructor body.
		sHandlerId = mHandler.hashCode();
	}
	/**
	 * Synchronized so two threads calling at once cannot build two instances with different
	 * handler hashes.
	 */
	public static synchronized UpgradeManager getInstance() {
		if (sInstance == null) {
			sInstance = new UpgradeManager();
		}
		return sInstance;
	}
	
	/**
	 * Does nothing while a run is in progress; otherwise the context is kept and used to build
	 * every dialog of this run.
	 */
	public void doUpgrade (Context context,  boolean isUserTriggered) {
		
		if (!mIsBusy) {
			mIsBusy = true;
			mContext = context;
			mUserTriggered = isUserTriggered;
			
			// A new task for each run; doHandlerDownloadApkEnd later reads the installed apk name
			// from it when a patch has to be merged.
			mUpgradeCheckThread = new UpgradeCheckTask();
			mUpgradeCheckThread.start();
		}
	}
	
	/**
	 * Bound to the main looper, so dialog work runs on the UI thread whichever thread posts the
	 * code.
	 */
	private Handler mHandler = new Handler(BaseApplication.getAppContext().getMainLooper()) {
		public void handleMessage(Message msg) {
			//如果该类销毁重建了，那么旧的handler就无效了
			if (sHandlerId != mHandler.hashCode()) {
				mHandler.removeMessages(msg.what);
				return;
			}
			
			switch (msg.what) {
			//检测阶段
			case UpgradeState.MSG_CHECK_LOADING_BEGIN: {
				doHandlerMsgCheckLoadingBegin();
				Log.i("rocapp", "MSG_CHECK_LOADING_BEGIN");
				break;
			}
			case UpgradeState.MSG_CHECK_LOADING_END: {
				doHandlerMsgCheckLoadingEnd((UpdateResponse)msg.obj);
				Log.i("rocapp", "MSG_CHECK_LOADING_END");
				break;
			}
			
			//下载阶段
			case UpgradeState.MSG_DOWNLOAD_APK_BEGIN: {
				doHandlerDownloadApkBegin();
				Log.i("rocapp", "MSG_DOWNLOAD_APK_BEGIN");
				break;
			}
			case UpgradeState.MSG_DOWNLOAD_APK_DOING: {
				doHandlerDownloadApkDoing(msg.arg1, msg.arg2);
				Log.i("rocapp", "MSG_DOWNLOAD_APK_DOING");
				break;
			}
			case UpgradeState.MSG_DOWNLOAD_APK_END: {
				doHandlerDownloadApkEnd();
				Log.i("rocapp", "MSG_DOWNLOAD_APK_END");
				break;
			}
			
			case UpgradeState.MSG_OTA_APK_BEGIN: {
				doHandlerOTAApkBegin();
				Log.i("rocapp", "MSG_OTA_APK_BEGIN");
				break;
			}
			case UpgradeState.MSG_OTA_APK_END: {
				doHandlerOTAApkEnd();
				Log.i("rocapp", "MSG_OTA_APK_END");
				break;
			}
			
			
			//所有出错的地方设为负数
			case UpgradeState.ERROR_OTA_JNI: {
				Log.i("rocapp", "ERROR_OTA_JNI");
				showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_ota_jni));
				break;
			}
			case UpgradeState.ERROR_OTA_NO_ENOUGH_SPACE: {
				Log.i("rocapp", "ERROR_OTA_NO_ENOUGH_SPACE");
				showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_ota_no_enough_space));
				break;
			}
			case UpgradeState.ERROR_RESPONSE_APK_UPGRADE_ERROR: {
				Log.i("rocapp", "ERROR_RESPONSE_APK_UPGRADE_ERROR");
				// A null message makes user-triggered runs fall back to the no-update dialog and
				// keeps background runs silent.
				showErrorMsgDlg(null);
				break;
			}
			case UpgradeState.ERROR_DOWNLOAD_APK_DELETE: {
				Log.i("rocapp", "ERROR_DOWNLOAD_APK_DELETE");
				showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_download_apk_delete));
				break;
			}
			case UpgradeState.ERROR_DOWNLOAD_APK_STOP: {
				Log.i("rocapp", "ERROR_DOWNLOAD_APK_STOP");
				showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_download_apk_stop));
				break;
			}
			case UpgradeState.ERROR_DOWNLOAD_APK_ERROR: {
				Log.i("rocapp", "ERROR_DOWNLOAD_APK_ERROR");
				showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_download_apk_error));
				break;
			}
			case UpgradeState.ERROR_RESPONSE_APK_UPGRADE_MSG: {
				Log.i("rocapp", "ERROR_RESPONSE_APK_UPGRADE_MSG");
				showErrorMsgDlg(null);
				break;
			}
			case UpgradeState.ERROR_REQUEST_APK_UPGRADE_MSG: {
				Log.i("rocapp", "ERROR_REQUEST_APK_UPGRADE_MSG");
				showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_request_apk_upgrade_msg));
				break;
			}
			case UpgradeState.ERROR_GET_LOCAL_APK_MD5: {
				Log.i("rocapp", "ERROR_GET_LOCAL_APK_MD5");
				showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_get_loacl_apk_md5));
				break;
			}
			case UpgradeState.ERROR_GET_LOCAL_APK_FILE_NAME: {
				Log.i("rocapp", "ERROR_GET_LOCAL_APK_FILE_NAME");
				showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_get_loacl_apk_file_name));
				break;
			}
			
			//所有未定义，catch error进来
			default: {
				Log.i("rocapp", "ERROR_DEFAULT");				
				showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_default));
				break;
			}
			}
		}
	};
	
	/*****状态机处理区*****/
	private void doHandlerMsgCheckLoadingBegin() {
		//用户主动触发时显示检测中的提示框
		if (mUserTriggered) {
			if (null != mUpgradLoadingDlg)
				mUpgradLoadingDlg.removeLoadingDialog();
			mUpgradLoadingDlg = new MyDialog(mContext);
			mUpgradLoadingDlg.showLoadingDialog(false, mContext.getString(R.string.update_checking));
		}
	}
	
	private void doHandlerMsgCheckLoadingEnd(UpdateResponse updateResponse) {
		if (mUserTriggered) {
			if (null != mUpgradLoadingDlg)
				mUpgradLoadingDlg.removeLoadingDialog();
		}
		
		if(updateResponse == null ){
			// A null response ends the run through the error path; with no message this means no
			// dialog for background checks.
			showErrorMsgDlg(null);
		}else {
			mUpdateResponse = updateResponse;
			
			
			// An offer needs both isAvailable and a non-empty url; anything else counts as no
			// update.
			if (mUpdateResponse.isAvailable() && !TextUtil.isEmpty(mUpdateResponse.updateUrl)) {
				//强制更新，只显示一个更新确定键
				if (mUpdateResponse.isForce == 1) {
					mConfirmDialog = new UpgradeInfoDialog(mContext);
					mConfirmDialog.setDialogTitle(mUpdateResponse.getUpdateTitle());
					mConfirmDialog.setMsg(mUpdateResponse.updateMessage);
					String txtOk = mUpdateResponse.updateConfirm;
					// Server text is used when present; the local string only covers an empty
					// value.
					if (TextUtil.isEmpty(txtOk)) txtOk = mContext.getString(R.string.confirm);
					mConfirmDialog.setPositiveButton(txtOk, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mConfirmDialog.dismiss();
						
							//点击确定开始更新
							mUpgradeDownloadThread = new UpgradeDownloadTask(mUpdateResponse.updateUrl);
							mUpgradeDownloadThread.start();
						}
					});
					mConfirmDialog.showDialog(false);
					// A forced update has no cancel button, so mIsBusy stays true until the
					// download path ends it.
					RawActivity.getMainActivity().switchOffline();
				} else {
					mConfirmDialog = new UpgradeInfoDialog(mContext);
					mConfirmDialog.setDialogTitle(mUpdateResponse.getUpdateTitle());
					mConfirmDialog.setMsg(mUpdateResponse.updateMessage);
					String txtOk = mUpdateResponse.updateConfirm;
					if (TextUtil.isEmpty(txtOk)) txtOk = mContext.getString(R.string.confirm);
					mConfirmDialog.setPositiveButton(txtOk, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mConfirmDialog.dismiss();
							
							//点击确定开始更新
							mUpgradeDownloadThread = new UpgradeDownloadTask(mUpdateResponse.updateUrl);
							mUpgradeDownloadThread.start();
						}
					});
					String txtCancel = mUpdateResponse.updateIgnore;
					if (TextUtil.isEmpty(txtCancel)) txtCancel = mContext.getString(R.string.cancel);
					mConfirmDialog.setNegativeButton(txtCancel, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Declining is the only way out of the offer without a download or
							// error, so the busy flag is released here.
							mIsBusy = false;
							mConfirmDialog.dismiss();
						}
					});
					mConfirmDialog.showDialog(false);
				}
			} else {
				showNoUpdate();
			}
		}
	}
	
	/**
	 * 显示无需更新的窗口，并清空升级目录。
	 */
	private void showNoUpdate() {
		// Cleared for background and user runs alike; only the dialog depends on mUserTriggered.
		mIsBusy = false;
		//显示提示弹窗
		if (mUserTriggered) {
			if (null != mNoUpdateDialog) {
				mNoUpdateDialog.removeDialog();
				mNoUpdateDialog = null;
			}
			mNoUpdateDialog = new MyDialog(mContext);
			mNoUpdateDialog.showInfoDialog(mContext.getString(R.string.update_no_need), null, new DialogListener() {
				public void submit() {
					if (null != mNoUpdateDialog) {
						mNoUpdateDialog.removeDialog();
					}
				}

				public void cancel() {
				}
				
			});
		}
		//删除升级目录
		IOUtil.deleteDir(AppUtils.getUpgradePath());
	}
	
	private void doHandlerDownloadApkBegin() {
		mIsBusy = true;
		if (null != mDownloadProgressDlg) {
			mDownloadProgressDlg.dismiss();
		}
		// Any earlier progress dialog is dismissed first so only one is on screen.
		mDownloadProgressDlg = new UpgradeDownloadingDialog(mContext);
		mDownloadProgressDlg.show();
	}
	
	/**
	 * Both sizes are the listener's long values narrowed to int by the sender before they are put
	 * in arg1 and arg2.
	 */
	private void doHandlerDownloadApkDoing(int totalSize, int currentSize){
		if (null != mDownloadProgressDlg){
			mDownloadProgressDlg.setProgress(totalSize, currentSize);
		}
	}
	
	private void doHandlerDownloadApkEnd() {
		// Any exception from dismissing is printed and ignored so the install or merge below still
		// runs.
		try {
			if (null != mDownloadProgressDlg && mDownloadProgressDlg.isShowing()) {
				mDownloadProgressDlg.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The url suffix picks the path: a url ending in app.apk installs that file from the
		// upgrade directory, while one ending in app.patch goes to the merge.
		if (mUpdateResponse.updateUrl.endsWith("apk")){
			//全量
			//包下载好了，直接安装
			mIsBusy = false;
			AppUtils.installApk(BaseApplication.getAppContext(), AppUtils.getUpgradePath() + AppUtils.getFileName(mUpdateResponse.updateUrl));
			
		}else{
			//增量
			//把下载完的包继续merge为新的apk
			mUpgradeOTAMergeTask = new UpgradeOTAMergeTask(mUpgradeCheckThread.getCurrentApkFileName(), AppUtils.getFileName(mUpdateResponse.updateUrl));
			mUpgradeOTAMergeTask.start();

		}
	}
	
	private void doHandlerOTAApkBegin(){
		if (null != mUpgradLoadingDlg)
			mUpgradLoadingDlg.removeLoadingDialog();
		mUpgradLoadingDlg = new MyDialog(mContext);
		mUpgradLoadingDlg.showLoadingDialog(false, mContext.getString(R.string.wait_upgrade_merging));

	}
	
	private void doHandlerOTAApkEnd() {
		if (null != mUpgradLoadingDlg)
			mUpgradLoadingDlg.removeLoadingDialog();
		
		mIsBusy = false;
		// getMergedApkPath is null unless the merge thread reported success, so a missing path
		// shows the no-merged-apk error instead of installing.
		if(null != mUpgradeOTAMergeTask.getMergedApkPath()){
			AppUtils.installApk(BaseApplication.getAppContext(), mUpgradeOTAMergeTask.getMergedApkPath());
		} else {
			showErrorMsgDlg(mContext.getString(R.string.txt_upgrade_error_ota_no_merged_apk));
		}
	}

	//――――――错误区
	private void showErrorMsgDlg(String msg) {
		// Every error ends the run, so the flag is cleared before any dialog work that could
		// throw.
		mIsBusy = false;
		
		// Each dismiss sits in its own try so a failure on one dialog still lets the others close.
		try{
			if (null != mUpgradLoadingDlg){  mUpgradLoadingDlg.removeLoadingDialog(); } } catch(Exception e) { }
		try{
			if (null != mConfirmDialog){  mConfirmDialog.dismiss(); } } catch(Exception e) { }
		try{
			if (null != mDownloadProgressDlg) { mDownloadProgressDlg.dismiss(); } } catch(Exception e) { }
		try{
			if(null != mErrorUpgradeMsgInfoDlg)  { mErrorUpgradeMsgInfoDlg.removeDialog(); } } catch(Exception e) { }
		
		// Background checks end silently; a user-triggered run with an empty message gets the
		// no-update dialog, which also clears the upgrade directory.
		if( mUserTriggered){
			if(TextUtil.isEmpty(msg)){
				showNoUpdate();
			}else{
				mErrorUpgradeMsgInfoDlg = new MyDialog(mContext);
				mErrorUpgradeMsgInfoDlg.showInfoDialog(msg, null, mErrorMsgDlgListener);
			}	
		}
	}
	/**
	 * Both buttons only close the error dialog; the run has already ended in showErrorMsgDlg.
	 */
	private DialogListener mErrorMsgDlgListener = new DialogListener() {
		public void submit() {
			if(null != mErrorUpgradeMsgInfoDlg) mErrorUpgradeMsgInfoDlg.removeDialog();
		}
		
		public void cancel() {
			if(null != mErrorUpgradeMsgInfoDlg) mErrorUpgradeMsgInfoDlg.removeDialog();
		}
		
	};
	
	/**
	 * The begin message is posted before the worker thread starts, so the checking dialog is
	 * queued ahead of any result.
	 */
	private class UpgradeCheckTask implements Runnable {
		private String mCurrentApkFileName;
		private String mCurrentApkMD5;
	
		public void start() {
			 mHandler.sendEmptyMessage(UpgradeState.MSG_CHECK_LOADING_BEGIN);
			 
			 new Thread(this).start();
		}
		
		@Override
		public void run() {
			//获取当前安装的apk时
			try {	
				mCurrentApkFileName = AppUtils.getInstallApk(BaseApplication.getAppContext());
			} catch (Exception e){
				mHandler.sendEmptyMessage(UpgradeState.ERROR_GET_LOCAL_APK_FILE_NAME);
				return;
			}
			
			try{
				//计算apk的MD5值
				if(null != mCurrentApkFileName){
					// Hashes a file with that name inside the upgrade directory; a null name
					// leaves the hash null for the request.
					mCurrentApkMD5 = MD5.fileMd5(AppUtils.getUpgradePath() + mCurrentApkFileName);
				}
			}
			catch( Exception e){
				mHandler.sendEmptyMessage(UpgradeState.ERROR_GET_LOCAL_APK_MD5);
				return;
			}

			try{
				//请求更新信息
				WalleRequestManager.checkAppUpdate(mCurrentApkMD5, mResponseListenerApkUpgradeMsg);
			} catch(Exception e){
				mHandler.sendEmptyMessage(UpgradeState.ERROR_REQUEST_APK_UPGRADE_MSG);
			}
		}
		
		private ResponseListener<UpdateResponse> mResponseListenerApkUpgradeMsg = new ResponseListener<UpdateResponse>(false) {
			//成功的话， 如果没Response数据，就使自己的commonError； 如果有数据就正常走
			@Override
			public void onReceiveResponse(UpdateResponse updateResponse) {
				// Sent through the handler so the offer dialogs are built on the main looper.
				Message msg = mHandler.obtainMessage(UpgradeState.MSG_CHECK_LOADING_END);
				msg.obj = updateResponse;
				mHandler.sendMessage(msg);
			}

			//失败进入error，走common error
			@Override
			public void onError(int id, String error) {
				// Unlike onReceiveResponse, this calls the error path directly instead of posting
				// a code.
				showErrorMsgDlg(null);
			}
		};
		
		/**
		 * Holds a value only after run has reached the install lookup; read when a patch merge
		 * starts.
		 */
		public String getCurrentApkFileName(){
			return mCurrentApkFileName;
		}
	}
	
	/**
	 * 下载升级包（全量apk或差分包）到升级目录
	 */
	public class UpgradeDownloadTask {
		/**
		 * The url is both what is downloaded and the key the download manager tracks the task
		 * under.
		 */
		private String mApkUrl;
		
		public UpgradeDownloadTask(String apkUrl) {
			mApkUrl = apkUrl;
		}
		//准备下载链接资源
		public void start() {
			// Posted before the task is queued, so the progress dialog is created ahead of any
			// progress message.
			mHandler.sendEmptyMessage(UpgradeState.MSG_DOWNLOAD_APK_BEGIN);
			DownloadManager downloadManager = DownloadManager.getInStance(BaseApplication.getAppContext());
			downloadManager.setDownloadListener(downloadListener);
			// a failed or stopped try stays paused under its url and would refuse this one
			downloadManager.removeTask(mApkUrl);
			// Saved in the upgrade directory, which is where the install and merge steps look for
			// the file.
			downloadManager.addTask(mApkUrl, AppUtils.getUpgradePath());
		}
		
		private DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
			
			@Override
			public void onStop(String url) {
				Log.i("rocapp", "DownloadListener onStop");
				mHandler.sendEmptyMessage(UpgradeState.ERROR_DOWNLOAD_APK_STOP);
			}
			
			@Override
			public void onProgressUpdate(String url, long total, long progress) {
				Log.i("rocapp", "DownloadListener onProgressUpdate progress=" + progress + " total=" + total);
				Message msg = mHandler.obtainMessage(UpgradeState.MSG_DOWNLOAD_APK_DOING);
				// Total goes in arg1 and bytes done in arg2, matching the order
				// doHandlerDownloadApkDoing reads them.
				msg.arg1 = (int)total;
				msg.arg2 = (int)progress;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onError(String url, String errMsg) {
				Log.i("rocapp", "DownloadListener onError");
				mHandler.sendEmptyMessage(UpgradeState.ERROR_DOWNLOAD_APK_ERROR);
			}
			
			@Override
			public void onDelete(String url) {
				Log.i("rocapp", "DownloadListener onDelete");
				mHandler.sendEmptyMessage(UpgradeState.ERROR_DOWNLOAD_APK_DELETE);
			}
			
			@Override
			public void onComplete(String url) {
				Log.i("rocapp", "DownloadListener onComplete");
				mHandler.sendEmptyMessage(UpgradeState.MSG_DOWNLOAD_APK_END);
			}
		};
	}
	
	/**
	 * Rebuilds a full apk from the installed apk and the downloaded patch, then reports through
	 * the handler.
	 */
	public class UpgradeOTAMergeTask {
		private String mCurrentApkFileName = null;
		private String mPatchFileName = null;
		private String mMergedApkFileName = null;
		private boolean mIsMergedOK = false;
		
		public UpgradeOTAMergeTask( String currentApkFileName, String patchFileName){
			this.mCurrentApkFileName = currentApkFileName ;
			this.mPatchFileName = patchFileName ;
		}
		public void start(){
			// Reset so getMergedApkPath returns null until this merge succeeds.
			mIsMergedOK = false;

			// Space is checked before the merge dialog appears; if space is short, only the error
			// code is posted.
			if(AppUtils.isSpaceEnough()){
				//空间足够
				mHandler.sendEmptyMessage(UpgradeState.MSG_OTA_APK_BEGIN);
				new MergeAPK().start();
				
			}else{
				mHandler.sendEmptyMessage(UpgradeState.ERROR_OTA_NO_ENOUGH_SPACE);
			}
			
		}
		public String getMergedApkPath(){
			// The full path is returned only after a successful merge, for example upgradePath +
			// "app_v2.apk".
			return mIsMergedOK ? AppUtils.getUpgradePath() + mMergedApkFileName : null;
		}
		
		
		private class MergeAPK extends Thread {
			@Override
			public void run() {
				super.run();

				// With an empty patch name the thread ends without posting any code.
				if (!TextUtils.isEmpty(mPatchFileName)) {
					// The output name is the patch name up to its first dot plus .apk, e.g.
					// app_v2.patch gives app_v2.apk; a name with no dot makes indexOf return -1
					// and substring throw.
					mMergedApkFileName = mPatchFileName.substring(0, mPatchFileName.indexOf(".")) + ".apk";

					// 先删除要保存的新APK
					IOUtil.delete(AppUtils.getUpgradePath() + mMergedApkFileName);

					DiffBiz diffBiz = new DiffBiz();
					String upgradePath = AppUtils.getUpgradePath();
					// Only the string "false" is treated as failure here; any other return,
					// including null, counts as success.
					if ("false".equals(diffBiz.applyPatchToOldApk(upgradePath + mCurrentApkFileName, upgradePath
							+ mMergedApkFileName, upgradePath + mPatchFileName))) {

						// On failure all three files are removed, so the next run starts from a
						// fresh download.
						IOUtil.delete(AppUtils.getUpgradePath() + mCurrentApkFileName);
						IOUtil.delete(AppUtils.getUpgradePath() + mPatchFileName);
						IOUtil.delete(AppUtils.getUpgradePath() + mMergedApkFileName);
						
						mHandler.sendEmptyMessage(UpgradeState.ERROR_OTA_JNI);
					} else {
						// 删除旧版本APK文件和差分包
						IOUtil.delete(AppUtils.getUpgradePath() + mCurrentApkFileName);
						IOUtil.delete(AppUtils.getUpgradePath() + mPatchFileName);
						// Set before END is posted so the handler's getMergedApkPath call sees the
						// success.
						mIsMergedOK = true;
						
						mHandler.sendEmptyMessage(UpgradeState.MSG_OTA_APK_END);
					}
				}
			}
		}
	}
	
}
