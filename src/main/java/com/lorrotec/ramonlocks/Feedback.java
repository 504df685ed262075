/*
 * Collects an enquiry from four text fields and posts it to the server's feedback URL. A click
 * handler copies the fields into the activity's String fields, checks them in order, and starts
 * the nested AsyncTask only when all four are filled. The task reads those same fields on a
 * background thread to build a form-encoded POST and records whether the server answered with
 * status 200. Its result is shown in a toast after it finishes on the UI thread.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Feedback extends Activity {

	private EditText feedbackNameText;
	private EditText feedbackPhoneText;
	private EditText feedbackEmailText;
	private EditText feedbackTextText;
	/**
	 * Set from the EditTexts on each click and read later by the background task, so they hold the
	 * values of the most recent click.
	 */
	private String feedbackName;
	private String feedbackPhone;
	private String feedbackEmail;
	private String feedbackText;
	private Button btnSendFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + "robotoregular.ttf");
		TextView feedbackHeader = (TextView) findViewById(R.id.feedbackHeader);
		feedbackHeader.setTypeface(face);
		feedbackHeader.setText("Enquiry");
		
		feedbackNameText = (EditText) findViewById(R.id.feedbackName);
		feedbackPhoneText = (EditText) findViewById(R.id.feedbackPhone);
		feedbackEmailText = (EditText) findViewById(R.id.feedbackEmail);
		feedbackTextText = (EditText) findViewById(R.id.feedbackText);
		btnSendFeedback = (Button) findViewById(R.id.btnSendFeedback);

		btnSendFeedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				feedbackName = feedbackNameText.getText().toString();
				feedbackPhone = feedbackPhoneText.getText().toString();
				feedbackEmail = feedbackEmailText.getText().toString();
				feedbackText = feedbackTextText.getText().toString();
				
				// Only the first empty field is reported. For example, with both name and email
				// empty, only the name toast shows. A field holding only spaces is not empty and
				// passes.
				if (feedbackName.isEmpty()) {
					Toast toast = Toast.makeText(getApplicationContext(),"Please enter your name!",
											Toast.LENGTH_SHORT);
					toast.show();
				} else if (feedbackPhone.isEmpty()) {
					Toast toast = Toast.makeText(getApplicationContext(),"Please enter your phone!",
											Toast.LENGTH_SHORT);
					toast.show();
				} else if (feedbackEmail.isEmpty()) {
					Toast toast = Toast.makeText(getApplicationContext(),"Please enter your email!",
											Toast.LENGTH_SHORT);
					toast.show();
				} else if (feedbackText.isEmpty()) {
					Toast toast = Toast.makeText(getApplicationContext(),"Please enter your feedback!", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					try {
					String sendFeedbackURL = AppConstantHelper.sendFeedback;
					// A new task is created for each valid click, since an AsyncTask instance can
					// be executed only once.
					new sendFeedback()
					.execute(sendFeedbackURL);
					} catch (Exception e) {

					}
				}

			}
		});

	}

	/**
	 * Posts the current field values once to each URL given to execute. sent starts false for each
	 * new instance.
	 */
	public class sendFeedback extends AsyncTask<String, Void, Void> {
		private boolean sent = false;

		@Override
		protected Void doInBackground(String... urls) {
			try {
				for (String url : urls) {
					HttpClient client = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(url);

					// add POST parameters you need
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					// feedback_name, feedback_phone, feedback_email and feedback_text are the form
					// field names the server receives.
					nameValuePairs
							.add(new BasicNameValuePair("feedback_name", feedbackName));
					nameValuePairs
							.add(new BasicNameValuePair("feedback_phone", feedbackPhone));
					nameValuePairs
							.add(new BasicNameValuePair("feedback_email", feedbackEmail));
					nameValuePairs
							.add(new BasicNameValuePair("feedback_text", feedbackText));

					// The pairs are encoded as application/x-www-form-urlencoded; for example, a
					// name of "A B" is sent as feedback_name=A+B.
					UrlEncodedFormEntity data = new UrlEncodedFormEntity(
							nameValuePairs);
					httpPost.setEntity(data);
					// Blocks this background thread until the server answers or the request fails,
					// in which case the catch below takes over.
					HttpResponse response = client.execute(httpPost);
					StatusLine statusLine = response.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					// Only a 200 response counts as sent; other status codes are told as not sent.
					if (statusCode == 200) {
						sent = true;
						HttpEntity entity = response.getEntity();
						InputStream content = entity.getContent();

						BufferedReader reader = new BufferedReader(
								new InputStreamReader(content));
						reader.close();
					}

				}

			} catch (Throwable t) {
				// Any network or encoding failure ends here, is logged, and is told as not sent.
				Log.i("Feedback", "Thread Exception" + t);

			}

			return null;
		}
		

		protected void onProgressUpdate(String validValue) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Sending feedback, please wait!", Toast.LENGTH_SHORT);
			toast.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground; sent holds only after a 200 response.
			Toast toast = Toast.makeText(getApplicationContext(),
					sent ? "Feedback sent successfully." : "Feedback could not be sent. Please try again.", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
