/*
 * Photo Collection source for the import screen. createListTask loads the tags, importItem binds
 * the chosen tag to its book before the base class lists the tag's photos, and BookPictureMapper
 * later uses that book id. Login actions load either the list or the chosen tag after a successful
 * login.
 */
package com.symerel.millionmoments.common.takein;

import android.os.AsyncTask;

import com.symerel.common.extensions.IntBitSet;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.collect.IndexedList;
import com.symerel.common.web.WebPhoto;
import com.symerel.common.web.docomo.photocollection.PhotoCollectionClient;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Import from docomo Photo Collection (service 5). Its tags are listed as folders, and the
 * pictures of a tag go into the book bound to that tag.
 */
public final class DocomoImportSource extends WebImportSource {

	/**
	 * The tag being imported and the id of its book; both are set by importItem.
	 */
	PhotoCollectionAlbum album;
	/**
	 * Read by BookPictureMapper, so it is only meaningful after importItem has run.
	 */
	int bookId;

	DocomoImportSource(ServiceViewFlipper flipper) {
		super(flipper);

		// BookPictureMapper passes this id to the database together with bookId.
		serviceId = 5;
	}

	/**
	 * The folder under the picture directory that downloads are saved in.
	 */
	final String getDirectoryName() {
		// Same text as the title, so downloads are saved in a folder named after the service.
		return getTitle();
	}

	@Override
	public final String getTitle() {
		return ScApp.getAppContext().getString(R.string.photo_collection_setting);
	}

	@Override
	public final String getStatus() {
		return null;
	}

	/**
	 * Binds the tag to its book (or to a book with no pictures yet) before its photos are listed.
	 */
	@Override
	public final void importItem(final ImportItem item) {
		album = new PhotoCollectionAlbum(item.url, item.fileName);
		// item.url is the listed tag id, which is the original id the book is looked up by.
		Book book = new AppDatabase().findBookByOriginalId(item.url);
		bookId = book._id;
		// Also stored in preferences, so the id stays available beyond this object.
		AppPreferences.putInteger("KEY_ALBUM_ID_PHOTO_COLLECTION", book._id);
		// Runs last because the listing and the mapper depend on album and bookId already being
		// set.
		super.importItem(item);
	}

	@Override
	final AsyncTask<Void, Void, Void> createListTask() {
		return new TagListLoadTask(this);
	}

	@Override
	protected final String getAccessToken() {
		return PhotoCollectionClient.loadSavedAccountId();
	}

	@Override
	protected final LoginAction createLoginAction() {
		return new PhotoCollectionLoginAction(this, null);
	}

	@Override
	protected final ImportAction createImportAction(ImportItem item) {
		// Same class as the login action; passing the item makes a successful login load that tag
		// instead of the tag list.
		return new PhotoCollectionLoginAction(this, item);
	}

	@Override
	protected final Function1<IndexedList<WebPhoto>, IntBitSet> createSelectionMapper() {
		return new BookPictureMapper(this);
	}

	@Override
	protected final PictureSource<WebPhoto> createPictureSource() {
		return new WebPhotoCollector(this);
	}
}
