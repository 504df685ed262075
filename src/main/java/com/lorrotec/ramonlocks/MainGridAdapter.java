/*
 * Adapter for the home grid: each cell shows an icon resource and a label from two parallel lists,
 * drawn in a Roboto font from the assets. A tap on a cell starts the screen that belongs to its
 * index, from 0 for About Us to 5 for Contact Us, so the lists from MainActivity must keep that
 * order.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MainGridAdapter extends BaseAdapter {
	
	private ImageView imageView;
	private TextView textView;
	private Context context;
	private Activity activity;
	private ArrayList<Integer> imageList;
	private ArrayList<String> textList;
	
	public MainGridAdapter(Context _context,Activity _activity,ArrayList<Integer> _imageList,ArrayList<String> _textList)
	{
		context = _context;
		activity = _activity;
		imageList = _imageList;
		textList = _textList;
	}
	
	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View grid;
		if (convertView == null) {
			grid = new View(context);
		}
		
		// The typeface is loaded from assets again for every cell that is built.
		Typeface face = Typeface.createFromAsset(activity.getAssets(),"fonts/robotoregular.ttf");
		
		// A new cell is inflated, with no parent, on every call.
		grid = inflater.inflate(R.layout.grid_layout, null);
		imageView = (ImageView) grid.findViewById(R.id.gridIcon);
		textView = (TextView) grid.findViewById(R.id.gridText);
		textView.setTypeface(face);
				
		imageView.setImageResource(imageList.get(position));
		textView.setText(textList.get(position));
		
		// The whole cell takes taps, and the listener keeps this cell's position.
		grid.setOnClickListener(new OnGridClickListener(position));

		return grid;
	}

	class OnGridClickListener implements View.OnClickListener {
		int position;
		public OnGridClickListener(int _position) {
			position = _position;
		}
		@Override
		public void onClick(View v) {
			// Positions map to screens as follows: 0 AboutUs, 1 Products, 2 Gallery, 3
			// Distributors, 4 Feedback, 5 ContactUs. Any other position starts nothing.
			if(position == 0)
			{
				Intent i = new Intent(activity, AboutUs.class);
				activity.startActivity(i);
			}
			if(position == 1)
			{
				Intent i = new Intent(activity, Products.class);
				activity.startActivity(i);
			}
			if(position == 2)
			{
				Intent i = new Intent(activity, Gallery.class);
				// Only the gallery screen gets an extra, with galleryID set to the string "0".
				i.putExtra("galleryID","0");
				activity.startActivity(i);
			}
			if(position == 3)
			{
				Intent i = new Intent(activity, Distributors.class);
				activity.startActivity(i);
			}
			if(position == 4)
			{
				Intent i = new Intent(activity, Feedback.class);
				activity.startActivity(i);
			}
			if(position == 5)
			{
				Intent i = new Intent(activity, ContactUs.class);
				activity.startActivity(i);
			}
		}

	}
}
