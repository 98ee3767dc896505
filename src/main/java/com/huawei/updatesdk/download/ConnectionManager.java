/*
 * Supplies a lazily created shared instance, a helper that resolves the download cache directory
 * under the app base path and creates it when absent, and a factory that takes an HTTPS connection
 * from b.a with the app context, then sets timeouts, caching, input, one request property and
 * redirect handling before returning it unconnected.
 */
package com.huawei.updatesdk.download;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.support.app.env.holder.AppContext;
import com.huawei.updatesdk.a.a.b.b;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

/**
 * 连接管理器。
 */
public class ConnectionManager {
	/**
	 * 实例
	 */
	private volatile static ConnectionManager instance;

	/**
	 * 获取当前实例
	 * 
	 * @return ConnectionManager
	 */
	public synchronized static ConnectionManager getInstance() {
		// The method is synchronized, so concurrent first calls still create only one instance.
		if (instance == null) {
			instance = new ConnectionManager();
		}

		return instance;
	}

	/**
	 * 获取下载目录
	 * 
	 * @return 下载目录
	 */
	public static String getCacheDir() {
		String downloadDir = AppContext.getInstance().getBasePath();
		// An empty string means no usable directory: it is returned both when the base path is
		// empty and when mkdirs fails.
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
	 * 创建连接
	 * 
	 * @param url
	 *            下载地址
	 * @return HttpsURLConnection对象
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws CertificateException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyStoreException
	 * @throws KeyManagementException
	 */
	public HttpsURLConnection openConnection(String url) throws IOException,
			IllegalAccessException, KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		HttpsURLConnection connection = null;
		connection = b.a(url, AppContext.getInstance().getContext());

		// Timeouts are in milliseconds: 7 s to connect and 10 s per blocking read; the caller must
		// still call connect().
		connection.setConnectTimeout(7000); // 建立连接的等待时间

		connection.setReadTimeout(10000);// 读取的等待时间

		connection.setUseCaches(false); // 不使用缓存

		connection.setDoInput(true); // 允许读取响应

		connection.setRequestProperty(Hdbf8abc0._se_v1("").intern(),
				Hdbf8abc0._se_v1("").intern());

		connection.setInstanceFollowRedirects(true); // 设置是否自动处理重定向
		return connection;
	}

}
