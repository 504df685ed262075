/*
 * Opens Products and waits for its three products to show in the grid. It checks the names, the
 * photo address and size, the saved copy used offline, the not-found case and which tap opens a
 * gallery.
 */
package com.lorrotec.ramonlocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.android.volley.toolbox.NetworkImageView;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class ProductsTest extends StubServerTest {

	private static final List<String> NAMES = Arrays.asList("Mortice Lock", "Door Handle", "Padlock");

	private GridView openProducts() throws InterruptedException {
		ActivityController<Products> controller = Robolectric.buildActivity(Products.class);
		MainThreadList names = new MainThreadList();
		// Swapped in before setup, so the screen's own adds land here and MainThreadList can flag
		// any made from another thread.
		ReflectionHelpers.setField(controller.get(), "nameList", names);
		final GridView grid = (GridView) controller.setup().get().findViewById(R.id.productsGallery);
		waitFor(() -> grid.getChildCount() == NAMES.size());
		// the grid's lists change on the main thread only, where the grid reads them
		assertFalse(names.changedOffMainThread);
		return grid;
	}

	@Test
	public void onlineShowsTheServersProductsAndSavesACopyThatOfflineShows() throws Exception {
		GridView grid = openProducts();
		assertEquals(NAMES, texts(grid, R.id.gridProductText));
		final NetworkImageView photo = (NetworkImageView) grid.getChildAt(0).findViewById(R.id.gridProductIcon);
		// NetworkImageView keeps its address in the private mUrl field, read here by reflection;
		// the path comes from the server's product row.
		assertEquals(server.url() + "images/products/mortice.png", ReflectionHelpers.getField(photo, "mUrl"));
		waitFor(() -> photo.getDrawable() != null);
		// 40 is the width of the photo file the server sends, so the image shown is the downloaded
		// one.
		assertEquals(40, photo.getDrawable().getIntrinsicWidth());
		String saved = new String(Files.readAllBytes(downloads("DemoStore/products.txt").toPath()));
		assertTrue(saved.contains("\"productsList\"") && saved.contains("Padlock"));

		goOffline();
		assertEquals(NAMES, texts(openProducts(), R.id.gridProductText));
	}

	@Test
	public void offlineWithoutACopyShowsNotFound() throws Exception {
		goOffline();
		Products activity = Robolectric.buildActivity(Products.class).setup().get();
		// With no network and no saved copy, the grid stays empty behind the dialog.
		assertEquals(0, ((GridView) activity.findViewById(R.id.productsGallery)).getChildCount());
		assertNotFoundDialog("Products were not found");
	}

	@Test
	public void aTapOnAProductsPhotoOpensItsGallery() throws Exception {
		GridView grid = openProducts();
		grid.getChildAt(1).findViewById(R.id.gridProductText).performClick();
		// peekNextStartedActivity leaves the queue as it is, so the icon tap's intent is the next
		// one read below.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		grid.getChildAt(1).findViewById(R.id.gridProductIcon).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Gallery.class.getName(), started.getComponent().getClassName());
		// The second product's gallery_id is 10, the gallery that GalleryTest shows as Door
		// Handles.
		assertEquals("10", started.getStringExtra("galleryID"));
	}
}
