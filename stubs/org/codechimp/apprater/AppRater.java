/*
 * Stand-in for the AppRater library, which no registry here serves: only the member that this
 * project calls. It asks the user to rate the app; the rate button opens the app's store page.
 */
package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class AppRater {
	
	public static void showRateDialog(final Context context) {
		// Unlike AppRater, there is no remind-later button and no saved answer.
		new AlertDialog.Builder(context)
			.setTitle("Rate this app")
			.setMessage("If you enjoy this app, please take a moment to rate it.")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
			})
			.setNegativeButton("No, thanks", null)
			.show();
	}
}
