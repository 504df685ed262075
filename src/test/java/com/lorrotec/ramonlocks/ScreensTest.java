/*
 * Builds the text screens, the dialog helper and the screen-size helper without any server, and
 * checks what each puts on screen.
 */
package com.lorrotec.ramonlocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The text screens, the dialog and the screen size. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void aboutUsShowsTheCompanyTextInTheBundledFont() {
		AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
		assertEquals("About Us", ((TextView) activity.findViewById(R.id.aboutUsHeader)).getText().toString());
		TextView text = (TextView) activity.findViewById(R.id.aboutUs);
		assertTrue(text.getText().toString().startsWith("NORTHWIND HARDWARE WORKS, made a humble beginning"));
		// Not the default typeface, so the screen set a font of its own on the text.
		assertNotSame(Typeface.DEFAULT, text.getTypeface());
	}

	@Test
	public void contactUsShowsTheContactText() {
		ContactUs activity = Robolectric.buildActivity(ContactUs.class).setup().get();
		assertEquals("Contact Us", ((TextView) activity.findViewById(R.id.contactUsHeader)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.contactUs)).getText().toString().contains("Phone: "));
	}

	@Test
	public void distributorsLoadsTheDistributorsPage() {
		Distributors activity = Robolectric.buildActivity(Distributors.class).setup().get();
		assertEquals("Distributors", ((TextView) activity.findViewById(R.id.distributorsHeader)).getText().toString());
		WebView web = (WebView) activity.findViewById(R.id.distributorsWebView);
		// Robolectric's WebView records the last URL given to it without fetching it, so no
		// network is touched.
		assertEquals("http://www.kestrel.example/main/cont/distributors/completelist.html",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void dialogShowsTitleMessageStatusIconAndOk() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShowAlertDialog dialog = new ShowAlertDialog(activity, "Buddy Zone", "Test Message", true);
		// With title Sent and status true, the dialog shows the constructor's message and the
		// success icon.
		dialog.displayDialog("Sent", null, true);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown.isShowing());
		assertEquals("Sent", shadowOf(shown).getTitle().toString());
		assertEquals("Test Message", shadowOf(shown).getMessage().toString());
		assertEquals("OK", shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The icon id is read by reflection from the dialog's internal controller fields.
		assertEquals(R.drawable.success, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(shown, "mAlert"), "mIconId"));

		// A null title still shows Sent, the first call's title, and false switches the icon to
		// failed.
		dialog.displayDialog(null, "Failed", false);
		shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sent", shadowOf(shown).getTitle().toString());
		assertEquals(R.drawable.failed, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(shown, "mAlert"), "mIconId"));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void screenDimentionsHoldTheDisplaySize() {
		AppConstantHelper helper = new AppConstantHelper();
		// getScreenDimentions fills screenWidth and screenHeight, so it must run before they are
		// read.
		helper.getScreenDimentions(RuntimeEnvironment.getApplication());
		assertEquals(480, helper.screenWidth);
		assertEquals(800, helper.screenHeight);
	}
}
