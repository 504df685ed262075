/*
 * Shows a header in the bundled font above a WebView that loads the distributor list page from the
 * web.
 */
package com.lorrotec.ramonlocks;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class Distributors extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_distributors);		
		 	
		 	Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + "robotoregular.ttf");
		 	TextView distributorsHeader = (TextView) findViewById(R.id.distributorsHeader);
		 	WebView distributorsWebView = (WebView) findViewById(R.id.distributorsWebView);		 	
		 	distributorsHeader.setTypeface(face);
		 	
		 	distributorsHeader.setText("Distributors");
		 	// Only the header gets the bundled font; the page is styled by its own content.
		 	// loadUrl returns at once, and the page loads in the background.
		 	distributorsWebView.loadUrl("http://www.kestrel.example/main/cont/distributors/completelist.html"); 	
	}
}
