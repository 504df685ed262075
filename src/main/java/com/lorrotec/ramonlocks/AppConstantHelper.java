/*
 * Holds shared settings: folder names and image extensions for cached files, the server URLs that
 * other screens build requests from, grid layout numbers, and an instance method that records the
 * default display's size in pixels. The URL fields are static; the screen size and connection flag
 * are per instance.
 */
package com.lorrotec.ramonlocks;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

public class AppConstantHelper {	
	
	public static final String IMAGE_DIRECTORY_NAME = "GalleryCache Upload";	
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
	public static final String PHOTO_ALBUM = "GalleryCache";
	public static final String TEMP_DIRECTORY = "GalleryCache";
	
	  	public boolean isInternetAvailable = false;	 
	  	
	    public int screenWidth = 0;  
		public int screenHeight = 0;  
	    /**
	     * Reads the default display's width and height in pixels into screenWidth and
	     * screenHeight. A caller reads the results from the same object it called this on, and
	     * both stay 0 until the call is made.
	     */
	    public void getScreenDimentions(Context _context){
			    WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
			    Display display = wm.getDefaultDisplay();
			    Point point = new Point();

	            try{
	                    point.x = display.getWidth();
	                    point.y = display.getHeight();

	            }catch (java.lang.NoSuchMethodError ignore){
	                    // dimensions stay at zero
	            }
	            screenWidth = point.x;
			    screenHeight = point.y;		
	    } 
	  
	  public static String imageBaseURL = "http://www.kestrel.example/app/";
	  public static String websiteURL = "https://www.kestrel.example/app/json/";	 
	  /**
	   * These three are joined from websiteURL once, when the class is initialised, so assigning
	   * websiteURL later does not change them.
	   */
	  public static String getGallery = websiteURL + "getGallery.php";
	  public static String getProducts = websiteURL + "getProducts.php";
	  public static String sendFeedback = websiteURL + "sendFeedback.php";
	  
	  // grid properties
	  public static final int GRID_PADDING = 5;

	  // number of columns
	  public static final int NUM_OF_COLUMNS = 3;

}
