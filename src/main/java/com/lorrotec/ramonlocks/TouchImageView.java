/*
 * Feeds every touch to a ScaleGestureDetector. Its listener scales one matrix, kept across
 * gestures, around the fingers' focus point and sets it as the image matrix.
 */
package com.lorrotec.ramonlocks;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen photo that the user pinches to zoom around the fingers.
 */
public class TouchImageView extends ImageView {

	private ScaleGestureDetector scaleDetector;
	private Matrix matrix = new Matrix();

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// True only on the first scale: later gestures keep the MATRIX type, so
						// the zoom adds up from gesture to gesture.
						if (getScaleType() != ScaleType.MATRIX) {
							// The zoom starts from the photo as the layout fitted it.
							matrix.set(getImageMatrix());
							setScaleType(ScaleType.MATRIX);
						}
						matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Returning true claims the whole gesture, so the later pointer and move events reach the
		// detector.
		return true;
	}
}
