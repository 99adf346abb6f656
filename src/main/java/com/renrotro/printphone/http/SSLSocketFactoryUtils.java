/*
 * Builds TLS pieces that rely on platform defaults: a socket factory whose context trusts the
 * system certificate store, the first X509 trust manager from the default factory, and a hostname
 * verifier that delegates to the platform verifier. Both factory methods return null if setup
 * throws, so callers have to check for null.
 */
package com.renrotro.printphone.http;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryUtils {
	public static SSLSocketFactory createSSLSocketFactory() {
		SSLSocketFactory sSLSocketFactory = null;
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { createDefaultTrustManager() },
					new SecureRandom());
			sSLSocketFactory = sc.getSocketFactory();
		} catch (Exception e) {}
		return sSLSocketFactory;
	}

	public static X509TrustManager createDefaultTrustManager() {
		X509TrustManager tm = null;
		try {
			// 使用系统默认的证书校验
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's installed certificate
			// authorities.
			tmf.init((KeyStore) null);
			// Takes the first X509TrustManager found; if there is none, tm stays null.
			for (TrustManager manager : tmf.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					tm = (X509TrustManager) manager;
					break;
				}
			}
		} catch (Exception e) {}
		return tm;
	}

	public static class DefaultHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// Delegates each check to the platform's default verifier.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}
}
