/*
 * Activity that shows an error dialog and closes if external storage is unavailable. Otherwise it
 * saves all media-store images, transformed through the g helpers and a TestImageFunction, into a
 * PageDao. It then attaches a TestPageAdapter to the pager.
 */
package com.symerel.millionmoments.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.extensions.ErrorDialogFactory;
import com.symerel.millionmoments.core.IdIds;
import com.symerel.millionmoments.core.LayoutIds;
import com.symerel.millionmoments.core.dao.PageDao;

import org.eclipse.b.a.a.g;

public class TestPageLayoutActivity extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// finish() does not return from onCreate, so the method returns explicitly after the storage
		// dialog is shown.
		if (!ScMediaStoreImages.isAvailable()) {
			ErrorDialogFactory.create("External Storage disconnected.").show();
			super.finish();
			// Android requires super.onCreate on every path, even when finishing, or the activity
			// fails with SuperNotCalledException.
			super.onCreate(savedInstanceState);
			return;
		}

		super.onCreate(savedInstanceState);
		super.setContentView(LayoutIds.test_page_layout);

		final PageDao pageDao = new PageDao();
		// prepare() is called on the new dao before save(), on the same instance.
		pageDao.prepare();
		pageDao.save(g.b(g.b(g.a(ScMediaStoreImages.queryAll()), new TestImageFunction())));

		((ViewPager) super.findViewById(IdIds.pager)).setAdapter(new TestPageAdapter());
	}

}
