/* Stand-in for the update-check library's NotifyStyle (see AnyVersion). */
package com.netbirdtech.app.library.update;

public enum NotifyStyle {
	Dialog
}
