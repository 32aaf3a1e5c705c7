/*
 * Stand-in for the OBEX Push Server of the phone's infrared library, which is part of the device and
 * served by no registry. The infrared link is a hand-over inside this process between a PushClient
 * and the PushServer waiting here; like the library, it reports by broadcasts.
 */
package jp.co.welrirel.android.io.obex.server;

import android.app.ActivityThread;
import android.content.Intent;

import java.io.File;

import jp.co.welrirel.android.io.obex.client.PushClient;

/**
 * OBEX Push Server: waits on the link and receives the files that clients put.
 */
public class PushServer {
	/** Prefix of the actions this server broadcasts. */
	private static final String ACTION = "jp.co.welrirel.android.io.obex.server.intent.action.";
	/** Result of a link that failed. */
	private static final int RESULT_CONNECT_FAILED = -8;
	/** The server waiting on the link, or null. */
	private static PushServer sWaiting = null;
	/** The client whose file is on offer, or null. */
	private PushClient mClient = null;

	/**
	 * Waits on the link for a client.
	 * @param port
	 *            infrared port (the stand-in has one link).
	 */
	public void connect(int port) {
		sWaiting = this;
	}

	/**
	 * Takes the file on offer into a path; does nothing when no file is on offer.
	 * @param path
	 *            path of the file to write.
	 */
	public void accept(String path) {
		PushClient client = mClient;
		if (client == null) {
			return;
		}
		mClient = null;
		int result = client.transfer(new File(path));
		broadcast(new Intent(ACTION + "PUT_FINISHED").putExtra("result", result));
		end(0);
	}

	/**
	 * Stops waiting and ends the link.
	 */
	public void disconnect() {
		PushClient client = mClient;
		mClient = null;
		end(0);
		if (client != null) {
			client.end(-1);
		}
	}

	/**
	 * Offers a client's file to the waiting server, for PushClient.
	 * @param client
	 *            client that puts the file.
	 * @param name
	 *            name of the file.
	 * @return false when no server waits for a file.
	 */
	public static boolean offer(PushClient client, String name) {
		PushServer server = sWaiting;
		if (server == null || server.mClient != null) {
			return false;
		}
		server.mClient = client;
		broadcast(new Intent(ACTION + "PUT_STARTED").putExtra("name", name));
		return true;
	}

	/**
	 * Withdraws a client's offer, which fails the link, for PushClient.
	 * @param client
	 *            client that withdraws.
	 * @return true when its file was on offer.
	 */
	public static boolean withdraw(PushClient client) {
		PushServer server = sWaiting;
		if (server == null || server.mClient != client) {
			return false;
		}
		server.mClient = null;
		server.end(RESULT_CONNECT_FAILED);
		return true;
	}

	/**
	 * Ends the link of this server, if it waits on it.
	 * @param result
	 *            0, or RESULT_CONNECT_FAILED.
	 */
	private void end(int result) {
		if (sWaiting != this) {
			return;
		}
		sWaiting = null;
		// 3: disconnected
		broadcast(new Intent(ACTION + "CONNECTION_STATUS").putExtra("status", 3).putExtra("result", result));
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
