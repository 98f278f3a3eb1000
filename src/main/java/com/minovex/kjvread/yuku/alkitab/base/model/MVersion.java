/*
 * Defines the abstract model for a Bible version, with shared display fields and a static lookup
 * that resolves a version id against the database lists held by S.getDb().
 */
package com.minovex.kjvread.yuku.alkitab.base.model;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.yuku.alkitab.model.Version;

import java.io.Serializable;

/** Root class for all versions.
* */
public abstract class MVersion implements Serializable {
	abstract public String getVersionId();
	abstract public Version getVersion();
	public String shortName;
	public String longName;
	public String description;
	public String locale;
	public int ordering;
	
	abstract public boolean hasDataFile();
	
	abstract public boolean getActive();
	
	public static MVersion getVersionFromVersionId(String versionId) {
		// A null id and the internal version's id both give null, so the internal version is never
		// returned here.
		if (versionId == null || MVersionInternal.getVersionInternalId().equals(versionId)) {
			return null;
		}
		
		// Such ids are matched only against listAllVersions; a match without a data file returns
		// null without checking the DBP list.
		if (versionId.contains("preset") || versionId.contains("file")) {
			for (MVersionDb mvDb : S.getDb().listAllVersions()) {
				if (mvDb.getVersionId().equals(versionId)) {
					if (mvDb.hasDataFile()) {
						return mvDb;
					} else {
						return null;
					}
				}
			}
			
			return null;
		}
		
		// Any other id is looked up among DBP versions by exact id.
		for (MVersionDBP mvdbp : S.getDb().listVersionsFromDBP()) {
			if (mvdbp.getVersionId().equals(versionId)) {
				return mvdbp;
			}
		}
		
		return null;

	}
}
