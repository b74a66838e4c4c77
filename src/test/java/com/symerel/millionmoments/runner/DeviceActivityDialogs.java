/*
 * Robolectric shadow for Activity that makes managed dialogs act as on a device. Removing a dialog
 * also dismisses it, and showing one goes through the Bundle-taking create and prepare callbacks.
 * showDialog keeps each created dialog in the superclass's dialogForId map, so later calls reuse
 * it.
 */
package com.symerel.millionmoments.runner;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The phone's Activity.removeDialog: like the platform, it dismisses the managed dialog it forgets
 * (Robolectric's only forgets it, so the dialog would stay on the screen).
 */
@Implements(Activity.class)
public class DeviceActivityDialogs extends ShadowActivity {
  @Implementation
  @Override
  protected void removeDialog(int id) {
    // Fetched before super.removeDialog forgets the id, since afterwards it could no longer be
    // found to dismiss.
    Dialog dialog = getDialogById(id);
    super.removeDialog(id);
    // An unknown id gives null, and a hidden dialog is left alone.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * The phone's Activity.showDialog: like the platform, a managed dialog is made by
   * onCreateDialog(id, args) and prepared by onPrepareDialog(id, dialog, args) (Robolectric's calls
   * only the forms without args, so activities overriding the Bundle forms showed nothing).
   */
  @Implementation
  @Override
  protected boolean showDialog(int id, Bundle args) {
    Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
    Dialog dialog = dialogs.get(id);
    if (dialog == null) {
      dialog = ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onCreateDialog",
          ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
      if (dialog == null) {
        // Nothing is cached on false, so the next call tries onCreateDialog again.
        return false;
      }
      dialogs.put(id, dialog);
    }
    // Runs on every show, whether the dialog is new or cached.
    ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onPrepareDialog",
        ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
    dialog.show();
    return true;
  }
}
