/* Stand-in for the update-check library's Version record (see AnyVersion). */
package com.netbirdtech.app.library.update;

import java.io.Serializable;

public class Version implements Serializable {
	final String version, downloadUrl, forceUpdate, updateContent;

	Version(String version, String downloadUrl, String forceUpdate, String updateContent) {
		this.version = version;
		this.downloadUrl = downloadUrl;
		this.forceUpdate = forceUpdate;
		this.updateContent = updateContent;
	}

	@Override
	public String toString() {
		return "Version{version=" + version + ", downloadUrl=" + downloadUrl + ", forceUpdate=" + forceUpdate
				+ ", updateContent=" + updateContent + "}";
	}
}
