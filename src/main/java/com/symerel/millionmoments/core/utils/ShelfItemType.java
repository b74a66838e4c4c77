package com.symerel.millionmoments.core.utils;

/**
 * Kinds of items a shelf can hold.
 */
public enum ShelfItemType {

  NEW_ALBUM,
  ALBUM_ALL,
  ALBUM,
  GUIDE1,
  GUIDE2,
  BLOG,
  AU_UPLOAD_APP,

  DSTICK_LOGIN,
}
