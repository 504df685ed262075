/*
 * Base for the Robolectric tests that need a server: each test gets a new WebServerStub that the
 * app is pointed at and that is stopped afterwards. It also has helpers to wait for background
 * work, go offline, check the not-found dialog and read grid texts.
 */
package com.lorrotec.ramonlocks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs each test against its own stand-in web server, with the app pointed at it as AppStart does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {

	protected WebServerStub server;

	@Before
	public void startServer() throws Exception {
		server = new WebServerStub(0);
		AppStart.pointAppAt(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the background work and the main looper run until done holds, for 10 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The sleep lets the real background threads move on; idleFor then runs whatever they
		// posted to the main looper and advances its clock 200 ms. A done that never holds ends
		// the loop after 100 rounds without failing.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	/** Takes the network away: no active network, and the server is gone. */
	void goOffline() {
		// Stopping the server as well makes requests fail even from code that does not check the
		// connection first.
		server.stop();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The latest dialog shows and its message starts with messageStart. */
	static void assertNotFoundDialog(String messageStart) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(messageStart));
	}

	/** A list that notes whether it was ever added to off the main thread. */
	static class MainThreadList extends ArrayList<String> {
		boolean changedOffMainThread;

		@Override
		public boolean add(String item) {
			// The |= keeps the flag true once any add has come from another thread.
			changedOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
			return super.add(item);
		}
	}

	static File downloads(String name) {
		// The Downloads folder, under which the screens keep their saved copies.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
	}

	/** The texts of the views with the given id in each child of the grid, in order. */
	static List<String> texts(ViewGroup grid, int textId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			texts.add(((TextView) grid.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
