/*
 * Shows a stub resource on the view straight away. It then opens the URL on a new thread per call,
 * decodes the image with the sample size chosen in the constructor, and posts the bitmap to the
 * main looper through handler. Calls share only that handler and the flag.
 */
package com.lorrotec.ramonlocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a stub image at once, then downloads the photo off the UI thread and sets it on the view
 * on the UI thread. A failed download leaves the stub.
 */
public class ImageLoaderCustom {

	private Context _context;
	private boolean asThumbnail;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * asThumbnail false loads the photo at full size; true decodes it at a quarter of its size.
	 */
	public ImageLoaderCustom(Context context, boolean asThumbnail) {
		this._context = context;
		this.asThumbnail = asThumbnail;
	}

	public void DisplayImage(final String url, int stubResId, final ImageView imageView) {
		imageView.setImageResource(stubResId);
		new Thread(new Runnable() {
			public void run() {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// With 4, a 400 by 300 photo decodes to 100 by 75; with 1, every pixel is
					// kept.
					options.inSampleSize = asThumbnail ? 4 : 1;
					InputStream is = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
					// decodeStream gives null for data it cannot decode; then nothing is posted
					// and the stub stays.
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					Log.i("ImageLoaderCustom", "Could not load " + url + ": " + e);
				}
			}
		}).start();
	}
}
