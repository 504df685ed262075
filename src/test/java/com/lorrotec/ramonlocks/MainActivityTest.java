/*
 * Builds the home screen with no server and runs the main looper's pending tasks so the grid lays
 * out. It then checks each cell's label, its icon resource and the screen its tap starts.
 */
package com.lorrotec.ramonlocks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeGridShowsSixSectionsAndATapOpensEach() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) activity.findViewById(R.id.gridLayout);
		assertEquals(Arrays.asList("About Us", "Products", "Gallery", "Distributors", "Enquiry", "Contact Us"),
				StubServerTest.texts(grid, R.id.gridText));

		int[] icons = { R.drawable.userinfoicon, R.drawable.products, R.drawable.gallery,
				R.drawable.shop, R.drawable.feedback, R.drawable.contactus };
		Class<?>[] screens = { AboutUs.class, Products.class, Gallery.class, Distributors.class,
				Feedback.class, ContactUs.class };
		// The three arrays follow the grid's order. getNextStartedActivity takes the intent off
		// the queue, so each pass sees only its own tap.
		for (int i = 0; i < 6; i++) {
			View cell = grid.getChildAt(i);
			ImageView icon = (ImageView) cell.findViewById(R.id.gridIcon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			cell.performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (screens[i] == Gallery.class) {
				// The home cell opens the gallery with id 0, the id that shows every photo.
				assertEquals("0", started.getStringExtra("galleryID"));
			}
		}
	}
}
