/*
 * Turns each photo record reported by a media service into a WebPhoto and appends it to the owning
 * PhotoListLoadTask.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.web.RecordListener;
import com.symerel.common.web.WebPhoto;

import java.util.Date;

final class PhotoItemCollector implements RecordListener {

	PhotoItemCollector(PhotoListLoadTask task){
		this.task = task;
	}
	
	final PhotoListLoadTask task;
	
	

	/* --- for implementation --- */
	
	@Override
	public final void onRecord(String photoId, String originalId, String label,
			Integer width, Integer height, Date date, String url, String memo) {

			WebPhoto photo = new WebPhoto();
			photo.originalId = originalId;
			photo.fileName = label;
			photo.width = width;
			photo.height = height;
			photo.url = url;
			// a photo without a memo gets the empty one that local pictures have
			photo.memo = memo == null ? "" : memo;
			// The date must not be null, because its millisecond value is read here.
			// WebPictureSource later uses it when the downloaded file has no EXIF date.
			photo.takeDate = date.getTime();
			
			
			task.photos.add(photo);
	}

}
