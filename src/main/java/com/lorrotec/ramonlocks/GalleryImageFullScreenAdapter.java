/*
 * Pager adapter that builds one full-screen page per photo from two parallel lists of image URLs
 * and descriptions. It keeps the caller's list objects, so the page count follows whatever the
 * activity adds once notifyDataSetChanged is called.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class GalleryImageFullScreenAdapter extends PagerAdapter {

	Context _context;
	private Activity _activity;
	private List<String> _imagePaths, _textLists;
	private LayoutInflater inflater;
	
	public int _passedPosition;
	
	public GalleryImageFullScreenAdapter(Activity activity, List<String> imagePaths, List<String> textLists,Context context, int passedPosition)
	{
		this._activity = activity;
		this._imagePaths = imagePaths;
		this._textLists = textLists;
		this._context = context;
		this._passedPosition = passedPosition;
	}
	
	@Override
	public int getCount() {
		return this._imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page's root view is also the key object that instantiateItem returns, so a page
		// matches only itself. The cast requires the layout root to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}
	
	public long getItemId()
	{
		// Returns the position built most recently by instantiateItem. Because the pager also
		// builds neighbouring pages, this is not necessarily the page on screen.
		return _passedPosition;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View viewLayout = inflater.inflate(R.layout.gallery_fullscreen_photo_layout, container, false);
		
		TouchImageView lockImage = (TouchImageView) viewLayout.findViewById(R.id.lockImage);
		TextView lockName = (TextView) viewLayout.findViewById(R.id.lockName);		
		
		int loader = R.drawable.loading;
		ImageLoaderCustom imgLoader = new ImageLoaderCustom(_context, false);			
		// The loading drawable shows until the image for this position arrives.
		imgLoader.DisplayImage(_imagePaths.get(position), loader, lockImage);
		
		// Both lists need an entry at position; parseJSON appends to them together, so their sizes
		// stay equal.
		lockName.setText(_textLists.get(position));
		_passedPosition = position;
		
		((ViewPager) container).addView(viewLayout);
		
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

}
