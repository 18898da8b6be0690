/*
 * Collects report extras in an insertion-ordered map, each stored under its setter's property
 * name. asMap returns them in the order they were first set; setting a key again replaces its
 * value without moving it. An extra never set is absent from the map rather than present as null.
 */
package fr.brivevio.procaisse.log;

import com.openbravo.pos.ticket.MarqueNFC;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extras that SentryLogger attaches to each report, keyed by the name of their setter.
 */
public class InfoUserLog {

	private final Map<String, Object> mValues = new LinkedHashMap<>();

	public MarqueNFC getMarqueNFC() {
		// Gives null until setMarqueNFC is called; the cast cannot fail because only setMarqueNFC
		// writes this key.
		return (MarqueNFC) mValues.get("marqueNFC");
	}

	public void setMarqueNFC(MarqueNFC marqueNFC) {
		mValues.put("marqueNFC", marqueNFC);
	}

	public void setDatabaseVersion(String databaseVersion) {
		mValues.put("databaseVersion", databaseVersion);
	}

	public void setSoftwareVersion(String softwareVersion) {
		mValues.put("softwareVersion", softwareVersion);
	}

	public void setLicenseEmail(String licenseEmail) {
		mValues.put("licenseEmail", licenseEmail);
	}

	public void setLicenseCompany(String licenseCompany) {
		mValues.put("licenseCompany", licenseCompany);
	}

	public void setLicenseFullName(String licenseFullName) {
		mValues.put("licenseFullName", licenseFullName);
	}

	public void setLicenseId(long licenseId) {
		mValues.put("licenseId", licenseId);
	}

	public void setLicenseActivationId(long licenseActivationId) {
		mValues.put("licenseActivationId", licenseActivationId);
	}

	public void setPhoneTicket(String phoneTicket) {
		mValues.put("phoneTicket", phoneTicket);
	}

	/**
	 * A copy of every value set so far.
	 */
	public Map<String, Object> asMap() {
		// A shallow copy: callers can't add or remove stored extras, but the value objects are
		// shared.
		return new LinkedHashMap<>(mValues);
	}
}
