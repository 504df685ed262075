/*
 * Fills a product grid from a JSON product list, fetched over HTTP when a connection is reported
 * and otherwise read from a copy saved under the public Downloads directory. onCreate binds one
 * adapter to three parallel lists (image URL, name, gallery id) and then starts one of two
 * AsyncTasks. Each task shows the shared progress dialog, runs parseJSON on a background thread,
 * and refreshes the grid and dismisses the dialog when it finishes. parseJSON hands every entry to
 * the UI thread, so the lists only grow there. The online task also writes the fetched text to the
 * file the offline branch reads, so later offline views depend on an earlier successful online
 * load.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Products extends Activity {

	// Gallery Grid View variables
	private int columnWidth;
	private int mPhotoSize, mPhotoSpacing;
	private GridView gridView;
	private Utils utils;
	/**
	 * The three lists are parallel: the same index in each describes one product. The adapter
	 * holds these same list objects, so appends show up after a notify without building a new
	 * adapter.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> idsList = new ArrayList<String>();

	/**
	 * Set in onCreate before either task starts, because both tasks build their progress dialogs
	 * from it.
	 */
	public Context _context;
	/**
	 * Shared by both tasks, but only one task is started per onCreate, so only one dialog is
	 * created.
	 */
	private ProgressDialog pd;
	public boolean isConnected;
	private File filePath;
	/**
	 * Holds the array length from the most recent parse.
	 */
	int totalProducts;
	/**
	 * Shared field that the online task appends to. readLine strips line terminators, so the body
	 * is saved and parsed as one joined line, which JSON still accepts.
	 */
	final StringBuilder builder = new StringBuilder();

	private ProductsListAdapter adapter; // Internet + cache
	/**
	 * An AsyncTask instance can run only once, so each of these instances supports a single
	 * execute call.
	 */
	public getProductsList getProducts = new getProductsList();
	public getProductsListOffline getProductsOffline = new getProductsListOffline();

	/**
	 * The title and message given here are replaced by the arguments of every displayDialog call.
	 */
	ShowAlertDialog alertDialog = new ShowAlertDialog(Products.this,
			"Buddy Zone", "Test Message", true);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/robotoregular.ttf");
		TextView productsHeader = (TextView) findViewById(R.id.productsHeader);
		productsHeader.setTypeface(face);
		productsHeader.setText("Products");

		_context = Products.this;

		connectionDetector cm = new connectionDetector(Products.this);
		isConnected = cm.isConnectingToInternet();

		// Both branches build their paths under this directory, so the save and read locations
		// match.
		filePath = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		if (!isConnected) {
			// -----------------OFFLINE------------------

			File directory = new File(filePath.getAbsolutePath()
					+ File.separator + "DemoStore");
			if (!directory.exists()) {
				directory.mkdirs();
			}

			gridView = (GridView) findViewById(R.id.productsGallery);

			utils = new Utils(Products.this);

			adapter = new ProductsListAdapter(getApplicationContext(),
					Products.this, imageList, nameList, idsList);
			gridView.setAdapter(adapter);

			String inPath = filePath.getAbsolutePath() + File.separator
					+ "DemoStore";
			// The path ends as <Downloads>/DemoStore/products.txt, the same file the online task
			// writes.
			inPath = inPath + File.separator;
			inPath = inPath + "products.txt";

			// getting data from the sdcard
			// Any failure here, such as a missing cache file, shows the alert and starts no task,
			// leaving the grid empty.
			try {
				// The saved file's contents are passed as the single string that the offline task
				// parses.
				getProductsOffline.execute(Utils.readSavedCopy(inPath));
			} catch (Exception e) {
				alertDialog
						.displayDialog(
								"Demo Store",
								"Products were not found on your device. Please connect to internet and try again.",
								false);
			}
		} else {

			// -----------------ONLINE--------------------

			File directory = new File(filePath.getAbsolutePath()
					+ File.separator + "DemoStore");
			if (!directory.exists()) {
				directory.mkdirs();
			}

			gridView = (GridView) findViewById(R.id.productsGallery);

			utils = new Utils(Products.this);

			adapter = new ProductsListAdapter(getApplicationContext(),
					Products.this, imageList, nameList, idsList);
			gridView.setAdapter(adapter);

			String urlPassed = AppConstantHelper.getProducts;
			getProducts.execute(urlPassed);

		}

	}

	public class getProductsList extends AsyncTask<String, Void, Void> {
		/**
		 * Becomes true once a 200 response has been saved and passed to parseJSON. parseJSON
		 * catches its own errors, so a malformed body still counts as loaded.
		 */
		private boolean loaded = false;

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(_context);
			pd.setTitle("Connecting...");
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected Void doInBackground(String... urls) {
			try {

				for (String url : urls) {
					HttpClient client = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(url);
					// execute request
					HttpResponse response = client.execute(httpGet);
					StatusLine statusLine = response.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					// Any other status skips the body, leaves loaded false, and leads to the
					// failure alert.
					if (statusCode == 200) {
						HttpEntity entity = response.getEntity();
						InputStream content = entity.getContent();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(content));
						String line;
						while ((line = reader.readLine()) != null) {
							builder.append(line);
						}
						reader.close();

						// storing the JSON string into sdcard if offline
						// access needed
						String outPath = filePath.getAbsolutePath()
								+ File.separator + "DemoStore";
						outPath = outPath + File.separator;
						outPath = outPath + "products.txt";
						// The file is overwritten, and it is written before parsing, so it holds
						// the raw body even when parsing later fails.
						OutputStream os = new FileOutputStream(outPath);
						try {
							os.write(builder.toString().getBytes());
						} finally {
							os.close();
						}
						parseJSON(builder.toString());
						loaded = true;
					}
				}
			} catch (Throwable t) {
				// Failures are logged; onPostExecute still runs, dismisses the dialog and tells them.
				Log.i("Products", "Thread Exception" + t);
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread after the runnables that fill the lists.
			adapter.notifyDataSetChanged();
			if (pd != null) {
				pd.dismiss();
			}
			if (!loaded) {
				alertDialog.displayDialog("Demo Store",
						"Products could not be loaded. Please check your connection and try again.", false);
			}
		}
	}

	/**
	 * Unlike the online task, this task keeps no success flag, so a parse failure leaves the grid
	 * empty and shows no alert.
	 */
	public class getProductsListOffline extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(_context);
			pd.setTitle("Connecting...");
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected Void doInBackground(String... productsPassedJSON) {
			try {

				for (String productsJSON : productsPassedJSON) {
					parseJSON(productsJSON);
				}
			} catch (Throwable t) {
				Log.i("Products", "Thread Exception" + t);
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			adapter.notifyDataSetChanged();
			if (pd != null) {
				pd.dismiss();
			}
		}
	}

	/**
	 * Runs on the calling task's background thread. optString returns an empty string for missing
	 * keys. If productsList is absent, optJSONArray returns null, so length() throws; the catch
	 * below handles it and the lists stay unchanged.
	 */
	public void parseJSON(String dataReceived) {

		try {

			JSONObject jsonRootObject = new JSONObject(dataReceived);

			JSONArray jsonMainNode = jsonRootObject
					.optJSONArray("productsList");

			int lengthJsonArr = jsonMainNode.length();
			totalProducts = lengthJsonArr;

			for (int i = 0; i < lengthJsonArr; i++) {
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

				String productNameObj = jsonChildNode
						.optString("product_name");
				String productPhotoPathObj = jsonChildNode
						.optString("product_photo_path");
				String productPhotoObj = jsonChildNode
						.optString("product_photo");
				String galleryIDObj = jsonChildNode.optString("gallery_id");
				// For example, a photo path of "shoes" and a photo of "a.jpg" give imageBaseURL +
				// "shoes/a.jpg".
				String imageURL = AppConstantHelper.imageBaseURL
						+ productPhotoPathObj + "/" + productPhotoObj;

				// The grid's lists change on the UI thread only, each change with its notify.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imageList.add(imageURL);
						nameList.add(productNameObj);
						idsList.add(galleryIDObj);
						// The grid is refreshed after each product is added, so items appear one
						// by one as the runnables run.
						adapter.notifyDataSetChanged();
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
