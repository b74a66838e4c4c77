/*
 * Forwards each photo id and date from the list parser to the listener that the owning
 * DatedPhotoListHandler currently holds.
 */
package com.symerel.common.web.auone.photoapi;

import java.util.Date;

final class DateCallbackAdapter implements PhotoCallback {

  final DatedPhotoListHandler owner;

  DateCallbackAdapter(
      final DatedPhotoListHandler owner) {

    this.owner = owner;
  }

  @Override
  public final void onPhoto(String id, final Date date) {
    owner.listener.onDatedItem(id, date);
  }
}
