/*
 * Robolectric tests of the update check run when MainActivity starts, which reads version.json
 * from the feed. A version newer than the app's brings an AlertDialog with the update content and
 * broadcasts the Version; the dialog's buttons open the download URL or close it. A matching
 * version brings neither. UpdateDialog is also built directly, with a forced and an optional flag,
 * reporting its button presses to a recorder.
 */
package com.obnetro.apps.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netbirdtech.app.library.update.Version;
import com.netbirdtech.app.library.update.VersionReceiver;
import com.obnetro.apps.assistant.activity.MainActivity;
import com.obnetro.apps.assistant.activity.dialog.UpdateDialog;
import com.obnetro.apps.nxzx.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private Application app;
	/**
	 * Holds the text of each Version delivered to the receiver registered in setUp. JUnit makes a
	 * new test instance per test, so it starts empty.
	 */
	private final List<String> received = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Feed.reset();
		app = RuntimeEnvironment.getApplication();
		// Registered on the application for VersionReceiver.ACTION, so broadcasts from the update
		// check are caught.
		app.registerReceiver(new VersionReceiver() {
			@Override
			protected void onVersion(Version version) {
				received.add(version.toString());
			}
		}, new IntentFilter(VersionReceiver.ACTION));
	}

	/**
	 * The download URL, content and forceUpdate "0" stay fixed; only the version varies. Returns
	 * the latest alert dialog after things settle, or null when none was shown.
	 */
	private AlertDialog startWithServerVersion(String version) throws Exception {
		Feed.put("version.json", "{\"version\": \"" + version + "\", \"downloadUrl\": \"http://dl.example/app.apk\","
				+ " \"forceUpdate\": \"0\", \"updateContent\": \"修复问题\"}");
		Robolectric.buildActivity(MainActivity.class).setup();
		Feed.settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newVersionShowsTheUpdateDialogAndIsBroadcast() throws Exception {
		AlertDialog dialog = startWithServerVersion("2.0");
		assertTrue(dialog.isShowing());
		assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
		assertEquals(1, received.size());
		assertTrue(received.get(0).contains("version=2.0"));

		// The positive button starts a view intent for the download URL, read from the
		// application's started-activity queue after the looper runs.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://dl.example/app.apk", view.getDataString());
	}

	@Test
	public void laterClosesTheDialog() throws Exception {
		AlertDialog dialog = startWithServerVersion("2.0");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void sameVersionAsksNothing() throws Exception {
		// 1.0 matches the app's own version, so there is no dialog and no broadcast.
		assertNull(startWithServerVersion("1.0"));
		assertTrue(received.isEmpty());
	}

	/**
	 * Names of recorder callbacks, in call order.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final UpdateDialog.InterActiveToActivity recorder = new UpdateDialog.InterActiveToActivity() {
		@Override
		public void closeDialog() {
			calls.add("close");
		}

		@Override
		public void confirm() {
			calls.add("confirm");
		}
	};

	@Test
	public void forcedUpdateDialogOffersOnlyItsOneButton() {
		// Flag "1" hides the two-button row and shows the single button, which calls closeDialog.
		UpdateDialog dialog = new UpdateDialog(app, recorder, "必须更新", "1");
		assertEquals(View.GONE, dialog.findViewById(R.id.buttondistrict).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttondistrict1).getVisibility());
		dialog.findViewById(R.id.confirm1).performClick();
		assertEquals("[close]", calls.toString());
	}

	@Test
	public void updateDialogConfirmsOrCloses() {
		UpdateDialog dialog = new UpdateDialog(app, recorder, "可以更新", "0");
		assertEquals("可以更新", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttondistrict).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.buttondistrict1).getVisibility());
		// With flag "0" both buttons are offered; confirm then cancel record confirm and close in
		// that order.
		dialog.findViewById(R.id.confirm).performClick();
		dialog.findViewById(R.id.cancle).performClick();
		assertEquals("[confirm, close]", calls.toString());
	}
}
