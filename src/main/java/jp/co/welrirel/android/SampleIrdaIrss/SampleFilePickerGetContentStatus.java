/*
 * Reads one picked content item's display name, title, file path, MIME type and size from the
 * content resolver and copies them into a SampleFilePickerStatusModel. The send activity calls
 * getContentOne with the picker's result URI. It treats a null file path in the returned model as
 * no file to send.
 */
package jp.co.welrirel.android.SampleIrdaIrss;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads the status of a picked content item.
 */
public class SampleFilePickerGetContentStatus {
	
	/** 
	 * Queries the content resolver for one content item.
	 * @param reqUri
	 *            URI of the content item.
	 * @param act
	 *            activity used to get the content resolver.
	 * @return status of the content item.
	 */
	public SampleFilePickerStatusModel getContentOne(Uri reqUri, Activity act) {
		ContentResolver resolver = act.getContentResolver();
		SampleFilePickerStatusModel statusModel = new SampleFilePickerStatusModel();
		String[] PROJECTION_ONE = new String[] { MediaStore.MediaColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE };

		// Only the first row is read. If the query returns null or no rows, the model keeps the
		// defaults its constructor sets: null strings, size 0 and a null URI. Callers therefore
		// see a null file path. The cursor is closed in both non-null branches.
		Cursor cursor = resolver.query(reqUri, PROJECTION_ONE, null,
				null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int indexFileNameFull = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
			int indexFileName = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
			int indexData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			int indexMimeType = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
			int indexFileSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
			
			statusModel.setFileNameFull(cursor.getString(indexFileNameFull));
			statusModel.setFileName(cursor.getString(indexFileName));
			statusModel.setFilePath(cursor.getString(indexData));
			statusModel.setMimeType(cursor.getString(indexMimeType));
			statusModel.setFileSize(cursor.getLong(indexFileSize));
			statusModel.setUri(reqUri);
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return statusModel;
	}
}
