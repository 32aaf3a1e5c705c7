/*
 * Builds and shows a one-button informational alert whose message is the given string resource,
 * titled with the info string and the standard info icon. The single button cancels the dialog.
 * Each call builds a new dialog, so callers create and show it in one step.
 */
package jp.co.welrirel.android.SampleIrdaIrss;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Simple informational message dialog.
 */
class MessageDialog {
	
	/** 
	 * Shows the dialog.
	 *
	 * @param context
	 *            context to show the dialog in.
	 * @param message
	 *            string resource ID of the message.
	 */
	public void show(Context context, int message) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setMessage(message);
		dlg.setTitle(R.string.sample_irda_info);
		dlg.setIcon(android.R.drawable.ic_dialog_info);
		dlg.setNegativeButton(R.string.sample_irda_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dlg.create();
		dlg.show();
	}

}
