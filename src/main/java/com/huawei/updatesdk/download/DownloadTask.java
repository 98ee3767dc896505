/*
 * Downloads one DownloadRecord's URL on a background thread into a fixed file in the cache
 * directory, checks byte count and file hash, and reports progress, completion, cancellation or
 * error as Messages to a ResultHandler. doInBackground registers the task with TaskTracker and
 * calls saveFile, which opens the file and calls download; download's finally sends any failure
 * message, removes the task from TaskTracker and disconnects. The connection and canceled fields
 * are shared with the thread started by cancelDownload.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.core.intent.SafeIntent;
import com.huawei.updatesdk.support.app.env.holder.AppContext;
import com.huawei.updatesdk.support.common.log.core.impl.Logger;
import com.huawei.updatesdk.fileio.FileUtils;
import com.huawei.updatesdk.observer.StatusNotifier;
import com.huawei.updatesdk.task.TaskTracker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * 后台下载任务。
 */
public class DownloadTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Read only in download's finally to pick MSG_CANCEL over MSG_ERROR; set by cancelDownload or
	 * setCanceled.
	 */
	private boolean canceled = false;

	/**
	 * Response Result
	 */
	private Handler handler = new ResultHandler();

	/**
	 * 下载记录名称
	 */
	private String requestName;

	/**
	 * 建立连接
	 */
	private HttpsURLConnection connection;

	/**
	 * 需要下载的任务
	 */
	private DownloadRecord request = null;

	/**
	 * The record must be non-null because getName is called on it; requestName stays null when the
	 * name is empty.
	 */
	public DownloadTask(DownloadRecord downloadRecord) {
		this.request = downloadRecord; // 获取downloadRecord
		if (!TextUtils.isEmpty(downloadRecord.getName())) {
			requestName = downloadRecord.getName();
		}
	}

	/**
	 * 获取缓存目录
	 */
	public static String getCacheDir() {
		// 取得下载目录
		return getDownloadDir();
	}

	/**
	 * 停止下载
	 */
	public void cancelDownload() {
		// Runs on its own thread so disconnecting and deleting the whole cache directory, partial
		// file included, do not block the caller.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				if (null != connection) {
					// The flag is set before disconnect so the read failure that the disconnect
					// causes is reported as MSG_CANCEL rather than MSG_ERROR.
					canceled = true; // 关闭连接并进行更改标志
					connection.disconnect();
				}
				FileUtils.deleteRecursive(new File(getCacheDir()));
			}

		});
		thread.start();
	}

	/**
	 * 获取连接对象
	 * 
	 * @return HttpsURLConnection
	 */
	public static HttpsURLConnection getConnection(DownloadTask downloadTask) {
		return downloadTask.connection;
	}

	public static boolean setCanceled(DownloadTask downloadTask, boolean canceled) {
		downloadTask.canceled = canceled;
		return canceled;
	}

	/**
	 * 清除消息处理器
	 */
	public void clearHandler() {
		// Once null, sendProgress drops every later message, so no status notification or install
		// follows.
		handler = null;
	}

	/**
	 * 后台执行下载
	 * 
	 * @param params
	 *            未使用
	 * @return Void
	 */
	@Override
	public Void doInBackground(Void... params) {
		TaskTracker.trackTask(this);
		saveFile(request, getDownloadDir());
		return null;
	}

	/**
	 * 保存下载文件。
	 * 
	 * @param record
	 *            待下载文件信息。
	 * @param path
	 *            文件保存的目录。
	 */
	private void saveFile(DownloadRecord record, String path) {
		// With no record or an empty URL nothing is downloaded and no message is sent.
		if ((record != null) && (!TextUtils.isEmpty(record.getUrl()))) {
			String filePath = path + Hdbf8abc0._se_v1("").intern();
			File file = new File(filePath);
			FileOutputStream fs = null;
			try {
				fs = new FileOutputStream(file);
				boolean success = download(record, fs, filePath);

				// A failed download deletes the download directory so no partial or unverified
				// file is left for installation.
				if (!success) {
					FileUtils.deleteRecursive(new File(getDownloadDir()));
				}
			} catch (FileNotFoundException e) {
				Logger.error(Hdbf8abc0._se_v1("").intern(),
						Hdbf8abc0._se_v1("")
								.intern() + e.toString());
			} catch (Exception e) {
				Logger.error(Hdbf8abc0._se_v1("").intern(),
						Hdbf8abc0._se_v1("")
								.intern() + e.toString());
			} finally {
				if (null != fs) {
					try {
						fs.close();
					} catch (IOException ioException) {
						Logger.error(Hdbf8abc0._se_v1("").intern(),
								Hdbf8abc0._se_v1("")
										.intern());
					}
				}
			}
		}
	}

	/**
	 * 具体的下载函数。
	 * 
	 * @param record
	 *            待下载文件信息。
	 * @param out
	 *            存储下载内容的OutputStream。
	 * @param filePath
	 *            下载文件的保存路径，用于文件校验。
	 * @return 是否成功。
	 */
	private boolean download(DownloadRecord record, OutputStream out,
			String filePath) {
		int total = 0;
		long contentLength = -1;
		InputStream is = null;
		BufferedOutputStream bufferedOutputStream = null;
		boolean result = false;
		try {
			// 创建连接
			connection = ConnectionManager.getInstance().openConnection(
					record.getUrl());
			if (null == connection) {
				result = false;
				return false;
			}

			connection.connect();
			int resultCode = connection.getResponseCode();
			// Only 200 and 206 are accepted; any other code leaves result false, and finally sends
			// an error or cancel message.
			if ((HttpURLConnection.HTTP_OK == resultCode)
					|| (HttpURLConnection.HTTP_PARTIAL == resultCode)) {
				// 文件总大小
				contentLength = record.getSize();

				is = new BufferedInputStream(connection.getInputStream(), 8192);

				bufferedOutputStream = new BufferedOutputStream(out,
						8192);

				byte[] buffer = new byte[8192];
				long times = 0;
				while (true) {
					int length = is.read(buffer);
					if (length != -1) {
						// 写入缓存
						bufferedOutputStream.write(buffer, 0, length);
						total = total + length;

						// 发送进度
						if (Math.abs(System.currentTimeMillis() - times) > 1000) {
							// times starts at 0, so the first chunk always sends progress; after
							// that, updates go out at most about once per second.
							times = System.currentTimeMillis();
							// A chunk that reaches exactly the expected size sends no progress,
							// since the completion message follows.
							if (total != contentLength) {
								sendProgress(total, contentLength,
										requestName, MSG_PROGRESS); // 发送下载进度
							}
						}
					} else {
						// Streams are closed before hashing so buffered bytes reach the file, and
						// nulled so finally does not close them twice.
						closeStreams(is, bufferedOutputStream);
						is = null;
						bufferedOutputStream = null;
						// Success needs the received count to equal the record's size and that
						// size to be positive: for size 5000, 4096 bytes received means failure.
						if (total == contentLength && contentLength > 0) {
							boolean complete = true;
							String fileDigist = record.getFileHash();
							if (TextUtils.isEmpty(fileDigist)) { // 没有hash
								// A record with no hash can never complete.
								complete = false;
							} else {
								complete = fileDigist
										.equalsIgnoreCase(FileUtils
												.fileDigest(
														filePath,
														Hdbf8abc0._se_v1("")
														.intern()));

							}

							result = complete;
							if (complete) {
								sendProgress(total, contentLength,
										requestName, MSG_COMPLETED); // 下载完成
															
							} 
						} else {
							result = false;
						}
						break;
					}
				}
			} else {
				result = false;
			}
		} catch (Exception e2) {
			result = false;
			String tag = Hdbf8abc0._se_v1("").intern();
			Logger.error(tag, Hdbf8abc0._se_v1("").intern()
					+ e2.toString());
		} finally {
			// Every unsuccessful run sends exactly one failure message, whether it failed on
			// status code, size, hash or an exception.
			if (!result) {
				sendProgress(total, contentLength, requestName,
						this.canceled ? MSG_CANCEL : MSG_ERROR);
			}
			closeStreams(is, bufferedOutputStream);

			// 任务结束
			TaskTracker.getRunningTasks().remove(this);
			disconnect();
		}

		return result;
	}

	/**
	 * 断开连接
	 */
	private void disconnect() {
		if (null != connection) {
			connection.disconnect();
		}
	}

	/**
	 * 获取下载目录
	 * 
	 * @return 下载目录
	 */
	private static String getDownloadDir() {
		// Same resolution as ConnectionManager.getCacheDir: an empty string means no base path or
		// a failed mkdirs.
		String downloadDir = AppContext.getInstance().getBasePath();
		if (TextUtils.isEmpty(downloadDir)) {
			return "";
		}

		String dirPath = downloadDir + Hdbf8abc0._se_v1("").intern();
		File dir = new File(dirPath);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return "";
			}
		}

		return dirPath;
	}

	/**
	 * 关闭操作结束后，需关闭输流。
	 * 
	 * @param inputStream
	 *            输入流。
	 * @param outputStream
	 *            输出流。
	 */
	private void closeStreams(InputStream inputStream,
			OutputStream outputStream) {
		String tag = Hdbf8abc0._se_v1("").intern();
		String msg = Hdbf8abc0._se_v1("")
				.intern();
		// Each stream may be null, and close failures are logged rather than thrown, so the second
		// stream is still closed.
		if (null != inputStream) {
			try {
				inputStream.close();
			} catch (IOException e) {
				Logger.error(tag, msg + e.toString());
			}
		}

		if (null != outputStream) {
			try {
				outputStream.close();
			} catch (IOException e) {
				Logger.error(tag, msg + e.toString());
			}
		}
	}

	/**
	 * 发送更新消息
	 * 
	 * @param total
	 *            已下载大小
	 * @param contentLength
	 *            文件总大小
	 * @param requestName
	 *            下载记录名称
	 * @param what
	 *            消息码
	 */
	private void sendProgress(int total, long contentLength, String requestName,
			int what) {
		// A fresh record carries only progress, size and name to the handler, not the original
		// record.
		DownloadRecord record = new DownloadRecord();
		record.setProgress(total);
		record.setSize(contentLength);
		record.setName(requestName);
		// The field is read once so a concurrent clearHandler cannot null it between the check and
		// its use.
		Handler currentHandler = handler;
		if (null == currentHandler) {
			return;
		}
		Message msg = currentHandler.obtainMessage(what, record);
		currentHandler.sendMessage(msg);
	}

	/**
	 * 任务取消时停止下载
	 */
	@Override
	public void onCancelled() {
		super.onCancelled();
		cancelDownload();
	}

	/**
	 * 下载已完成
	 */
	private static final int MSG_COMPLETED = 4;

	/**
	 * 下载中
	 */
	private static final int MSG_PROGRESS = 2;

	/**
	 * 下载出错
	 */
	private static final int MSG_ERROR = 5;

	/**
	 * 下载被取消
	 */
	private static final int MSG_CANCEL = 3;

	/**
	 * 下载结果处理类。
	 */
	public static class ResultHandler extends Handler {

		/**
		 * The no-argument Handler constructor binds to the Looper of the thread that builds the
		 * DownloadTask, so messages are handled on that thread.
		 */
		private ResultHandler() {
		}

		/**
		 * 处理某处理结果
		 *
		 * @param message
		 *            参数(码值及下载记录)
		 */
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			Object obj = message.obj; // 获取消息
			if (!(obj instanceof DownloadRecord)) {
				return;
			}

			DownloadRecord record = (DownloadRecord) obj; // 获取记录
			Intent intent = new Intent();
			SafeIntent idl = SafeIntent.from(intent);
			switch (message.what) {
			case MSG_COMPLETED: // 下载完成
				// Installation starts from the fixed file in the cache directory, then control
				// falls through to the shared result notification.
				InstallLauncher.installPackage(AppContext.getInstance().getContext(),
						getCacheDir() + Hdbf8abc0._se_v1("").intern(),
						record.getName());
				// 继续发送结果通知
			case MSG_CANCEL: // 下载被取消
			case MSG_ERROR: // 下载错误
				Bundle budle = new Bundle();
				// The message code is stored so receivers can tell completion, cancel and error
				// apart.
				budle.putInt(Hdbf8abc0._se_v1("").intern(), message.what);
				intent.putExtras(budle);
				StatusNotifier.getInstance().notifyCompleted(idl);
				break;
			case MSG_PROGRESS: // 更新进度
				long totalSize = record.getSize();
				intent.putExtra(Hdbf8abc0._se_v1("").intern(), totalSize);
				long currentSize = record.getProgress();
				intent.putExtra(Hdbf8abc0._se_v1("").intern(),
						currentSize);
				StatusNotifier.getInstance().notifyStarted(idl);
				break;
			default:
				break;
			}
		}

	}

}
