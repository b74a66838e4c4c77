/*
 * Turns a sequence of local file paths into Picture records, reading each file's size and taking
 * its photo date from Picture.getPhotoCalendar.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.extensions.ImageSize;
import com.symerel.common.lang.collect.Sequence;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FilePictureSource implements PictureSource<String> {

	@Override
	public final List<Picture> loadPictures(
			final Sequence<String> __paths) {

		// One call handles at most 50 paths, and a null current path ends the batch early.
		final int takeSize = 50;
		
		List<Picture> results = new ArrayList<Picture>();
		
		for(int i = 0; i < takeSize; i++){
			final String path = __paths.current();
			
			if(path == null) break;
			
			final ImageSize size = ImageSize.ofImageFile(new File(path));
			
			// A file is skipped only when both width and height are negative; one negative value
			// alone does not skip it.
			if(size.width < 0 && size.height < 0) continue;
			// Keeps only images whose aspect ratio is below 2.0.
			if(size.aspectRatio() < 2.0f == false) continue;

			final Picture pic = new Picture();
			pic.setPath(path);
			pic.width = size.width;
			pic.height = size.height;
			// Local files carry service id 0 and no original id, while pictures downloaded from a
			// web service carry both.
			pic.serviceId = 0;
			pic.originalId = null;
			pic.takePhotoDate = Picture.getPhotoCalendar(path).getTime();
			pic.memo = "";

			results.add(pic);
		}
		return results;
	}

}
