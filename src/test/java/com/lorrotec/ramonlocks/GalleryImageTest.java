/*
 * Opens GalleryImage with the extras the gallery grid passes, on the second photo of gallery 3,
 * and waits for the pager to settle. It then checks the pages, the saved copy, the offline cases
 * and pinch zoom, using touch events built with MotionEvent.obtain.
 */
package com.lorrotec.ramonlocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class GalleryImageTest extends StubServerTest {

	/** GalleryImage started as GridGalleryAdapter starts it, on the second photo of gallery 3. */
	private GalleryImage startOnSecondPhotoOfGallery3() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryImage.class)
				.putExtra("imageURL", server.url() + "images/gallery/mortice/steel.png")
				.putExtra("imageDescription", "Steel mortice lock").putExtra("position", 1)
				.putExtra("galleryID", "3");
		ActivityController<GalleryImage> controller = Robolectric.buildActivity(GalleryImage.class, intent);
		// The list must be swapped in before setup runs onCreate, so every add the screen makes
		// goes through MainThreadList.
		ReflectionHelpers.setField(controller.get(), "textList", new MainThreadList());
		return controller.setup().get();
	}

	private ViewPager openSecondPhotoOfGallery3() throws InterruptedException {
		GalleryImage activity = startOnSecondPhotoOfGallery3();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.galleryImagePager);
		// Waits until the pager shows item 1 and its page is laid out, since currentPage gives
		// null before that.
		waitFor(() -> pager.getCurrentItem() == 1 && currentPage(pager) != null);
		// the pager's lists change on the main thread only, where the pager reads them
		assertFalse(((MainThreadList) ReflectionHelpers.getField(activity, "textList")).changedOffMainThread);
		return pager;
	}

	/** The page of the current item, laid out at its position times the pager's width. */
	private static View currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Before layout the width is 0, and 1 times 0 would then match a page at left 0; the
			// width check rules that out. With a width of 480, item 1 is the page at left 480.
			if (pager.getWidth() > 0 && page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return page;
			}
		}
		return null;
	}

	private static String description(View page) {
		return ((TextView) page.findViewById(R.id.lockName)).getText().toString();
	}

	@Test
	public void onlineShowsTheGallerysPhotosOnTheTappedOne() throws Exception {
		ViewPager pager = openSecondPhotoOfGallery3();
		assertEquals(2, pager.getAdapter().getCount());
		View page = currentPage(pager);
		assertEquals("Steel mortice lock", description(page));
		final TouchImageView photo = (TouchImageView) page.findViewById(R.id.lockImage);
		// the loading stub is 32 pixels wide, the stand-in server's photo 60
		waitFor(() -> photo.getDrawable().getIntrinsicWidth() == 60);
		assertEquals(60, photo.getDrawable().getIntrinsicWidth());
		// The online load also writes a gallery_3.txt under Downloads.
		assertTrue(downloads("ExampleBrand/gallery_3.txt").isFile());
	}

	@Test
	public void offlineShowsTheSavedCopyOnTheTappedPhoto() throws Exception {
		// The first open, while online, saves the copy that the second open reads after goOffline.
		openSecondPhotoOfGallery3();
		goOffline();
		ViewPager pager = openSecondPhotoOfGallery3();
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Steel mortice lock", description(currentPage(pager)));
	}

	@Test
	public void offlineWithoutACopyShowsNotFound() throws Exception {
		goOffline();
		startOnSecondPhotoOfGallery3();
		assertNotFoundDialog("Gallery was not found");
	}

	@Test
	public void spreadingTwoFingersZoomsThePhotoAroundThem() throws Exception {
		TouchImageView photo = (TouchImageView) currentPage(openSecondPhotoOfGallery3()).findViewById(R.id.lockImage);
		Matrix before = new Matrix(photo.getImageMatrix());
		// two fingers 100 pixels apart around (150, 150) spread to 300 apart
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 100, 0));
		// The pointer index sits in the action's upper bits, so this marks finger 1 as the one
		// going down.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100, 200));
		for (int step = 1; step <= 5; step++) {
			// At step 5 the fingers are at 0 and 300, three times their first distance, with the
			// midpoint still at (150, 150).
			photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, 100 - 20 * step, 200 + 20 * step));
		}
		Matrix after = photo.getImageMatrix();
		// mapRadius(1) gives how much the matrix scales a length of 1, so the zoom must more than
		// double.
		assertTrue(after.mapRadius(1) > 2 * before.mapRadius(1));
		// the point of the photo that was between the fingers stays there
		float[] point = { 150, 150 };
		Matrix inverse = new Matrix();
		// The inverse of before takes the screen point back to the photo's own point; after then
		// maps that point to where it is shown now.
		before.invert(inverse);
		inverse.mapPoints(point);
		after.mapPoints(point);
		assertEquals(150, point[0], 1);
		assertEquals(150, point[1], 1);
	}

	/** Finger 0 at (first, first) and finger 1 at (second, second). */
	private static MotionEvent touch(int action, int fingers, float first, float second) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = coords[i].y = i == 0 ? first : second;
		}
		long now = SystemClock.uptimeMillis();
		// Both times are now. The 1, 1 are the x and y precision, and the zeros leave meta state,
		// buttons, device, edge flags, source and flags unset.
		return MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
