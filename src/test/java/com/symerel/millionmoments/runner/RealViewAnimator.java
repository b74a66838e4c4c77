package com.symerel.millionmoments.runner;

import android.widget.ViewAnimator;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * ViewAnimator (ViewFlipper) as on a phone: Robolectric's own shadow keeps a displayed-child index of
 * its own that removeViewAt never updates, so a flipper showed the wrong child after a view was removed.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
