/*
 * The launcher activity is found through the package manager's launch intent and built by class
 * name via reflection. Services the launch started are then created and run in turn. print walks
 * the visible view tree: an adapter view becomes one line per row, a text view its text, a web
 * view its last loaded URL, and any other group has its children walked.
 */
package com.obnetro.apps.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obnetro.apps.nxzx.R;

import feed.FeedServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (outside the default test set): serves the feed from 127.0.0.1, points AppConfig at
 * it, launches the manifest's launcher activity and prints what its screen shows. With -Dopen=ID
 * it clicks that home button and prints the screen it opens; -Dfeed=FOLDER serves another folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The feed folder defaults to stubs/feed/data, resolved against the directory the test
		// runs in.
		String base = new FeedServer(new File(System.getProperty("feed", "stubs/feed/data"))).start();
		FeedServer.pointAppConfig(base);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		// Robolectric only records started services. This loop drains that queue, running create
		// and startCommand on each, so a service started by another service during the loop is
		// picked up as well.
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
					service).create().startCommand(0, 1);
		}
		Feed.settle();
		print(home);
		for (View window : FloatWindowTest.windows()) {
			System.out.println("== floating window");
			print(window, "  ");
		}
		String open = System.getProperty("open");
		if (open != null) {
			// The property is read by reflection as a field name of R.id; an unknown name throws
			// NoSuchFieldException and fails the run.
			home.findViewById(R.id.class.getField(open).getInt(null)).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			if (next != null) {
				Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				Feed.settle();
				print(screen);
			} else {
				Feed.settle();
				print(home);
			}
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog]");
			print(dialog.getWindow().getDecorView(), "    ");
		}
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// This check comes before the ViewGroup branch because every AdapterView is a ViewGroup.
		// Rows are built from the adapter with a null convertView, so rows that are off screen are
		// printed too, up to 30.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < Math.min(adapter.getCount(), 30); i++) {
				String row = texts(adapter.getView(i, null, (ViewGroup) view)).trim();
				if (!row.isEmpty()) {
					System.out.println(indent + "- " + row);
				}
			}
		} else if (view instanceof TextView) {
			if (((TextView) view).getText().length() > 0) {
				System.out.println(indent + ((TextView) view).getText());
			}
		} else if (view instanceof WebView) {
			System.out.println(indent + "[web page] " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		} else if (view instanceof TextView) {
			return ((TextView) view).getText() + "  ";
		}
		StringBuilder row = new StringBuilder();
		// Joins a row's visible texts, each followed by two spaces; a view that is neither a
		// TextView nor a ViewGroup adds nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			row.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return row.toString();
	}
}
