/*
 * Builds the product grid's cells from three parallel string lists that the caller owns and fills.
 * Each cell's image is loaded from its URL through Volley, using a small in-memory bitmap cache.
 * getCount follows the image list, so the other two lists must be at least as long. Tapping an
 * image opens the Gallery screen for that item's gallery id.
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class ProductsListAdapter extends BaseAdapter {

	// Declare Variables
	private Context context;
	private Activity activity;
	/**
	 * These fields are overwritten on every getView call, so they only ever point at the most
	 * recently built cell.
	 */
	private NetworkImageView imageView;
	private TextView textView;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	/**
	 * These are the caller's list objects and are kept as given, so items the caller appends are
	 * counted on the next getCount.
	 */
	private ArrayList<String> imageList;
	private ArrayList<String> nameList;
	private ArrayList<String> idsList;

	public ProductsListAdapter(Context _context, Activity _activity,
			ArrayList<String> _imageList, ArrayList<String> _nameList,
			ArrayList<String> _idsList) {

		context = _context;
		activity = _activity;
		imageList = _imageList;
		nameList = _nameList;
		idsList = _idsList;

		mRequestQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mRequestQueue,
				new ImageLoader.ImageCache() {
					// LruCache counts entries here, since no sizeOf override is given. At most 10
					// bitmaps are kept, and an eleventh put evicts the least recently used one.
					private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
							10);

					public void putBitmap(String url, Bitmap bitmap) {
						mCache.put(url, bitmap);
					}

					public Bitmap getBitmap(String url) {
						return mCache.get(url);
					}
				});
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = view;
		if (itemView == null)
			itemView = new View(context);

		// A fresh layout is inflated on every call, so the view passed in does not supply the
		// cell's content.
		itemView = inflater.inflate(R.layout.grid_products_layout, null);
		imageView = (NetworkImageView) itemView
				.findViewById(R.id.gridProductIcon);
		textView = (TextView) itemView.findViewById(R.id.gridProductText);
		String imageURL = imageList.get(i);
		String productName = nameList.get(i);
		// A cached bitmap shows immediately; otherwise the loader queues a request on
		// mRequestQueue.
		imageView.setImageUrl(imageURL, mImageLoader);
		textView.setText(productName);

		String galleryID = idsList.get(i);
		imageView
				.setOnClickListener(new OnProductImageClickListener(galleryID));

		return itemView;
	}

	// On click of the image, user will be passed to the gallery page.
	class OnProductImageClickListener implements View.OnClickListener {
		String galleryID;

		public OnProductImageClickListener(String _galleryID) {
			galleryID = _galleryID;
		}

		@Override
		public void onClick(View v) {

			Intent i = new Intent(context, Gallery.class);
			i.putExtra("galleryID", galleryID);
			// The intent is started from the activity, so it opens in that activity's task.
			activity.startActivity(i);
		}
	};

}
