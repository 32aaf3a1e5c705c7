package jp.co.welrirel.android.SampleIrdaIrss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher, send and receive samples, run from the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleIrdaIrssTest {
	/** File that the media provider stands for, as content://test.media/1. */
	static File sFile;

	/** Screens opened by a test, left at its end. */
	private final List<ActivityController<?>> mScreens = new ArrayList<>();

	/** Bytes of the file to send. */
	private byte[] mBytes = new byte[10000];

	@Before
	public void setUp() throws Exception {
		// Seed 1 gives the same bytes on every run, so a failing comparison repeats the same way.
		new Random(1).nextBytes(mBytes);
		// sFile is static because Robolectric, not the test, creates MediaProvider, and the
		// provider reaches the file only through this field.
		sFile = File.createTempFile("sample", ".bin");
		Files.write(sFile.toPath(), mBytes);
		// With the provider under the authority test.media, the URIs returned from the PICK and
		// used in unknownContentGivesEmptyStatus are answered by MediaProvider.query.
		Robolectric.setupContentProvider(MediaProvider.class, "test.media");
	}

	@After
	public void tearDown() {
		// A screen that a test has already destroyed is first removed from mScreens, so each
		// controller is destroyed only once.
		for (ActivityController<?> screen : mScreens) {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void launcherListsBothSamplesAndOpensThem() {
		SampleIrdaIrssActivity launcher = Robolectric.setupActivity(SampleIrdaIrssActivity.class);
		ListView list = (ListView) launcher.findViewById(R.id.irda_list);
		// Two items, send then receive, match the launcher's routing of position 0 to send and
		// every other position to receive.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(launcher.getString(R.string.sample_irda_send), list.getAdapter().getItem(0));
		assertEquals(launcher.getString(R.string.sample_irda_receive), list.getAdapter().getItem(1));
		// open also asserts that the started intent names the expected class, so these lines check
		// both the routing and that each start button is visible after setup.
		assertTrue(open(0, SampleIrdaIrssSendActivity.class).findViewById(R.id.send_start).isShown());
		assertTrue(open(1, SampleIrdaIrssReceiveActivity.class).findViewById(R.id.receive_start).isShown());
	}

	@Test
	public void fileSentArrivesThroughReceiveScreen() throws Exception {
		// Receiving starts first, because an offer made while no server waits fails at once, as
		// the first case of sendFailsOrStopsWithoutTransfer shows.
		SampleIrdaIrssReceiveActivity receive = startReceiving();
		SampleIrdaIrssSendActivity send = pickAndSend(Activity.RESULT_OK);
		idle();

		assertArrayEquals(mBytes, Files.readAllBytes(received().toPath()));
		// Both values are 10000: the size that MediaProvider reports and the total sent in blocks
		// of 4096, 4096 and 1808.
		assertEquals(mBytes.length, send.mProgressDialog.getMax());
		assertEquals(mBytes.length, send.mProgressDialog.getProgress());
		assertFalse(send.mProgressDialog.isShowing());
		assertFalse(receive.mProgressDialog.isShowing());
		// The list must match exactly, so any extra information dialog, or the two in the other
		// order, fails the test.
		assertEquals(List.of(send.getString(R.string.sample_irda_send_success),
				send.getString(R.string.sample_irda_receive_success)), messages());
	}

	@Test
	public void sendFailsOrStopsWithoutTransfer() {
		// nobody receiving
		SampleIrdaIrssSendActivity send = pickAndSend(Activity.RESULT_OK);
		// Without a waiting receiver the put ends with result -1, which the send screen reports as
		// a failure and closes its progress dialog.
		idle();
		assertEquals(List.of(send.getString(R.string.sample_irda_send_failed)), messages());
		assertFalse(send.mProgressDialog.isShowing());

		// a cancelled pick puts nothing
		SampleIrdaIrssReceiveActivity receive = startReceiving();
		// The cancelled result still carries a data URI, so only the result code can keep the
		// screen from creating a client.
		send = pickAndSend(Activity.RESULT_CANCELED);
		idle();
		assertNull(send.mPushClient);
		// Nothing was offered, so the receive screen is still waiting with its dialog open.
		assertTrue(receive.mProgressDialog.isShowing());

		// a withdrawn send fails the link on the receive screen
		pickAndSend(Activity.RESULT_OK);
		// leaving the send screen before the receiver accepts withdraws the offer
		mScreens.remove(mScreens.size() - 1).pause().stop().destroy();
		// Removing the controller from mScreens before destroying it keeps tearDown from
		// destroying it a second time.
		idle();
		// photo.jpg is absent because the offer was withdrawn before any transfer ran.
		assertFalse(received().exists());
		assertFalse(receive.mProgressDialog.isShowing());
		// Index 1, because message 0 is the send failure from the first case and the cancelled
		// pick showed nothing.
		assertEquals(send.getString(R.string.sample_irda_connect_failed), messages().get(1));
	}

	@Test
	public void unknownContentGivesEmptyStatus() {
		// Id 2 matches no row in MediaProvider, so the empty cursor leaves null names and a size
		// of 0.
		SampleFilePickerStatusModel status = new SampleFilePickerGetContentStatus()
				.getContentOne(Uri.parse("content://test.media/2"), Robolectric.setupActivity(Activity.class));
		assertNull(status.getFileNameFull());
		assertNull(status.getFilePath());
		assertEquals(0, status.getFileSize());
	}

	/**
	 * Opens a screen by a tap on the launcher's list.
	 */
	private <T extends Activity> T open(int position, Class<T> screen) {
		// A fresh launcher for each call makes the next started intent the one from this tap
		// alone.
		SampleIrdaIrssActivity launcher = Robolectric.setupActivity(SampleIrdaIrssActivity.class);
		shadowOf((ListView) launcher.findViewById(R.id.irda_list)).performItemClick(position);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the launcher's own intent, taken through setup and recorded for
		// tearDown.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		mScreens.add(controller);
		return controller.get();
	}

	/**
	 * Opens the receive screen and taps its button.
	 */
	private SampleIrdaIrssReceiveActivity startReceiving() {
		SampleIrdaIrssReceiveActivity receive = open(1, SampleIrdaIrssReceiveActivity.class);
		receive.findViewById(R.id.receive_start).performClick();
		assertTrue(receive.mProgressDialog.isShowing());
		return receive;
	}

	/**
	 * Opens the send screen, taps its button and answers the content manager's PICK.
	 */
	private SampleIrdaIrssSendActivity pickAndSend(int resultCode) {
		SampleIrdaIrssSendActivity send = open(0, SampleIrdaIrssSendActivity.class);
		send.findViewById(R.id.send_start).performClick();
		// The start button must have started an activity for result, checked here as a PICK aimed
		// at the content manager's package.
		ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("jp.co.welrirel.android.cm", pick.intent.getComponent().getPackageName());
		// The same URI is returned whatever resultCode is, so only the code marks a cancelled
		// pick.
		shadowOf(send).receiveResult(pick.intent, resultCode, new Intent().setData(Uri.parse("content://test.media/1")));
		return send;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File received() {
		return new File(Environment.getExternalStorageDirectory(), "photo.jpg");
	}

	/**
	 * Messages of the information dialogs shown, in order.
	 */
	private static List<String> messages() {
		List<String> messages = new ArrayList<>();
		// Shown dialogs come back in the order they were shown; any dialog that is not a
		// ProgressDialog must be an AlertDialog for the cast.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!(dialog instanceof ProgressDialog)) {
				messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
			}
		}
		return messages;
	}

	/**
	 * The media provider behind the content manager: one item, photo.jpg, as content://test.media/1.
	 */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row below must have as many values as the caller's projection has columns, in
			// the caller's order, or addRow throws.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only id 1 has a row; any other id gives an empty cursor.
			if (uri.getLastPathSegment().equals("1")) {
				// The path and size come from the temporary file, so the send reads the same 10000
				// bytes that are compared after the transfer.
				cursor.addRow(new Object[] { "photo.jpg", "photo", sFile.getPath(), "image/jpeg", sFile.length() });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded; the write methods below do nothing,
			// since the tests only query.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
