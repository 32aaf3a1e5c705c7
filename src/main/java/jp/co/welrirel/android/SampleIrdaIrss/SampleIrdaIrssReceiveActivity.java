/*
 * Runs an OBEX push receive screen. The button shows a non-cancelable spinner, then registers for
 * the push server's broadcasts and connects a PushServer. Broadcasts drive the rest: a put-start
 * names a target file in external storage and accepts it, a put-finish reports success or failure,
 * and a disconnect status dismisses the spinner and drops the server. mPushServer is shared by the
 * receiver, the spinner's cancel button and onStop, and each clears it after disconnecting.
 */
package jp.co.welrirel.android.SampleIrdaIrss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.File;

import jp.co.welrirel.android.io.obex.server.PushServer;

/**
 * Receive sample using the C/OBEX Push Server API.
 */
public class SampleIrdaIrssReceiveActivity extends Activity {
	/** Progress dialog shown while waiting. */
	ProgressDialog mProgressDialog = null;
	
	/**
	 * Non-null only between receiving() and a disconnect, cancel or stop. The connect-failed
	 * message is shown only while it is still set.
	 */
	PushServer mPushServer = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sample_irda_irss_receive);
		Button btReceive = (Button) findViewById(R.id.receive_start);
		btReceive.setOnClickListener(new View.OnClickListener() {

			/** {@inheritDoc} */
			public void onClick(View v) {
				// The dialog is created before receiving() connects, because the receiver
				// dismisses it on disconnect.
				showProgress();
				receiving();
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the field after disconnecting means later broadcasts and the cancel button see
		// no server.
		if (mPushServer != null) {
			//Disconnect
			mPushServer.disconnect();
			mPushServer = null;
		}
		
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set only after registerReceiver in receiving(). A screen that never started
		// receiving therefore does not unregister.
		if (mBroadcastReceiver.getDebugUnregister()) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}


	/** Receives the Push Server broadcasts. */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		/** {@inheritDoc} */
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("jp.co.welrirel.android.io.obex.server.intent.action.CONNECTION_STATUS")) {
				// Missing extras default to status 3 and result -1, so a bare status broadcast is
				// handled as a disconnect.
				int status = intent.getIntExtra("status", 3);
				int result = intent.getIntExtra("result", -1);
				// 3: disconnected
				if (status == 3) {
					if(result != 0){
						switch (result) {
						// connection failed
						case -8:
							MessageDialog messagedialog = new MessageDialog();
							if(mPushServer != null){
								messagedialog.show(context, R.string.sample_irda_connect_failed);
							}
							break;
						}
					}
					// Any disconnect, failed or not, closes the spinner and forgets the server, so
					// a new button press starts a fresh one.
					mProgressDialog.dismiss();
					mPushServer = null;
				}
			} else if (action.equals("jp.co.welrirel.android.io.obex.server.intent.action.PUT_STARTED")) {
				// Accept the incoming file into external storage.
				String name = intent.getStringExtra("name");
				// Only the last path segment of the sent name is kept, so dir/photo.jpg is written
				// as photo.jpg directly under external storage.
				if (name != null) {
					name = new File(name).getName();
				}
				File file = Environment.getExternalStorageDirectory();
				// a file put without a name gets a new one, so that it overwrites no earlier file
				for (int i = 1; name == null; i++) {
					if (!new File(file, "received" + i).exists()) {
						name = "received" + i;
					}
				}
				String strFilePath = file.getPath() + "/" + name;
				Log.i("Test", strFilePath);
				// The path uses the same directory the loop checked. For example, with no name and
				// received1 and received2 present, the file is received3.
				mPushServer.accept(strFilePath);
			} else if (action.equals("jp.co.welrirel.android.io.obex.server.intent.action.PUT_PROGRESS")) {
				// nothing to do on progress
			} else if (action.equals("jp.co.welrirel.android.io.obex.server.intent.action.PUT_FINISHED")) {
				int result = intent.getIntExtra("result", -1);
				if (result == 0) {
					new MessageDialog().show(context, R.string.sample_irda_receive_success);
				} else {
					new MessageDialog().show(context, R.string.sample_irda_receive_failed);
				}
			}

		}

	};
	
	/**
	 * Shows the waiting dialog.
	 */
	private void showProgress(){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(R.string.sample_irda_title);
		mProgressDialog.setMessage(getResources().getString(R.string.sample_irda_wait));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		mProgressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL,
				getResources().getString(R.string.sample_irda_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mPushServer != null) {
							mPushServer.disconnect();
							mPushServer = null;
						}
						mProgressDialog.dismiss();
					}
				});
		mProgressDialog.show();
	}
	
	/**
	 * Registers the receiver and starts the Push Server.
	 */
	public void receiving() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("jp.co.welrirel.android.io.obex.server.intent.action.CONNECTION_STATUS");
		filter.addAction("jp.co.welrirel.android.io.obex.server.intent.action.PUT_STARTED");
		filter.addAction("jp.co.welrirel.android.io.obex.server.intent.action.PUT_PROGRESS");
		filter.addAction("jp.co.welrirel.android.io.obex.server.intent.action.PUT_FINISHED");
		registerReceiver(mBroadcastReceiver, filter);
		mBroadcastReceiver.setDebugUnregister(true);

		mPushServer = new PushServer();
		mPushServer.connect(1);
	}
}
