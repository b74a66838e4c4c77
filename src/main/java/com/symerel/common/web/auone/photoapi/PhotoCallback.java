/*
 * Lets the list parser hand each photo id and its chosen date to the caller.
 */
package com.symerel.common.web.auone.photoapi;

import java.util.Date;

/**
 * Receives each photo of a media list with its date.
 */
interface PhotoCallback {
  void onPhoto(String id, Date date);
}
