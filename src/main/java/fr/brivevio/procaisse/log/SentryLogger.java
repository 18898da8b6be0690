/*
 * Sends exceptions to a Sentry server through one lazily created client, attaching details about
 * the installation. log first probes the log host with a TCP connect. Only if that succeeds does
 * it copy the MarqueNFC object from BasicStorage, fixed database and software versions, licence
 * details and the restaurant phone into the client's context extras and send the exception. The
 * info object is cached between calls.
 */
package fr.brivevio.procaisse.log;

import com.openbravo.basic.BasicStorage;
import com.openbravo.pos.forms.AppLocal;
import com.openbravo.pos.ticket.MarqueNFC;

import io.sentry.SentryClient;
import io.sentry.SentryClientFactory;
import io.sentry.context.Context;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Iterator;
import java.util.Map;

public class SentryLogger {

	private final String domain = "logs.example";
	private final String dsn = "http://SENTRY_PUBLIC_KEY@logs.example/2";
	private SentryClient sentry = null;

	private InfoUserLog mInfoUserLog = null;

	private MarqueNFC marqueNFCDB = null;

	private static SentryLogger mInstance = null;

	private SentryLogger() {
		sentry = SentryClientFactory.sentryClient(dsn);
	}

	/**
	 * Created on the first call; later calls return the same instance and Sentry client.
	 */
	public static SentryLogger getInstance() {
		if (mInstance == null) {
			mInstance = new SentryLogger();
		}
		return mInstance;
	}

	/**
	 * Tries a TCP connect to port 80 with a 5000 ms timeout; any failure, including name
	 * resolution, gives false, and try-with-resources closes the socket either way.
	 */
	private boolean isNetworkConnected() {
		try {
			int port = 80;
			int timeOutInMilliSec = 5000;

			try (Socket socket = new Socket()) {
				SocketAddress socketAddress = new InetSocketAddress(domain, port);
				try {
					socket.connect(socketAddress, timeOutInMilliSec);
				} catch (Exception e) {
					return false;
				}
				return true;
			}
		} catch (final Exception e) {
		}
		return false;
	}

	private Map<String, Object> fillInfosExtra() {
		// Read from BasicStorage only until found; while the key is absent, each call retries.
		if (marqueNFCDB == null && BasicStorage.contains("MARQUE_NF_INSTANCE")) {
			marqueNFCDB = (MarqueNFC) BasicStorage.getObject("MARQUE_NF_INSTANCE");
		}

		if (mInfoUserLog == null) {
			mInfoUserLog = new InfoUserLog();
		}

		// Set only while the cached info has none, so the first non-null value is kept.
		if (mInfoUserLog.getMarqueNFC() == null) {
			mInfoUserLog.setMarqueNFC(marqueNFCDB);
		}

		mInfoUserLog.setDatabaseVersion("3.92.52");
		mInfoUserLog.setSoftwareVersion("5.0.17");

		// With no licence loaded, the licence fields keep the values from an earlier call.
		if (AppLocal.licenseText != null) {
			mInfoUserLog.setLicenseEmail(AppLocal.licenseText.getUserEMail());
			mInfoUserLog.setLicenseCompany(AppLocal.licenseText.getUserCompany());
			mInfoUserLog.setLicenseFullName(AppLocal.licenseText.getUserFullName());
			mInfoUserLog.setLicenseId(AppLocal.licenseText.getLicenseID());
			mInfoUserLog.setLicenseActivationId(AppLocal.licenseText.getActivationID());
		}

		mInfoUserLog.setPhoneTicket(AppLocal.phoneRestaurant);

		return mInfoUserLog.asMap();
	}

	/**
	 * The effect is on the client's shared context: each map entry is added as an extra, and the
	 * returned context is unused by log.
	 */
	private Context getContextAndFillExtra() {
		Context context = sentry.getContext();
		final Map<String, Object> data = fillInfosExtra();
		Iterator<Map.Entry<String, Object>> it = data.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			context.addExtra(entry.getKey(), entry.getValue());
		}
		return context;
	}

	public void log(final Throwable e) {
		// When the probe fails the exception is dropped, not queued.
		if (isNetworkConnected()) {
			getContextAndFillExtra();
			sentry.sendException(e);
		}
	}

}
