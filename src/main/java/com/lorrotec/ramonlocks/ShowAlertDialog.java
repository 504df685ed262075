package com.lorrotec.ramonlocks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * This is the dialog box that can be called when needed to show the success /
 * failed message
 */
public class ShowAlertDialog {
	Context _context;
	public String alertTitle, alertMessage;
	public boolean status;

	/**
	 * Constructor for the context, additional can be set before calling.
	 */
	public ShowAlertDialog(Context context, String alertTitle,
			String alertMessage, boolean status) {
		this._context = context;
		this.alertTitle = alertTitle;
		this.alertMessage = alertMessage;
		this.status = status;
	}

	/** DialogBox api call */
	public void displayDialog(String alertTitle, String alertMessage,
			boolean status) {
		// A null title or message keeps the previous value. Values persist across calls.
		if (alertTitle != null) {
			this.alertTitle = alertTitle;
		}
		if (alertMessage != null) {
			this.alertMessage = alertMessage;
		}
		this.status = status;
		// _context must be able to host a dialog window, such as an Activity.
		AlertDialog alertDialog = new AlertDialog.Builder(_context).create();
		// Setting Dialog Title
		alertDialog.setTitle(this.alertTitle);

		// Setting Dialog Message
		alertDialog.setMessage(this.alertMessage);

		// Setting Icon to Dialog
		if (this.status) {
			// status picks the success or failed icon.
			alertDialog.setIcon(R.drawable.success);
		} else {
			alertDialog.setIcon(R.drawable.failed);
		}
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// Empty on purpose; an AlertDialog button dismisses the dialog by itself.
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
}
