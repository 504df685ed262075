/*
 * Starts the main screen under Robolectric against a WebServerStub on a free loopback port, then
 * idles the main looper. It prints each home-grid label and stops the server.
 */
package com.lorrotec.ramonlocks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: runs it under Robolectric, its host, against the stand-in web server in
 * stubs/. Run by the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Points every server address of the app at the stand-in, so no run reaches the maker's host. */
	static void pointAppAt(WebServerStub server) {
		// The fields are static, so they must be set before any screen reads them. websiteURL goes
		// first because the three script addresses below are built from it.
		AppConstantHelper.imageBaseURL = server.url();
		AppConstantHelper.websiteURL = server.url() + "json/";
		AppConstantHelper.getGallery = AppConstantHelper.websiteURL + "getGallery.php";
		AppConstantHelper.getProducts = AppConstantHelper.websiteURL + "getProducts.php";
		AppConstantHelper.sendFeedback = AppConstantHelper.websiteURL + "sendFeedback.php";
	}

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; url() then reports it.
		WebServerStub server = new WebServerStub(0);
		pointAppAt(server);
		System.out.println("stand-in web server at " + server.url());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks posted to the main thread during setup, so the grid has laid out its
		// cells.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) activity.findViewById(R.id.gridLayout);
		System.out.println("home grid shows " + grid.getChildCount() + " sections:");
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.gridText)).getText());
		}
		server.stop();
	}
}
