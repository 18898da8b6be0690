/*
 * Tests the report path end to end. It starts a local HTTP server on port 80 as a separate JVM and
 * waits for its first output line, then sets the values SentryLogger reads. It then logs one
 * exception and reads the next printed line, which is the event's JSON. Each check is a substring
 * match, so a pair must appear exactly as written, with no space after the colon.
 */
package fr.brivevio.procaisse.log;

import static org.junit.Assert.assertTrue;

import com.license4j.LicenseText;
import com.openbravo.basic.BasicStorage;
import com.openbravo.pos.forms.AppLocal;
import com.openbravo.pos.ticket.MarqueNFC;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SentryLoggerTest {

	@Test
	public void logSendsTheExceptionWithItsExtrasToTheLogHost() throws Exception {
		// The source path is relative, so the test must run from the project root; the java
		// launcher compiles a single source file by itself.
		Process standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SentryStandIn.java").start();
		ExecutorService reader = Executors.newSingleThreadExecutor();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
			// readLine blocks, so it runs on another thread and the wait can time out after 60
			// seconds. This first line only signals that the server is listening.
			reader.submit(out::readLine).get(60, TimeUnit.SECONDS);
			BasicStorage.putObject("MARQUE_NF_INSTANCE", new MarqueNFC());
			AppLocal.phoneRestaurant = "0102030405";
			AppLocal.licenseText = new LicenseText();
			AppLocal.licenseText.setUserEMail("shop@example.org");
			AppLocal.licenseText.setLicenseID(42);

			SentryLogger.getInstance().log(new IllegalStateException("till jammed"));

			String event = reader.submit(out::readLine).get(60, TimeUnit.SECONDS);
			for (String part : new String[] { "till jammed", "\"licenseEmail\":\"shop@example.org\"", "\"licenseId\":42",
					"\"phoneTicket\":\"0102030405\"", "\"marqueNFC\":\"com.openbravo.pos.ticket.MarqueNFC@",
					"\"databaseVersion\":\"3.92.52\"", "\"softwareVersion\":\"5.0.17\"" }) {
				assertTrue(part + " in " + event, event.contains(part));
			}
		} finally {
			reader.shutdownNow();
			// Stops the server process so port 80 is free for the next run.
			standIn.destroy();
		}
	}
}
