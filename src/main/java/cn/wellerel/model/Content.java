/*
 * Represents a piece of content that is either filled from a local draft row or set elsewhere. It
 * also carries progress flags: loadComplete starts false and uploadComplete starts true. Equality
 * first runs the shared UploadUtil.objectsEqual check and then compares contentPic.
 */
package cn.wellerel.model;

import android.database.Cursor;

import cn.wellerel.util.UploadUtil;

public class Content extends BaseModel {
	public String contentId;
	public String contentName;
	public String contentText;
	public boolean loadComplete = false;
	public String contentAudio;
	public String contentPic;
	public String createTime;
	public String contentStatus;
	public String statusDes;
	public boolean uploadComplete = true;

	/**
	 * Only five fields come from the row: draftId becomes contentId, mAudioPath the audio, tilte
	 * the name, mImagePath the picture and content the text, and every other field keeps its
	 * default.
	 */
	public static Content fromCursor(Cursor cursor) {
		Content content = new Content();
		content.contentId = cursor
				.getString(cursor.getColumnIndex("draftId"));
		content.contentAudio = cursor.getString(cursor
				.getColumnIndex("mAudioPath"));
		content.contentName = cursor
				.getString(cursor.getColumnIndex("tilte"));
		content.contentPic = cursor.getString(cursor
				.getColumnIndex("mImagePath"));
		content.contentText = cursor
				.getString(cursor.getColumnIndex("content"));
		return content;
	}
	
	@Override
	public String toString() {
		return "Content [contentId=" + contentId + ", contentName="
				+ contentName + ", contentText=" + contentText
				+ ", loadComplete=" + loadComplete + ", contentAudio="
				+ contentAudio + ", contentPic=" + contentPic + ", createTime="
				+ createTime + ", contentStatus=" + contentStatus
				+ ", statusDes=" + statusDes + ", uploadComplete="
				+ uploadComplete + "]";
	}

	@Override
	public boolean equals(Object object) {
		// Two null contentPic values count as equal; otherwise String.equals decides.
		return UploadUtil.objectsEqual(this, object) ? (contentPic == null ? ((Content) object).contentPic == null : contentPic
				.equals(((Content) object).contentPic)) : false;
	}
}
