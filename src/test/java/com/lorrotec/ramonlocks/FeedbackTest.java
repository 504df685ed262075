/*
 * Drives the feedback form. fill opens a fresh Feedback screen, types the four values with one
 * field optionally left blank, and taps send. The tests then read the latest toast and the
 * enquiries the server recorded.
 */
package com.lorrotec.ramonlocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends StubServerTest {

	private static final int[] FIELDS = { R.id.feedbackName, R.id.feedbackPhone, R.id.feedbackEmail, R.id.feedbackText };
	private static final String[] VALUES = { "Asha Rao", "0123 456789", "asha@example.com", "Price of a brass lock?" };

	/**
	 * emptyField is the index into FIELDS that is left blank; -1 matches no index, so every field
	 * is filled.
	 */
	private Feedback fill(int emptyField) {
		Feedback activity = Robolectric.buildActivity(Feedback.class).setup().get();
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) activity.findViewById(FIELDS[i])).setText(i == emptyField ? "" : VALUES[i]);
		}
		activity.findViewById(R.id.btnSendFeedback).performClick();
		return activity;
	}

	@Test
	public void anEmptyFieldIsNamedAndNothingIsSent() throws Exception {
		String[] messages = { "Please enter your name!", "Please enter your phone!",
				"Please enter your email!", "Please enter your feedback!" };
		// Each round builds a new screen, so the latest toast is the one that round's click
		// raised; messages follows the order of FIELDS.
		for (int i = 0; i < FIELDS.length; i++) {
			fill(i);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
		}
		// Gives any request the clicks might have started time to reach the server before checking
		// that none did.
		Thread.sleep(500);
		assertTrue(server.enquiries.isEmpty());
	}

	@Test
	public void aFilledFormReachesTheServer() throws Exception {
		fill(-1);
		waitFor(() -> "Feedback sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Feedback sent successfully.", ShadowToast.getTextOfLatestToast());
		Map<String, String> expected = new LinkedHashMap<String, String>();
		expected.put("feedback_name", VALUES[0]);
		expected.put("feedback_phone", VALUES[1]);
		expected.put("feedback_email", VALUES[2]);
		expected.put("feedback_text", VALUES[3]);
		assertEquals(1, server.enquiries.size());
		assertEquals(expected, server.enquiries.get(0));
	}

	@Test
	public void aFormThatDoesNotReachTheServerIsToldAsNotSent() throws Exception {
		// With the server stopped before the click, the send fails and the error toast is the
		// first non-null toast.
		server.stop();
		fill(-1);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Feedback could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());
	}
}
