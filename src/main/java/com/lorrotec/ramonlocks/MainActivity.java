/*
 * Home screen: a grid of six menu cells, each an icon and a label, handed to MainGridAdapter,
 * which opens the matching screen on tap.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;

public class MainActivity extends Activity {
	
	private GridView gridView;
	private MainGridAdapter adapter;
	private ArrayList<Integer> imageList = new ArrayList<Integer>();
	private ArrayList<String> textList = new ArrayList<String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		// Icons and labels are parallel lists, and their order is the menu order. For example,
		// index 2 pairs the gallery icon with "Gallery", and MainGridAdapter opens the Gallery
		// screen for position 2.
		imageList.add(R.drawable.userinfoicon);imageList.add(R.drawable.products);
		imageList.add(R.drawable.gallery);imageList.add(R.drawable.shop);
		imageList.add(R.drawable.feedback);imageList.add(R.drawable.contactus);
		
		textList.add("About Us");textList.add("Products");
		textList.add("Gallery");textList.add("Distributors");
		textList.add("Enquiry");textList.add("Contact Us");
		
		gridView = (GridView) findViewById(R.id.gridLayout);
		// The application context is used to inflate cells, while this activity is needed to start
		// other screens and to read font assets.
		adapter = new MainGridAdapter(getApplicationContext(),this,imageList,textList);
		gridView.setAdapter(adapter);
		
	}
		
	
	
}
