/*
 * Turns items taken from a sequence into Picture records; the file and web sources implement it.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.lang.collect.Sequence;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.ServerException;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.IOException;
import java.util.List;

interface PictureSource<T> {

	/**
	 * Each implementation decides how many items one call consumes. The checked exceptions are the
	 * web service failures a download can raise.
	 */
	List<Picture> loadPictures(final Sequence<T> paths)throws IOException,
		AccessDeniedException, InvalidResponseException, ExpiredSessionException,
		ApiException, ServerException;

}
