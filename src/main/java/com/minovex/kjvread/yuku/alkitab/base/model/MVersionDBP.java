package com.minovex.kjvread.yuku.alkitab.base.model;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.yuku.alkitab.model.Version;
import com.minovex.kjvread.yuku.reader.DbReader;

/** Version in Digital Bible Platform.
* */


public class MVersionDBP extends MVersionPreset {

	private DBPVersion dbpVersion;
	
	public static final String SRC_DBP = "dbp";
	
	public static final String URL_DBP_DOWNLOAD = "http://dbt.io/text/verse?key=YOUR_DBP_API_KEY&v=2&dam_id=";
	public static final String URL_DBP_BOOK = "http://dbt.io/library/book?key=YOUR_DBP_API_KEY&v=2&dam_id=";

	public boolean cache_active;	
	public String filename;
	public String dam6;		

	public String getVersionId() {
		// The id is "dbp/" followed by preset_name.
		return SRC_DBP + "/" + preset_name;
	}
	
	@Override
	public Version getVersion() {
		if (!hasDataFile()) return null;
		
		// Built once on first use; later changes to locale, names or dam6 do not reach the cached
		// reader.
		if (dbpVersion == null) {
			dbpVersion = new DBPVersion(new DbReader(locale, shortName, longName, dam6));
		}
		return dbpVersion;
	}
	
	public void setActive(boolean value) {
		cache_active = value;
		S.getDb().setVersionActive(this, value);
	}

	@Override
	public boolean getActive() {
		return cache_active;
	}

	@Override
	public boolean hasDataFile() {
		// Matches on preset_name, so this only reports whether the version is listed among DBP
		// versions.
		for(MVersionDBP mvdbp : S.getDb().listVersionsFromDBP()) {
			if (mvdbp.preset_name.equals(this.preset_name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Get full http URL of the DBP verse text for the given dam id.
	 */
	public static String getDBPDownload(String dam_id) {
		return URL_DBP_DOWNLOAD + dam_id;
	}
	
	/**
	 * Get full http URL of the DBP book list for the given dam id (first 6 characters used).
	 */
	public static String getDBPBookDownload(String dam_id) {
		// dam_id must have at least six characters, else substring throws; "ABCDEFGH" becomes
		// "ABCDEF".
		return URL_DBP_BOOK + dam_id.substring(0, 6);
	}
}
