/*
 * Opens Gallery for a gallery id and waits until the grid holds the expected number of photos. It
 * checks the header, the descriptions, the saved copy that an offline open reads, the not-found
 * dialog and the intent a tapped thumbnail starts.
 */
package com.lorrotec.ramonlocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class GalleryTest extends StubServerTest {

	private Gallery openGallery(String galleryID, final int photos) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery.class).putExtra("galleryID", galleryID);
		ActivityController<Gallery> controller = Robolectric.buildActivity(Gallery.class, intent);
		MainThreadList descriptions = new MainThreadList();
		// Set on the activity before setup runs onCreate, so the screen fills this list rather
		// than its own.
		ReflectionHelpers.setField(controller.get(), "textList", descriptions);
		Gallery activity = controller.setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridGallery);
		// waitFor gives up quietly when time runs out, so a wrong count shows up as a failed
		// assert below, not here.
		waitFor(() -> grid.getChildCount() == photos);
		// the grid's lists change on the main thread only, where the grid reads them
		assertFalse(descriptions.changedOffMainThread);
		return activity;
	}

	private static String header(Gallery activity) {
		return ((TextView) activity.findViewById(R.id.galleryHeader)).getText().toString();
	}

	private static List<String> descriptions(Gallery activity) {
		return texts((GridView) activity.findViewById(R.id.gridGallery), R.id.gridGalleryText);
	}

	@Test
	public void onlineShowsOnlyItsPhotosUnderItsNameAndSavesACopyThatOfflineShows() throws Exception {
		Gallery activity = openGallery("3", 2);
		assertEquals("Mortice Locks", header(activity));
		assertEquals(Arrays.asList("Brass mortice lock", "Steel mortice lock"), descriptions(activity));
		// The online open writes the server's JSON to GalleryCache/gallery_3.txt in Downloads; the
		// second open reads it after goOffline.
		String saved = new String(Files.readAllBytes(downloads("GalleryCache/gallery_3.txt").toPath()));
		assertTrue(saved.contains("\"galleryPhotos\"") && saved.contains("steel.png"));

		goOffline();
		activity = openGallery("3", 2);
		assertEquals("Mortice Locks", header(activity));
		assertEquals(Arrays.asList("Brass mortice lock", "Steel mortice lock"), descriptions(activity));
	}

	@Test
	public void idZeroShowsEveryPhotoTitledGalleryAndOtherIdsTheirName() throws Exception {
		// Id 0 asks the server for every photo, five in its data, and the header reads Gallery
		// instead of one gallery's name.
		Gallery activity = openGallery("0", 5);
		assertEquals("Gallery", header(activity));
		activity = openGallery("10", 2);
		assertEquals("Door Handles", header(activity));
		assertEquals(Arrays.asList("Lever handle", "Round knob"), descriptions(activity));
	}

	@Test
	public void offlineWithoutACopyShowsNotFound() {
		goOffline();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery.class).putExtra("galleryID", "3");
		// Checked straight after setup with no waitFor, so the dialog must be up once setup
		// returns.
		Robolectric.buildActivity(Gallery.class, intent).setup();
		assertNotFoundDialog("Gallery was not found");
	}

	@Test
	public void aTapOnAThumbnailOpensItFullScreen() throws Exception {
		Gallery activity = openGallery("3", 2);
		((GridView) activity.findViewById(R.id.gridGallery)).getChildAt(1).findViewById(R.id.gridGalleryIcon).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryImage.class.getName(), started.getComponent().getClassName());
		assertEquals(server.url() + "images/gallery/mortice/steel.png", started.getStringExtra("imageURL"));
		assertEquals("Steel mortice lock", started.getStringExtra("imageDescription"));
		assertEquals(1, started.getIntExtra("position", -1));
		assertEquals("3", started.getStringExtra("galleryID"));
	}
}
