/*
 * Downloads the current web photo of a sequence into the picture directory and returns it as a
 * Picture record. The photo date comes from the file's EXIF data or else from the listing. The
 * call waits for the media scan before returning.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.ExifUtils;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.NetworkUtils;
import com.symerel.common.extensions.PermitGate;
import com.symerel.common.lang.collect.Sequence;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.ServerException;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.WebPhoto;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class WebPictureSource implements PictureSource<WebPhoto> {

	final WebImportSource source;
	
	WebPictureSource(final WebImportSource source){
		this.source = source;
	}
	
	/* --- Implementation --- */
	
	@Override
	public final List<Picture> loadPictures(
			final Sequence<WebPhoto> items)throws IOException, AccessDeniedException,
			InvalidResponseException, ExpiredSessionException, ApiException, ServerException{
		
		final List<Picture> results = new ArrayList<Picture>();
		
		// Only the current item is handled, so one call yields at most one picture.
		final WebPhoto item = items.current();
		
		// An exhausted sequence gives an empty list.
		if(item == null) return results;

		if(!NetworkUtils.isNetworkConnected()){
			// With no network, null is returned instead of a list, so callers must tell the two
			// apart.
			return null;
		}
		
		
		final int serviceId = source.serviceId;
		
		MediaServiceBase service = ServiceRegistry.getService(serviceId);

		final ImageSize size = new ImageSize(item.width, item.height);
		
		// Photos whose aspect ratio is not below 2.0 are skipped and give an empty list.
		if(size.aspectRatio()
			< 2.0f != true){
			return results;
		}
		
		// The source title is the folder name, and a bad file name throws IllegalArgumentException
		// from buildFile.
		File file = source.buildFile(source.getTitle(), item);

		service.downloadFile(
				item.originalId, item.url, null, file);

		// Read after the download because the EXIF date comes from the saved file.
		Date photoDate = ExifUtils.getDateTaken(file.getAbsolutePath());
		Picture picture = new Picture();
		picture.setPath(file.getAbsolutePath());
		picture.width = item.width;
		picture.height = item.height;
		picture.serviceId = serviceId;
		picture.originalId = item.originalId;
		// A new Date whose time is then replaced by the EXIF date, or by the listing's takeDate
		// when the file has none.
		picture.takePhotoDate = Calendar.getInstance().getTime();
		picture.takePhotoDate.setTime(
			(photoDate != null) ?  photoDate.getTime() : item.takeDate);
		picture.memo = item.memo;

		// Waits until the media scan of the new file is ready. A null gate ends with an
		// AssertionError.
		PermitGate future = FileUtils2.scanMediaFile(picture.pathName);
		// 同期処理
		if (future == null) throw new AssertionError();
		future.awaitReady();

		results.add(picture);

		return results;
	}
}
