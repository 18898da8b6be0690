/*
 * Checks the three ways HibernateUtils gets its static session factory. It is built from
 * AppLocal.db_url on first use, from the db.URL and db.driver properties, and from a bare URL
 * paired with the driver stored last. The H2 in-memory databases use DB_CLOSE_DELAY=-1 so they
 * outlive each closed session, letting a later case still query the factory an earlier case left.
 */
package fr.brivevio.procaisse.dao.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.openbravo.pos.forms.AppLocal;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The factory is static: the cases run in name order, each starting from the one before. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HibernateUtilsTest {

	/**
	 * Proves the current factory answers a query and returns it so cases can compare factories by
	 * identity. The session is closed before returning.
	 */
	private static SessionFactory answeringFactory() {
		try (Session session = HibernateUtils.getSession()) {
			assertEquals(1, ((Number) session.createNativeQuery("select 1").getSingleResult()).intValue());
			return session.getSessionFactory();
		}
	}

	private static void init(String url, String driver) {
		Properties props = new Properties();
		props.setProperty("db.URL", url);
		props.setProperty("db.driver", driver);
		HibernateUtils.init(props::getProperty);
	}

	@Test
	public void a_getSessionBuildsTheFactoryFromDbUrl() {
		// No init is called here, so the first getSession must build the factory from db_url
		// alone.
		AppLocal.db_url = "jdbc:h2:mem:a;DB_CLOSE_DELAY=-1";
		answeringFactory();
	}

	@Test
	public void b_initWithPropertiesBuildsAndAnEmptyUrlKeepsTheFactory() {
		SessionFactory before = answeringFactory();
		init("jdbc:h2:mem:b;DB_CLOSE_DELAY=-1", "org.h2.Driver");
		SessionFactory built = answeringFactory();
		// A new URL must give a new factory object.
		assertTrue(built != before);
		// An empty db.URL, then a missing one, must both leave the factory just built in place.
		init("", "org.h2.Driver");
		HibernateUtils.init(new Properties()::getProperty);
		assertSame(built, answeringFactory());
	}

	@Test
	public void c_failedBuildIsLoggedAndKeepsTheFactory() throws Exception {
		SessionFactory before = answeringFactory();
		Path home = Files.createTempDirectory("home");
		// Points user.home at an empty folder, so the log read below holds only this case's entry.
		System.setProperty("user.home", home.toString());
		assertThrows(ExceptionInInitializerError.class, () -> HibernateUtils.init("jdbc:h2:tcp://127.0.0.1:1/none"));
		String log = Files.readString(home.resolve("procaisse.log"));
		// The entry must hold the text "sever" and a stack line from org.hibernate, showing the
		// build failure itself was logged.
		assertTrue(log, log.contains("sever") && log.contains("\tat org.hibernate."));
		assertSame(before, answeringFactory());
	}

	@Test
	public void d_initWithUrlUsesTheStoredDriver() {
		// The empty URL builds nothing but still stores a driver that cannot load. The URL-only
		// init then fails, showing it reuses the stored driver.
		init("", "no.such.Driver");
		assertThrows(ExceptionInInitializerError.class, () -> HibernateUtils.init("jdbc:h2:mem:d"));
		// Stores the working driver again, so the next URL-only init succeeds.
		init("", "org.h2.Driver");
		HibernateUtils.init("jdbc:h2:mem:d;DB_CLOSE_DELAY=-1");
		answeringFactory();
	}
}
