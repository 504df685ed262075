/*
 * Shows a fixed company history page: the activity loads its layout, applies one bundled font to a
 * header and a body text view, fills both with literal text, and lets the body scroll inside its
 * own bounds.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class AboutUs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The layout must be set before the findViewById calls below, because until then the
		 // activity has no view tree and both lookups return null.
		 setContentView(R.layout.activity_aboutus);	
		 	
		 	// The path is relative to the app's assets folder. One Typeface object is shared by
		 	// both views.
		 	Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + "robotoregular.ttf");
		 	TextView aboutUsHeader = (TextView) findViewById(R.id.aboutUsHeader);
		 	TextView aboutUs = (TextView) findViewById(R.id.aboutUs);
		 	aboutUsHeader.setTypeface(face);
		 	aboutUs.setTypeface(face);
		 	
		 	aboutUsHeader.setText("About Us");
		 	aboutUs.setText("NORTHWIND HARDWARE WORKS, made a humble beginning in the year 1972 with brand names KESTREL & BRIGHTVALE in the field of Locks. Its founder a great visionary, Late. J.D.Verma during his short span of life gave the much needed direction and impetus for the growth of the company. The mantle from then onwards was carried by the three sons of the founder who by the grace of God & hard work transformed the still blossoming company into a leading trading house, dealing in all types of locks and hardware.\n\nThus KESTREL, with its vast range of door fittings endowed with numerous finishes and excellent workmanship on different metal crafts evolved as a house hold choice, catering to all sections of the society.\n\nKESTREL by sheer elegance changed hardware products to artware which add glamour to the home they occupy.\n\nThe patronage extended by the customers and the faith reposed in KESTREL compelled the trading house to setup a manufacturing base in the name of NORTHWIND FABRICATORS in 1984, equipped with sophisticated machinery and skilled technical staff conforming the products to the highest standards. The vast experience as a trading house enhanced the acceptability of the self manufactured products and the unit soon evolved as the largest manufacturer of Mortice Locks in India.\n\nWith the economy spreading its arms wide open, NORTHWIND GLOBAL emerged as a global player in 1994, making KESTREL\u2019s presence felt in the international arena and also importing foreign items in the KESTREL range.\n\nMarket appreciation and customer\u2019s undeterred confidence in KESTREL & BRIGHTVALE products is the only motivation and inspiration which makes the NORTHWIND group more burdened with a greater sense of responsibility and duty to provide products which are real value for money.\n");
		 	// Lets the TextView scroll its own text when the text is taller than the view, with no
		 	// ScrollView around it.
		 	aboutUs.setMovementMethod(new ScrollingMovementMethod());
	}
}
