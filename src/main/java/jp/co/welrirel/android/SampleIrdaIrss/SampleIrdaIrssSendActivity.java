/*
 * Runs an OBEX push send screen. The button opens an external picker activity, the picked URI is
 * resolved to a file through SampleFilePickerGetContentStatus, and a PushClient puts that file.
 * Client broadcasts then move a horizontal progress bar and report success or failure. On
 * disconnect they dismiss the bar and drop the client. mPushClient and mProgressDialog are shared
 * by the receiver, the cancel button and onStop, and each clears the client after cancelling it.
 */
package jp.co.welrirel.android.SampleIrdaIrss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.welrirel.android.io.obex.client.PushClient;

/**
 * Send sample using the C/OBEX Push Client API.
 */
public class SampleIrdaIrssSendActivity extends Activity {
    /**
     * Set by sending() and read by showProgress() for the bar's maximum, so it is filled before
     * the dialog is built.
     */
    SampleFilePickerStatusModel mStatusModel;

    Uri mUri;

    /** Progress dialog shown while sending. */
    ProgressDialog mProgressDialog = null;

    /**
     * Non-null from a put until cancel, stop or a disconnect broadcast.
     */
    PushClient mPushClient = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sample_irda_irss_send);
        Button btSend = (Button) findViewById(R.id.send_start);
        btSend.setOnClickListener(new View.OnClickListener() {

            /** {@inheritDoc} */
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setClassName("jp.co.welrirel.android.cm",
                        "jp.co.welrirel.android.cm.main.view.ContentManagerActivity");
                // onActivityResult acts on any OK result without looking at this request code.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Shows the sending progress dialog.
     */
    private void showProgress() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(R.string.sample_irda_title);
        mProgressDialog.setMessage(getResources().getString(R.string.sample_irda_wait));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // The long size is cast to int. Sizes up to Integer.MAX_VALUE become the maximum
        // unchanged, and larger ones wrap.
        mProgressDialog.setMax((int) mStatusModel.getFileSize());

        mProgressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, getResources().getString(
                R.string.sample_irda_cancel), new DialogInterface.OnClickListener() {

            /** {@inheritDoc} */
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mPushClient != null) {
                    mPushClient.cancel();
                    mPushClient = null;
                }
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop ends the transfer once the screen is hidden, and clearing the field
        // stops the cancel button from cancelling twice.
        if (mPushClient != null) {
            mPushClient.cancel();
            mPushClient = null;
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
        // The flag is set only after registerReceiver in sending(). A screen that never sent, or
        // whose pick had no file path, therefore does not unregister.
        if (mBroadcastReceiver.getDebugUnregister()) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /** Receives the Push Client broadcasts. */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        /** {@inheritDoc} */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("jp.co.welrirel.android.io.obex.client.intent.action.CONNECTION_STATUS_IND")) {
                int status = intent.getIntExtra("status", 3);

                // 3: disconnected
                if (status == 3) {
                    // A disconnect closes the bar and forgets the client whether or not the put
                    // succeeded.
                    mProgressDialog.dismiss();
                    mPushClient = null;
                }
            } else if (action.equals("jp.co.welrirel.android.io.obex.client.intent.action.PUT_STARTED")) {
                // nothing to do when sending starts
            } else if (action.equals("jp.co.welrirel.android.io.obex.client.intent.action.PUT_PROGRESS")) {
                // The sent count becomes the bar position against the size-based maximum. A
                // missing extra sets -1.
                int sent = intent.getIntExtra("sent", -1);
                mProgressDialog.setProgress(sent);
            } else if (action.equals("jp.co.welrirel.android.io.obex.client.intent.action.PUT_FINISHED")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 0) {
                    new MessageDialog().show(context, R.string.sample_irda_send_success);

                } else {
                    new MessageDialog().show(context, R.string.sample_irda_send_failed);
                }
            }
        }
    };

    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick sends nothing.
        if (resultCode == RESULT_OK) {
            sending(data);
        }
    }

    /**
     * Sends the picked file.
     * @param data
     *            result intent of the file picker.
     */
    public void sending(Intent data) {
        SampleFilePickerGetContentStatus getContentsStatus = new SampleFilePickerGetContentStatus();

        mUri = data.getData();

        mStatusModel = getContentsStatus.getContentOne(mUri, this);
        // Checked before registering, so a pick without a path leaves the receiver unregistered
        // and shows the failure message at once.
        if (mStatusModel.getFilePath() == null) {
            // the picked item has no file to put
            new MessageDialog().show(this, R.string.sample_irda_send_failed);
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.welrirel.android.io.obex.client.intent.action.CONNECTION_STATUS_IND");
        filter.addAction("jp.co.welrirel.android.io.obex.client.intent.action.PUT_STARTED");
        filter.addAction("jp.co.welrirel.android.io.obex.client.intent.action.PUT_PROGRESS");
        filter.addAction("jp.co.welrirel.android.io.obex.client.intent.action.PUT_FINISHED");

        registerReceiver(mBroadcastReceiver, filter);
        mBroadcastReceiver.setDebugUnregister(true);

        mPushClient = new PushClient();

        Uri fileUri = Uri.parse("file://" + mStatusModel.getFilePath());

        mPushClient.put(1, null, mStatusModel.getFileNameFull(), null, fileUri);
        
        // Runs after mStatusModel is set, which the bar's maximum needs.
        showProgress();
    }
}
