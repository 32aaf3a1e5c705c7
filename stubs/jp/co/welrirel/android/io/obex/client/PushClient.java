/*
 * Stand-in for the OBEX Push Client of the phone's infrared library, which is part of the device and
 * served by no registry. The infrared link is a hand-over inside this process between this client
 * and the PushServer waiting there; like the library, it reports by broadcasts.
 */
package jp.co.welrirel.android.io.obex.client;

import android.app.ActivityThread;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.welrirel.android.io.obex.server.PushServer;

/**
 * OBEX Push Client: puts one file to the server on the link.
 */
public class PushClient {
	/** Prefix of the actions this client broadcasts. */
	private static final String ACTION = "jp.co.welrirel.android.io.obex.client.intent.action.";
	/** Bytes copied across the link at a time. */
	private static final int BLOCK_SIZE = 4096;
	/** The file to put. */
	private Uri mFileUri = null;

	/**
	 * Offers a file to the server waiting on the link.
	 * @param port
	 *            infrared port (the stand-in has one link).
	 * @param address
	 *            address of the server (unused by the stand-in).
	 * @param name
	 *            name of the file.
	 * @param type
	 *            MIME type of the file (unused by the stand-in).
	 * @param fileUri
	 *            file URI of the file.
	 */
	public void put(int port, String address, String name, String type, Uri fileUri) {
		mFileUri = fileUri;
		if (!PushServer.offer(this, name)) {
			end(-1);
		}
	}

	/**
	 * Withdraws the offer.
	 */
	public void cancel() {
		if (PushServer.withdraw(this)) {
			// 3: disconnected
			broadcast(new Intent(ACTION + "CONNECTION_STATUS_IND").putExtra("status", 3));
		}
	}

	/**
	 * Copies the file across the link in blocks, for the accepting PushServer.
	 * @param to
	 *            file to write.
	 * @return 0, or -1 when the copy failed.
	 */
	public int transfer(File to) {
		broadcast(new Intent(ACTION + "PUT_STARTED"));
		int result = 0;
		try (InputStream in = new FileInputStream(mFileUri.getPath());
				OutputStream out = new FileOutputStream(to)) {
			byte[] block = new byte[BLOCK_SIZE];
			int sent = 0;
			for (int read; (read = in.read(block)) > 0;) {
				out.write(block, 0, read);
				sent += read;
				broadcast(new Intent(ACTION + "PUT_PROGRESS").putExtra("sent", sent));
			}
		} catch (IOException e) {
			result = -1;
		}
		end(result);
		return result;
	}

	/**
	 * Ends the put and the link, for PushServer when it goes.
	 * @param result
	 *            0 when the whole file is across, otherwise non-zero.
	 */
	public void end(int result) {
		broadcast(new Intent(ACTION + "PUT_FINISHED").putExtra("result", result));
		// 3: disconnected
		broadcast(new Intent(ACTION + "CONNECTION_STATUS_IND").putExtra("status", 3));
	}

	/**
	 * Sends a broadcast on the application context.
	 * @param intent
	 *            intent to send.
	 */
	private static void broadcast(Intent intent) {
		ActivityThread.currentApplication().sendBroadcast(intent);
	}
}
