/*
 * Turns the current WebPhoto of a sequence into a Picture for DocomoImportSource. The file is
 * downloaded into the source's directory unless it already exists, and a missing size is read from
 * that file. A stored Picture with the same service id and original id is reused; otherwise a new
 * one is built. The first time the photo-collection book is used, it is given the album's
 * identity.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.ExifUtils;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.NetworkUtils;
import com.symerel.common.lang.collect.Sequence;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.ServerException;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.WebPhoto;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class WebPhotoCollector implements PictureSource<WebPhoto> {

	final DocomoImportSource owner;

	WebPhotoCollector(DocomoImportSource owner) {
		this.owner = owner;
	}

	@Override
	public final List<Picture> loadPictures(Sequence<WebPhoto> sequence) throws IOException,
			AccessDeniedException, InvalidResponseException, ExpiredSessionException,
			ApiException, ServerException {
		// The result takes three forms: null when offline; empty when there is no current photo or
		// the photo is skipped for its aspect ratio; otherwise a list of one Picture.
		List<Picture> pictures = new ArrayList<Picture>();
		WebPhoto photo = sequence.current();

		if (photo != null) {
			if (NetworkUtils.isNetworkConnected() == false) {
				pictures = null;
			} else {
				final MediaServiceBase service = ServiceRegistry.getService(owner.serviceId);
				// Photos whose aspect ratio is 2.0 or more, such as panoramas, are skipped and
				// yield an empty list. docomo's records carry no size (ContentInfoHandler), so theirs
				// is read from the downloaded file below.
				final boolean isPicture = photo.width == null
						|| new ImageSize(photo.width, photo.height).aspectRatio() < 2.0F;

				if (isPicture) {
					File file = owner.buildFile(owner.getDirectoryName(), photo);

					file.getParentFile().mkdirs();

					try {
						FileUtils2.createNoMediaDir(file.getParentFile());
					} catch (IOException e) {
						// A failure to create the no-media marker surfaces as an AssertionError,
						// not as the declared IOException.
						throw new AssertionError();
					}

					// An existing file is reused without downloading, so importing the same photo
					// again needs no transfer.
					if (!file.exists()) {
						service.downloadFile(photo.originalId, photo.url, BitmapKind.LARGE, file);
					}
					if (photo.width == null) {
						final ImageSize read = ImageSize.ofImageFile(file);
						photo.width = read.width;
						photo.height = read.height;
					}

					Date date = ExifUtils.getDateTaken(file.getAbsolutePath());
					AppDatabase database = new AppDatabase();
					// An existing record is returned as stored; its path, size and date are not
					// refreshed from the file.
					Picture picture = database.findPictureByServiceId(owner.serviceId, photo.originalId);

					if (picture == null) {
						picture = new Picture();
						picture.setPath(file.getAbsolutePath());
						picture.width = photo.width;
						picture.height = photo.height;
						picture.serviceId = owner.serviceId;
						picture.originalId = photo.originalId;
						picture.takePhotoDate = Calendar.getInstance().getTime();
						// The EXIF date taken is used when present; otherwise photo.takeDate is
						// used, which setTime treats as milliseconds.
						picture.takePhotoDate.setTime(date != null ? date.getTime() : photo.takeDate);
						picture.memo = photo.memo;
					}

					pictures.add(picture);

					// Must already be set when this runs. WebLinkItemClickListener clears it, and
					// a null value ends the import with an AssertionError.
					Integer albumId = AppPreferences.getInteger("KEY_ALBUM_ID_PHOTO_COLLECTION", null);

					if (albumId == null) {
						throw new AssertionError();
					}

					Book book = database.findBookById(albumId);

					// Only a book whose serviceId is still 0 is rewritten, taking serviceId 5 and
					// the album's original id and name, so this happens once per book.
					if (book.serviceId == 0) {
						book.serviceId = 5;
						book.originalId = owner.album.originalId;
						book.name = owner.album.name;
						database.saveBookArray(new Book[] { book });
					}
				}
			}
		}

		return pictures;
	}
}
