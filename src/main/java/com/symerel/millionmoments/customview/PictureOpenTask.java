package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.view.View;

import com.symerel.millionmoments.activity.DetailActivity;
import com.symerel.millionmoments.activity.PageActivity;
import com.symerel.millionmoments.core.dao.Picture;

/**
 * Opens the tapped picture, first replacing the screen content with an empty
 * view.
 */
final class PictureOpenTask implements Runnable 
{
	final PageGestureListener listener;
	private final int index;
	private final PageActivity context;

	PictureOpenTask(PageGestureListener listener, int pictureIndex, PageActivity context) 
	{
		this.listener = listener;
		index = pictureIndex;
		this.context = context;
	}

	@Override
	public final void run() 
	{
		Picture picture = listener.view.pageSet.pageAt(0).page.getPicture(index);
		if (picture != null) 
		{
			// A picture whose file no longer exists shows dialog 3 instead of opening; one without a
			// path (au) gets its file through the download queue on the detail screen.
			if (picture.pathName != null && picture.pathName.exists() == false) 
			{
				context.showDialog(3);
			} else 
			{
				// The content is replaced with an empty view before the detail screen is launched,
				// so the page surface is no longer shown during the change.
				context.setContentView(new View(context));
				Activity activity = (Activity) listener.view.getContext();
				int pageIndex = listener.view.pageIndex;
				DetailActivity.launchDetail(activity, listener.view.bookId,
						pageIndex, picture.getId());
			}
		}
	}
}
