/*
 * Shows one gallery's photos full screen in a ViewPager, starting on the page the user tapped in
 * the grid. onCreate reads the tapped position and gallery id from the intent and makes sure the
 * download folder exists. It then runs one of two background tasks: online it fetches the gallery
 * JSON over HTTP and saves a copy to disk, and offline it parses the saved copy. Both tasks feed
 * parseJSON, which turns each photo into a URL and a description and posts them to the two lists
 * the pager adapter shares. When the task ends, the pager moves to the tapped position.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;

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

/**
 * Full-screen pager over one gallery's photos. It opens on the photo the user tapped. The photo
 * list is fetched from the server when the screen opens, or read from the saved copy when offline.
 */
public class GalleryImage extends Activity {
	
	private NetworkImageView mImageView;
	private TextView mImageDesriptionView;
	private RequestQueue mRequestQueue;
    private com.android.volley.toolbox.ImageLoader mImageLoader;
	private String imageURL,imageDescription;
	private int position;
	String galleryID;
	
	/**
	 * One progress dialog is shared by both tasks; whichever task runs creates it in onPreExecute
	 * and dismisses it in onPostExecute.
	 */
	private ProgressDialog pd;
	/**
	 * Set in onCreate before either task starts, because onPreExecute builds the dialog from it.
	 */
	public Context _context;	
	
	       private int mPhotoSize, mPhotoSpacing;	
	       
	      ShowAlertDialog alertDialog = new ShowAlertDialog(GalleryImage.this,"Buddy Zone", "Test Message", true);
	     public boolean isConnected;
	     
	     private Utils utils;
	     private GalleryImageFullScreenAdapter adapter;
	     private ViewPager galleryImagePager;
	     /**
	      * Photo URLs and descriptions are kept as parallel lists, so index i of each describes
	      * the same page. The adapter holds these same list objects, so items added here appear
	      * once it is notified.
	      */
	     private ArrayList<String> imageList = new ArrayList<String>();
	     private ArrayList<String> textList = new ArrayList<String>();
		
	     /**
	      * Each AsyncTask instance can run only once, so an activity starts just one of these two
	      * tasks, chosen in onCreate.
	      */
	     public getProductsGallery getGallery = new getProductsGallery();
	     public getProductsGalleryOffline getGalleryOffline = new getProductsGalleryOffline();
	     
	     /**
	      * Collects the text of the HTTP response; the saved file and the parse both use its whole
	      * content.
	      */
	     final StringBuilder builder = new StringBuilder();
	     private File filePath;
	     /**
	      * Set by parseJSON to the number of entries in galleryPhotos.
	      */
	     int totalPhotos;
	     
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.activity_galleryimage);
		
		_context = this;
		
		// The extras come from GridGalleryAdapter's click listener, and position is the index of
		// the tapped grid cell.
		Bundle bundle = getIntent().getExtras();		
		imageURL = bundle.getString("imageURL");
		imageDescription = bundle.getString("imageDescription");
		position = bundle.getInt("position");		
		galleryID = bundle.getString("galleryID");
		
		connectionDetector cm = new connectionDetector(this);
		// Checked once here; the result decides which task runs below.
		isConnected = cm.isConnectingToInternet();
		
		// The saved copy is written to and read from the ExampleBrand folder under the public
		// downloads directory.
		filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    	File directory = new File(filePath.getAbsolutePath() + File.separator + "ExampleBrand");
    	
    	// mkdirs also creates any missing parent folders; the save in getProductsGallery needs
    	// this folder to exist.
    	if(!directory.exists())
    		directory.mkdirs();
		
		galleryImagePager = (ViewPager) findViewById(R.id.galleryImagePager);		
		
		utils = new Utils(GalleryImage.this);		 
	    // The lists are still empty here, and they fill only after the task below runs.
	    adapter = new GalleryImageFullScreenAdapter(GalleryImage.this,
	     imageList,textList,getApplicationContext(),position);
		galleryImagePager.setAdapter(adapter);
		
		String urlPassed = AppConstantHelper.getGallery;
		
		// Example: galleryID "7" gives the request URL AppConstantHelper.getGallery +
		// "?gallery_id=7".
		if(galleryID != "0")
			urlPassed = urlPassed + "?gallery_id=" + galleryID;
		else
			urlPassed = urlPassed + "?gallery_id=0";
		
		if (! isConnected) {
			try {
				// Reads the copy that getProductsGallery saved, under the same name.
				getGalleryOffline.execute(Gallery.readSavedGallery(directory.getAbsolutePath(), galleryID));
			} catch (Exception e) {
				// Any failure to read the saved copy, such as no file for this id, ends here with
				// a dialog and an empty pager.
				alertDialog.displayDialog("Kestrel Hardware", "Gallery was not found on your device. Please connect to internet and try again.", false);
			}
		} else {
			getGallery.execute(urlPassed);
		}
	}
	
	public class getProductsGallery extends AsyncTask<String,Void,Void>
    {
		private boolean loaded = false;

		protected void onPreExecute()
    	{
    		pd = new ProgressDialog(_context);
            pd.setTitle("Connecting...");
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
    	}
    	@Override
    	protected Void doInBackground(String... urls)
    	{
    		try
            {     			
     			// onCreate passes a single URL, so this loop runs once.
     			for (String url : urls)
     			{     				
     				HttpClient httpclient = new DefaultHttpClient();
     				HttpGet httpget = new HttpGet(url);
     				HttpResponse response = httpclient.execute(httpget);
     				StatusLine statusLine = response.getStatusLine();
     				int responseCode = statusLine.getStatusCode();
	                // Only a 200 reply is read and saved; any other status leaves loaded false, so
	                // the user sees the load-failed dialog.
	                if(responseCode == 200)
					{
	                	HttpEntity httpEntity = response.getEntity();
	                	InputStream is = httpEntity.getContent();
	                	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	                	String line = null;
	                	while((line = reader.readLine()) != null)
	                	builder.append(line);	               	
	                	reader.close();
	                	
	                	// Save the response under the downloads directory. Example: galleryID "7"
	                	// writes Downloads/ExampleBrand/gallery_7.txt, replacing any existing file
	                	// with that name.
	                	String filePathTemp = Gallery.savedGalleryPath(filePath.getAbsolutePath() + File.separator + "ExampleBrand", galleryID);
	                	OutputStream myOutput = new FileOutputStream(filePathTemp);
	                	try {
	                		myOutput.write(builder.toString().getBytes());
	                	} finally {
	                		myOutput.close();
	                	}
	                	// The lists are parsed here and filled on the UI thread.
	                	parseJSON(builder.toString());
	                	// parseJSON catches its own errors, so loaded becomes true once the reply
	                	// is saved, even if the JSON could not be parsed.
	                	loaded = true;
					}
     			}
            }
            catch(Throwable t)
            {            	
            	// Network and file failures are logged, and onPostExecute tells them once it
            	// dismisses the dialog.
            	Log.i("GalleryImage", "Thread Exception" + t);            	
            }
    		return null;
    	}
    	@Override
    	protected void onPostExecute(Void result)
    	{   		
    		// This runs on the UI thread after doInBackground returns. The list additions that
    		// parseJSON posted with runOnUiThread were queued on the same main thread before this,
    		// so the pager already has its pages when it moves to position.
    		adapter.notifyDataSetChanged();
    		galleryImagePager.setCurrentItem(position);
    		
    		if (pd != null)
    		{
    			pd.dismiss();
    		}
    		if (!loaded)
    			alertDialog.displayDialog("Kestrel Hardware", "Gallery could not be loaded. Please check your connection and try again.", false);
    	}
	}
	
	
	
	public class getProductsGalleryOffline extends AsyncTask<String,Void,Void>
    {
		protected void onPreExecute()
    	{
    		pd = new ProgressDialog(_context);
            pd.setTitle("Connecting...");
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
    	}
    	@Override
    	protected Void doInBackground(String... galleryPassedJSON)
    	{
    		try
            {     			
     			for (String galleryJSON : galleryPassedJSON)
     			{     				
		            // If the saved text is not usable JSON, parseJSON catches the error, leaving
		            // the pager empty and showing no dialog.
		            parseJSON(galleryJSON);
     			}
            }
            catch(Throwable t)
            {            	
            	Log.i("GalleryImage", "Thread Exception" + t);            	
            }
    		return null;
    	}
    	@Override
    	protected void onPostExecute(Void result)
    	{   		
    		// Like the online task, it opens the pager on the tapped photo.
    		adapter.notifyDataSetChanged();
    		galleryImagePager.setCurrentItem(position);
    		
    		if (pd != null)
    		{
    			pd.dismiss();
    		}
    	}
	}
	
	/**
	 * Called on a background thread by either task. It builds each photo URL from the base image
	 * URL, gallery_path and gallery_photo, and hands the result to the UI thread, which is the
	 * only place the shared lists change.
	 */
	public void parseJSON(String dataReceived)
	{
		 try
		 {
			JSONObject gallery = new JSONObject (dataReceived);
			// optJSONArray returns null when the key is missing or is not an array. The length
			// call below then throws, the catch at the end logs it, and no pages are added.
			JSONArray galleryPhotos = gallery.optJSONArray("galleryPhotos");
			
			int lengthJsonArr = galleryPhotos.length();
			
			totalPhotos = lengthJsonArr;
			
			for (int i = 0; i < lengthJsonArr; i++) 
			{
				JSONObject photo = galleryPhotos.getJSONObject(i);
				
				String galleryPath = photo.optString("gallery_path");
				String galleryPhoto = photo.optString("gallery_photo");
				String photoDescription = photo.optString("gallery_photo_description");
				
				// Example: gallery_path "g" and gallery_photo "a.jpg" give imageBaseURL +
				// "g/a.jpg". Missing keys become empty strings through optString.
				String photoURL = AppConstantHelper.imageBaseURL + galleryPath  + "/" +galleryPhoto;
				
				// The pager's lists change on the UI thread only, each change with its notify.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imageList.add(photoURL);
						textList.add(photoDescription);
						adapter.notifyDataSetChanged();
					}
				});
			}
			
		 }catch(Exception e){
				
				 e.printStackTrace();
			 }
		
	}

}
