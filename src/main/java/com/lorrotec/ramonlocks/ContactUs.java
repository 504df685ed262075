/*
 * Shows a fixed contact page: one bundled font on a header and a body view, literal text set in
 * code, and scrolling on the body when the text is taller than the view.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class ContactUs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_contactus);		
		 	
		 	Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + "robotoregular.ttf");
		 	TextView contactUsHeader = (TextView) findViewById(R.id.contactUsHeader);
		 	TextView contactUs = (TextView) findViewById(R.id.contactUs);
		 	contactUsHeader.setTypeface(face);
		 	contactUs.setTypeface(face);
		 	
		 	contactUsHeader.setText("Contact Us");
		 	// Each \n\n leaves a blank line, so every contact detail sits on its own line.
		 	contactUs.setText("NORTHWIND HARDWARE WORKS\n\nKestrel House, 12 Sample Street,\n\nMain Road, Sampletown-000 000 INDIA\n\nPhone: 000-0000000, 0000000\n\nMob. : +91 0000000000\n\nWeb. : www.kestrel.example");
		 	contactUs.setMovementMethod(new ScrollingMovementMethod());
	}
}
