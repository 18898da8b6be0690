/*
 * Loads the properties file named by the first argument and builds the database session from it,
 * printing the server's version as a check. It then fills the values an error report reads, sends
 * one exception, and runs two timer runnables in turn. Each runnable counts down its own latch on
 * every tick, so main waits for three ticks of the first and two of the second. Installing the
 * second runnable finalizes the first.
 */
import com.openbravo.basic.BasicStorage;
import com.openbravo.pos.forms.AppLocal;
import com.openbravo.pos.ticket.MarqueNFC;

import fr.brivevio.procaisse.dao.config.HibernateUtils;
import fr.brivevio.procaisse.log.SentryLogger;
import fr.brivevio.procaisse.tasks.AppTimerRunnable;
import fr.brivevio.procaisse.tasks.AppTimerTask;

import java.io.FileReader;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

/** Sets the three parts going: a database session, an error report and the timer. */
public class Example {

	/**
	 * Each tick prints and counts the latch down; once the latch is at zero, further ticks still
	 * print, but countDown does nothing.
	 */
	static AppTimerRunnable ticker(String name, CountDownLatch ticks) {
		return new AppTimerRunnable() {
			public void executor() {
				System.out.println(name + " tick");
				ticks.countDown();
			}

			public void doFinalize() {
				System.out.println(name + " finalized");
			}
		};
	}

	public static void main(String[] args) throws Exception {
		Properties properties = new Properties();
		properties.load(new FileReader(args[0]));
		// Per HibernateUtilsTest the file needs db.URL and db.driver; an empty or missing db.URL
		// keeps whatever factory already exists.
		HibernateUtils.init(properties::getProperty);
		System.out.println(HibernateUtils.getSession().createNativeQuery("select version()").getSingleResult());

		// SentryLogger reads these two values as the report's phoneTicket and marqueNFC, so they
		// must be set before the log call below.
		AppLocal.phoneRestaurant = "0102030405";
		BasicStorage.putObject("MARQUE_NF_INSTANCE", new MarqueNFC());
		SentryLogger.getInstance().log(new IllegalStateException("example error"));
		System.out.println("error reported");

		// At one tick a second, this wait lasts about three seconds.
		CountDownLatch ticks = new CountDownLatch(3);
		AppTimerTask.getInstance(ticker("first", ticks));
		ticks.await();
		CountDownLatch more = new CountDownLatch(2);
		// This replaces the first runnable, whose doFinalize then runs; a tick already under way
		// may still reach it.
		AppTimerTask.getInstance(ticker("second", more));
		more.await();
		AppTimerTask.forceGarbageCollector();
		// Ends the process even if the timer's thread is still running.
		System.exit(0);
	}
}
