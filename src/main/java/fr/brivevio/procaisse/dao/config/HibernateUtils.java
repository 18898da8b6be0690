/*
 * Builds and holds one shared Hibernate SessionFactory from the classpath configuration,
 * overriding the connection URL and, when one was given through init(AppProperties), the driver
 * class. Either init overload builds it eagerly; otherwise getSession builds it lazily from
 * AppLocal.db_url on first use.
 */
package fr.brivevio.procaisse.dao.config;

import com.openbravo.pos.forms.AppLocal;
import com.openbravo.pos.forms.AppProperties;
import com.openbravo.pos.util.LogToFile;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateUtils {

	private static SessionFactory sessionFactory;
	private static final String DB_URL_PROPERTY = "hibernate.connection.url";
	private static final String DB_DRIVER_CLASS = "hibernate.connection.driver_class";

	/**
	 * Remembered across builds and set only by init(AppProperties), so any later
	 * configureDataSource call applies it too; init(String) leaves it as it is.
	 */
	private static String mDriverDatabaseClass = null;

	
    private static final String S_DB_URL = "db.URL";
	private static final String S_DB_DRIVER_LIB = "db.driverlib";
	private static final String S_DB_DRIVER_CLASS = "db.driver";

	
	public static void init(AppProperties props) {
		String url_string = props.getProperty(S_DB_URL);
        props.getProperty(S_DB_DRIVER_LIB);
        String driverClass = props.getProperty(S_DB_DRIVER_CLASS);
        
        // A missing or empty driver keeps the stored value, so the driver from the configuration
        // file stays in force.
        if (driverClass != null && !driverClass.isEmpty()){
        	mDriverDatabaseClass = driverClass;
        }
        
        if(url_string != null && !url_string.isEmpty()){
        	configureDataSource(url_string);
        }
	}

	public static void init(String url_string) {
		if (url_string != null && !url_string.isEmpty()) {
			configureDataSource(url_string);
		}
	}

	/**
	 * configure() loads the default Hibernate configuration resource, then the URL and driver are
	 * overridden; each call replaces the shared factory reference.
	 */
	private static void configureDataSource(String url_database) {
		final Configuration config = new Configuration();
		config.configure();

		if (url_database != null && !url_database.isEmpty()) {
			config.setProperty(DB_URL_PROPERTY, url_database);
		}
		
		if(mDriverDatabaseClass != null) {
		    config.setProperty(DB_DRIVER_CLASS, mDriverDatabaseClass);
        }
		
		// Any Throwable is logged and rethrown wrapped, and sessionFactory keeps its previous
		// value.
		try {
			sessionFactory = config.buildSessionFactory();
		} catch (Throwable ex) {
			ExceptionInInitializerError error = new ExceptionInInitializerError(ex);
			LogToFile.log("sever", error.getMessage(), ex);
			throw error;
		}
	}

	private static void build() {
		if (AppLocal.db_url != null && !AppLocal.db_url.isEmpty()) {
			configureDataSource(AppLocal.db_url);
		}
	}

	private static void setProperties(final Configuration config) {
	}

	public static Session getSession() throws HibernateException {
		if (sessionFactory == null) {
			build();
		}
		// Each call opens a new Session, which the caller must close.
		return sessionFactory.openSession();
	}
}
