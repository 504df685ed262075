/*
 * Fills a photo grid for one gallery id taken from the launching intent's galleryID extra. When
 * online, it fetches the gallery JSON, saves a copy under the public Downloads folder, and parses
 * it. When offline, it reads that saved copy back and parses it instead. Both paths go through
 * parseJSON, which posts each photo's URL and description to the UI thread, appends them to the
 * lists given to the adapter, and then sets the header title. The two AsyncTasks are single field
 * instances, so each can run only once per activity.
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
import java.io.IOException;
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

public class Gallery extends Activity { 
	
	private Utils utils;
	/**
	 * Passed to the adapter. parseJSON appends to this list and textList in step, on the UI
	 * thread, so index i in both refers to the same photo.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	private ArrayList<String> textList = new ArrayList<String>();
	private GridGalleryAdapter adapter;
	private GridView gridView;
	public Context _context;
	private int columnWidth;
	private ProgressDialog pd;
	public Typeface face;
	private int mPhotoSize;
	private int mPhotoSpacing;
	String galleryID;
	public TextView galleryHeader;
	private String galleryName;
	private File filePath;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);	
		
		connectionDetector cm = new connectionDetector(this);
		// isConnected is read only here. It chooses between the offline branch, which reads the
		// saved copy, and the online branch, which fetches from the server.
		isConnected = cm.isConnectingToInternet();
		_context = this;				
		// Saved gallery copies live in a folder under the shared public Downloads directory.
		// Whichever branch runs first creates the folder if it is missing.
		filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		face = Typeface.createFromAsset(getAssets(), "fonts/" + "robotoregular.ttf");
		galleryHeader = (TextView) findViewById(R.id.galleryHeader);
	    galleryHeader.setTypeface(face);
		galleryHeader.setText("Please Wait...");	
			
		if (! isConnected) {  						  
			File directory = new File(filePath.getAbsolutePath() + File.separator + AppConstantHelper.TEMP_DIRECTORY);

			if(!directory.exists()){
				directory.mkdirs();
			}  
			
			gridView = (GridView) findViewById(R.id.gridGallery);
			utils = new Utils(this);
			// getExtras() returns null when the intent has no extras, so whoever starts this
			// activity must put galleryID into the intent.
			galleryID = getIntent().getExtras().getString("galleryID");						
			
			// Initilizing Grid View		  
			adapter = new GridGalleryAdapter(getApplicationContext(), this, imageList, textList, galleryID);
			// The grid shows entries only as parseJSON fills imageList and textList on the UI
			// thread and calls notifyDataSetChanged.
			gridView.setAdapter(adapter);
			
			try {	            
				// The saved file is read here on the UI thread, and only its text is passed to the
				// task for parsing. An exception from the read goes to the catch below, which
				// shows the alert instead of starting the task.
				getGalleryOffline.execute(readSavedGallery(filePath.getAbsolutePath() + File.separator + AppConstantHelper.TEMP_DIRECTORY, galleryID));
			} catch (Exception e) {								
				alertDialog.displayDialog("Kestrel Hardware", "Gallery was not found on your device. Please connect to internet and try again.", false);				
			}			
		} else {			
			File directory = new File(filePath.getAbsolutePath() + File.separator + AppConstantHelper.TEMP_DIRECTORY);

			if(!directory.exists()){
				directory.mkdirs();    
			}  
			
			gridView = (GridView) findViewById(R.id.gridGallery);
			utils = new Utils(this);
			galleryID = getIntent().getExtras().getString("galleryID");						
			
			// Initilizing Grid View		  
			adapter = new GridGalleryAdapter(getApplicationContext(), this, imageList, textList, galleryID);
			gridView.setAdapter(adapter);
			
			String urlPassed = AppConstantHelper.getGallery;
			// Id "0" sends no query. For example, id "7" requests getGallery.php?gallery_id=7.
			if (!"0".equals(galleryID)){
				urlPassed += "?gallery_id=" + galleryID;
			}	
			getGallery.execute(urlPassed);			
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adapter.stop() runs when the activity is destroyed; both branches of onCreate assign
		// adapter before this point.
		adapter.stop();
	}

	/**
	 * Fetches, saves and parses gallery JSON from each URL passed to execute. A progress dialog
	 * that cannot be cancelled covers the screen until onPostExecute.
	 */
	public class getProductsGallery extends AsyncTask<String, Void, Void> {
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
												
							HttpClient httpClient = new DefaultHttpClient();
							HttpGet httpGet = new HttpGet(url);
							HttpResponse response = httpClient.execute(httpGet);
							StatusLine statusLine = response.getStatusLine();
							int statusCode = statusLine.getStatusCode();
							if (statusCode == 200) {
								HttpEntity entity = response.getEntity();
								InputStream content = entity.getContent();
							
								BufferedReader reader = new BufferedReader(
										new InputStreamReader(content));
								// builder is a field, so every line read here is appended to the
								// same text. readLine drops line breaks, so the lines are joined
								// with nothing between them.
								String line;
								
								while ((line = reader.readLine()) != null) {
									builder.append(line);
								}
								reader.close();
								
								// The copy is named by galleryID, so the offline branch finds it
								// by the same id. It is written only after a 200 response, and
								// before parsing.
								String outPath = savedGalleryPath(filePath.getAbsolutePath() + File.separator + AppConstantHelper.TEMP_DIRECTORY, galleryID);
								OutputStream os = new FileOutputStream(outPath);
								
								try {
									// getBytes() encodes the joined text with the platform default
									// charset.
									os.write(builder.toString().getBytes());
								} finally {
									os.close();
								}
								parseJSON(builder.toString());						
								// parseJSON catches its own exceptions, so reaching this line
								// depends only on the request, the read and the file write
								// succeeding.
								loaded = true;
						}
					}				
																
				} catch (Throwable t) {
					// The failure is logged. onPostExecute dismisses the dialog and tells it,
					// leaving the grid empty or partly filled.
					Log.i("Gallery", "Thread Exception" + t);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Refreshes the grid with whatever parseJSON posted, then dismisses the dialog
				// whether or not the fetch succeeded.
				adapter.notifyDataSetChanged();
				if (pd != null) {
					pd.dismiss();
				}
				if (!loaded) {
					alertDialog.displayDialog("Kestrel Hardware", "Gallery could not be loaded. Please check your connection and try again.", false);
				}
			}
		}		
	
		/**
		 * Parses text that onCreate has already read from the saved copy. Parsing runs off the UI
		 * thread, and parseJSON posts each list change back to it. Unlike the online task, this
		 * one shows no alert when parsing fails.
		 */
		public class getProductsGalleryOffline extends AsyncTask<String, Void, Void> {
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
				protected Void doInBackground(String... galleryPassedJSON) {
					try {
						for (String galleryJSON : galleryPassedJSON) {															
								parseJSON(galleryJSON);																					
						}				
																	
					} catch (Throwable t) {
						Log.i("Gallery", "Thread Exception" + t);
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
		
	int totalPhotos;
	public boolean isConnected;
	
	/**
	 * Built during field initialisation, before onCreate runs, with this activity as its first
	 * argument.
	 */
	ShowAlertDialog alertDialog = new ShowAlertDialog(this, "Buddy Zone", "Test Message", true);
	/**
	 * Each task is created once with the activity. Since an AsyncTask instance can be executed
	 * only once, onCreate starts exactly one of them.
	 */
	public getProductsGallery getGallery = new getProductsGallery();
	public getProductsGalleryOffline getGalleryOffline = new getProductsGalleryOffline();
	
	/**
	 * Accumulates the online response text; only getProductsGallery appends to it.
	 */
	final StringBuilder builder = new StringBuilder();			
	
	/**
	 * Called from the tasks' background threads. If the galleryPhotos array is missing,
	 * optJSONArray returns null and length() throws. The catch then prints the trace and returns
	 * before the header is set, so "Please Wait..." stays shown.
	 */
	public void parseJSON(String dataReceived) {
		try {
			
			String galleryNameObj = "Gallery";
			JSONObject jsonResponse = new JSONObject(dataReceived);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("galleryPhotos");
			int lengthJsonArr = jsonMainNode.length();
			// totalPhotos is set to the array length, and the entries are appended to
			// imageList and textList without clearing them first.
			totalPhotos = lengthJsonArr;
			for (int i = 0; i < lengthJsonArr; i++) {
				// getJSONObject throws if an element is not an object, which ends the loop.
				// Entries posted before that stay in the grid.
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				// variables declaration
				galleryNameObj = jsonChildNode.optString("gallery_name");				
				String galleryPathObj = jsonChildNode.optString("gallery_path");				
				String galleryPhotoObj = jsonChildNode.optString("gallery_photo");
				String galleryPhotoDescriptionObj = jsonChildNode.optString("gallery_photo_description");
				
				// For example, gallery_path "locks" and gallery_photo "a.jpg" give imageBaseURL +
				// "locks/a.jpg".
				String imageURL = AppConstantHelper.imageBaseURL + galleryPathObj + "/" + galleryPhotoObj;
				// The grid's lists change on the UI thread only, each change with its notify.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imageList.add(imageURL);				
						textList.add(galleryPhotoDescriptionObj);
						adapter.notifyDataSetChanged();
					}
				});
			}
			// With an empty array, the loop never runs and galleryName becomes "Gallery".
			galleryName = galleryNameObj;					
		} catch (Exception e) {
		e.printStackTrace();
		return;
		}		
		
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// Id "0", all photos, shows the fixed title "Gallery". Other ids, such as "10",
					// show the name taken from the data.
					if ("0".equals(galleryID)){
						galleryHeader.setText("Gallery");	
					} else {
						galleryHeader.setText(galleryName);
					}
											
				}
			});
		} catch (Exception e) {
		}		
		
	}

	/**
	 * Where the copy of a gallery is saved in folder, and read back from: an empty id names
	 * gallery.txt, and id "5" names gallery_5.txt.
	 */
	static String savedGalleryPath(String folder, String galleryID) {
		// galleryID must not be null, since isEmpty is called on it below.
		String inPath = folder;
		inPath += File.separator;
		if (galleryID.isEmpty()){
			inPath += "gallery.txt";
		} else {
			inPath += "gallery_" + galleryID + ".txt";
		}
		return inPath;
	}

	/**
	 * Reads the copy of a gallery that getProductsGallery saved in folder, here or in GalleryImage.
	 */
	static String readSavedGallery(String folder, String galleryID) throws IOException {
		// An IOException from reading propagates to the caller; onCreate catches it and shows the
		// alert.
		return Utils.readSavedCopy(savedGalleryPath(folder, galleryID));
	}
}
