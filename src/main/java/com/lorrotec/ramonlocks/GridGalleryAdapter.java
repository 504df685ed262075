/*
 * Grid adapter for one gallery's thumbnails: each cell shows an image fetched by URL through
 * Volley, plus a caption. Tapping the image opens GalleryImage on that photo. The URL and caption
 * lists are parallel, index for index, and the gallery id given to the constructor goes with every
 * tap so the next screen can load the same gallery.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class GridGalleryAdapter extends BaseAdapter {
	
	private NetworkImageView imageView;
	private TextView textView;
	
	private Context context;
	private Activity activity;
	private ArrayList<String> imageList;
	private ArrayList<String> textList;
	private RequestQueue mRequestQueue;
    private com.android.volley.toolbox.ImageLoader mImageLoader;
    private String galleryID;
	
	public GridGalleryAdapter(Context _context,Activity _activity,ArrayList<String> _imageList,ArrayList<String> _textList,String _galleryID)
	{
		context = _context;
		activity = _activity;
		imageList = _imageList;
		textList = _textList;
		galleryID = _galleryID;
		
		// Each adapter owns its own Volley queue, which starts worker threads here; stop() shuts
		// it down.
		mRequestQueue = Volley.newRequestQueue(context);
	    mImageLoader = new com.android.volley.toolbox.ImageLoader(mRequestQueue, new com.android.volley.toolbox.ImageLoader.ImageCache() {
	        // LruCache counts entries by default, so this keeps the ten most recently used
	        // bitmaps, keyed by URL. An evicted image is fetched again through the queue.
	        private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10);

	        @Override
	        public void putBitmap(String url, Bitmap bitmap) {
	            mCache.put(url, bitmap);
	        }

	        @Override
	        public Bitmap getBitmap(String url) {
	            return mCache.get(url);
	        }
	    });

	}
	
	/** Stops this adapter's Volley queue and its threads, for a screen that is destroyed. */
	public void stop() {
		mRequestQueue.stop();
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
		// A new cell is inflated, with no parent, on every call.
		grid = inflater.inflate(R.layout.grid_gallery_layout, null);
		
		// These fields are overwritten on each getView call, so they always point to the cell
		// built most recently.
		imageView = (NetworkImageView) grid.findViewById(R.id.gridGalleryIcon);
		textView = (TextView) grid.findViewById(R.id.gridGalleryText);		
		
		String imageURL = imageList.get(position);
		String imageDescription = textList.get(position);
						
		// NetworkImageView asks the loader for the image; the loader checks the cache above first
		// and otherwise queues a request.
		imageView.setImageUrl(imageURL, mImageLoader);		
		textView.setText(imageDescription);
		
		// The listener captures this cell's own values, so a tap reports its photo even after the
		// fields above change.
		imageView.setOnClickListener(new OnImageClickListener(imageURL,imageDescription,position));		

		return grid;
	}

	class OnImageClickListener implements View.OnClickListener {
		String imageURL,imageDescription;
		int position;
		public OnImageClickListener(String _imageURL,String _imageDescription, int _position) {
			imageURL = _imageURL;
			imageDescription = _imageDescription;
			position = _position;
		}
		@Override
		public void onClick(View v) {
			// These extra keys match what GalleryImage.onCreate reads, and position becomes the
			// page the pager opens on.
			Intent i = new Intent(context, GalleryImage.class);
			i.putExtra("imageURL",imageURL);
			i.putExtra("imageDescription",imageDescription);
			i.putExtra("position",position);
			i.putExtra("galleryID",galleryID);
			activity.startActivity(i);
		}

	}
}
