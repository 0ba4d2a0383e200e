/* Stand-in for the update-check library's Callback (see AnyVersion). */
package com.netbirdtech.app.library.update;

public interface Callback {
	void onVersion(Version version);
}
