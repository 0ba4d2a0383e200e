package com.obnetro.apps.assistant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obnetro.apps.nxzx.R;

import feed.FeedServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowDialog;

/** Serves each test's own data through the feed stand-in on 127.0.0.1, with AppConfig pointed at it. */
public final class Feed {
	private static File dir;
	private static String base;
	private static volatile CountDownLatch hold;
	private static final AtomicInteger held = new AtomicInteger();

	/** Empties the served folder and points AppConfig's URLs at the server. */
	public static void reset() throws Exception {
		if (base == null) {
			dir = Files.createTempDirectory("feed").toFile();
			final FeedServer feed = new FeedServer(dir);
			base = FeedServer.serve(exchange -> {
				CountDownLatch gate = hold;
				try {
					if (gate != null) {
						held.incrementAndGet();
						gate.await(5, TimeUnit.SECONDS);
						held.decrementAndGet();
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				feed.handle(exchange);
			});
		}
		hold = null;
		for (File file : dir.listFiles()) {
			file.delete();
		}
		FeedServer.pointAppConfig(base);
	}

	/**
	 * Holds the answers back until release(), as a slower network would. Returns the gate, which
	 * still holds the requests that reached it once a later hold() sets up the next one.
	 */
	public static CountDownLatch hold() {
		return hold = new CountDownLatch(1);
	}

	/** The requests waiting at a gate. */
	public static int held() {
		return held.get();
	}

	public static void release() {
		hold.countDown();
	}

	public static void put(String name, String body) throws Exception {
		Files.write(new File(dir, name).toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	public static void remove(String name) {
		new File(dir, name).delete();
	}

	/** Lets the network callbacks run until the condition holds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Lets the network callbacks run for a while. */
	public static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A horizontal swipe across the view, from fromX to toX. */
	public static void swipe(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/** Taps the list's row at position, once earlier touches have settled, and returns the rows it clicked. */
	public static List<Integer> tap(AbsListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final List<Integer> clicked = new ArrayList<Integer>();
		list.setOnItemClickListener((parent, view, row, id) -> clicked.add(row));
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, child.getLeft() + 5, child.getTop() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, child.getLeft() + 5, child.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return clicked;
	}

	/** The content text of the latest dialog while it shows one, else null. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		CharSequence text = ((TextView) dialog.findViewById(R.id.content_text)).getText();
		return text.length() == 0 ? null : text.toString();
	}

	/** Waits until the latest dialog shows the given content text. */
	public static void awaitDialog(final String text) throws Exception {
		await(() -> text.equals(dialogText()));
	}
}
