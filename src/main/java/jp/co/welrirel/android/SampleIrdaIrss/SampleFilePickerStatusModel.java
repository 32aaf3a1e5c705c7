/*
 * Holds the fields read for one picked content item: display name, title, file path, MIME type,
 * byte size and source URI. It is a plain holder with no checks. SampleFilePickerGetContentStatus
 * fills it, and the send activity reads the path, the full name and the size.
 */
package jp.co.welrirel.android.SampleIrdaIrss;

import android.net.Uri;

/**
 * Status of a picked content item.
 */
public class SampleFilePickerStatusModel {
	/** File name with extension. */
	private String mFileNameFull;
	/** File name (title). */
	private String mFileName;
	/** File path. */
	private String mFilePath;
	/** MIME type. */
	private String mMimeType;
	/** File size. */
	private long mFileSize;
	/** Content URI. */
	private Uri mUri;
	
	/**
	 * Every field starts empty, so a failed query leaves a model with a null path and size 0.
	 */
	public SampleFilePickerStatusModel(){
		this.setFileNameFull(null);
		this.setFileName(null);
		this.setMimeType(null);
		this.setFilePath(null);
		this.setFileSize(0);
		this.setUri(null);
	}

	public void setFileNameFull(String mFileNameFull) {
		this.mFileNameFull = mFileNameFull;
	}

	public String getFileNameFull() {
		return mFileNameFull;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setMimeType(String mMimeType) {
		this.mMimeType = mMimeType;
	}

	public String getMimeType() {
		return mMimeType;
	}

	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFileSize(long mFileSize) {
		this.mFileSize = mFileSize;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setUri(Uri mUri) {
		this.mUri = mUri;
	}

	public Uri getUri() {
		return mUri;
	}
}
