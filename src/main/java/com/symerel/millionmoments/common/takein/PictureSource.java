package com.symerel.millionmoments.common.takein;

import com.symerel.common.lang.collect.Sequence;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.IOException;
import java.util.List;

/**
 * Turns the next paths of a sequence into Picture rows for import.
 */
interface PictureSource<T> {

	List<Picture> loadPictures(final Sequence<T> paths)throws IOException;

}
