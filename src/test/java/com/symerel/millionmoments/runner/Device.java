/*
 * Simulates a phone for Robolectric tests: it holds a stack of activity controllers, turns typed
 * commands into touches, key events, passing time and intents, and prints the resulting screen as
 * text. After every command settleAndFollow lets main-looper timers and background work run. It
 * then starts the activities the top one asked for, removes finished ones and delivers their
 * results, steps the Browser for WebViews and gives SurfaceViews their surfaces, repeating until
 * nothing changes. Intents that no activity of the app takes go to outside, which answers capture
 * requests with a written picture. View lookup and screen printing both go by the top window, or
 * by a showing dialog that covers it.
 */
package com.symerel.millionmoments.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The phone around the app: an activity stack driven by typed commands (tap, type, swipe, back, menu,
 * wait, shot), results handed back on finish, and a printed screen after each command.
 */
public class Device {
  /** The AU build starts at its own splash; every other product at the manifest's launcher. */
  private static final String AU_PACKAGE = "com.symerel.millionmoments_mkau";
  private static final String AU_LAUNCHER = "com.symerel.millionmoments.activity.SplashActivityForAuone";

  /**
   * Pairs an activity's controller with the request code it was started for; -1 means it was not
   * started for a result.
   */
  private static final class Entry {
    final ActivityController<? extends Activity> controller;
    final int requestCode;

    Entry(ActivityController<? extends Activity> controller, int requestCode) {
      this.controller = controller;
      this.requestCode = requestCode;
    }

    Activity activity() {
      return controller.get();
    }
  }

  /**
   * The activity stack, top last; top() reads its final entry.
   */
  private final List<Entry> stack = new ArrayList<>();
  /**
   * Lines printed with a leading star above the next screen, then cleared.
   */
  private final List<String> events = new ArrayList<>();
  private final DeviceGallery gallery;
  /**
   * How many toasts earlier screens have printed, so each toast shows once.
   */
  private int toastsSeen;
  /**
   * The open options menu, or null when closed; a plain tap looks in it first, and other taps,
   * back and clearing data close it.
   */
  private Menu menu;
  /**
   * Whether the top activity's window was last told that it lost focus to a dialog.
   */
  private boolean dialogFocused;
  /**
   * The activity removed most recently, read by followStarts when the stack has emptied.
   */
  private Activity lastGone;

  public Device(DeviceGallery gallery) {
    this.gallery = gallery;
    // Registers the mail app before any activity runs, so a chooser for shared text can list it.
    installTextApp();
    // Robolectric's native graphics look up their java.nio classes at the first use, with the JNIEnv of
    // whichever thread came last: two app threads meeting there aborted the run ("Class not found:
    // java/nio/FloatBuffer"). The lookup is made here first, on this thread, before the app has any.
    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
  }

  public DeviceGallery gallery() {
    return gallery;
  }

  /** Puts the pictures into the gallery and starts the launcher activity. */
  public static Device boot(File pictures) throws IOException {
    Device device = new Device(DeviceGallery.install(pictures));
    device.launch();
    return device;
  }

  private void launch() {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (AU_PACKAGE.equals(app.getPackageName())) {
      intent = new Intent(Intent.ACTION_MAIN).setClassName(app, AU_LAUNCHER);
    }
    // Request code -1: the launcher is not started for a result.
    startEntry(intent, -1);
    settleAndFollow();
  }

  /** Starts an activity of the app the way another app would (e.g. a share intent) and follows it. */
  public void send(Intent intent) {
    startEntry(intent, -1);
    settleAndFollow();
  }

  public Activity top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
  }

  // ---------------------------------------------------------------- commands

  /** Runs one typed command and returns the screen printed after it. */
  public String command(String line) {
    // At most three words: the verb, the first argument and the rest. arg keeps everything after
    // the verb, so "tap Remove all pictures" gives verb tap and arg "Remove all pictures".
    String[] words = line.trim().split("\\s+", 3);
    String verb = words[0].toLowerCase(Locale.ROOT);
    String arg = words.length > 1 ? line.trim().substring(words[0].length()).trim() : "";
    try {
      switch (verb) {
        case "":
        case "screen":
          break;
        case "tap":
          tap(arg, false);
          break;
        case "longtap":
          tap(arg, true);
          break;
        case "press": {
          View v = find(words[1]);
          // press ID MILLIS holds the middle of the view that long, with the wall clock following.
          press(v, v.getWidth() / 2, v.getHeight() / 2, Long.parseLong(words[2]), true);
          break;
        }
        // type ID TEXT sets the rest of the line, spaces included, or empty text when nothing
        // follows.
        case "type": {
          View v = find(words[1]);
          if (!(v instanceof TextView)) {
            return "no text field " + words[1] + "\n" + screen();
          }
          ((TextView) v).setText(words.length > 2 ? words[2] : "");
          break;
        }
        case "swipe": {
          String[] a = arg.split("\\s+"); // ID [X Y] DIRECTION
          View v = find(a[0]);
          // With four words the second and third are X and Y; otherwise -1 makes the drag pass
          // through the middle.
          swipe(v, a.length > 3 ? Integer.parseInt(a[1]) : -1, a.length > 3 ? Integer.parseInt(a[2]) : 0, a[a.length - 1]);
          break;
        }
        case "doubletap": {
          View v = find(words[1]);
          touchSequence(v, v.getWidth() / 2, v.getHeight() / 2, false);
          // 60 ms between the two taps keeps them within one double tap.
          advance(60, false);
          touchSequence(v, v.getWidth() / 2, v.getHeight() / 2, false);
          break;
        }
        case "back":
          back();
          break;
        case "menu":
          openMenu();
          break;
        case "wait":
          advance(Long.parseLong(words[1]), true);
          break;
        case "launch":
          launch();
          break;
        case "cleardata":
          clearData();
          break;
        case "share":
          share(arg.split("\\s+"));
          break;
        case "delete":
          gallery.delete(words[1]);
          break;
        case "shot":
          shot(new File(arg));
          events.add("saved " + arg);
          break;
        default:
          return "unknown command: " + verb + "\n" + screen();
      }
    } catch (NoSuchViewException e) {
      // A missing view is reported above the screen rather than failing the command.
      return e.getMessage() + "\n" + screen();
    }
    // A wait gives background work up to 20 s of real time to end, any other command 300 ms; both
    // get a second of timers.
    settleAndFollow(MOMENT, verb.equals("wait") ? 20000 : 300); // a wait lets background work end
    // the activity's window loses focus to a dialog and gets it back when the dialog goes
    boolean dialog = showingDialog() != null;
    // Focus is told only when the dialog state changes, and the app then gets another settle to
    // react.
    if (dialog != dialogFocused && top() != null) {
      dialogFocused = dialog;
      stack.get(stack.size() - 1).controller.windowFocusChanged(!dialog);
      settleAndFollow();
    }
    return screen();
  }

  static final class NoSuchViewException extends RuntimeException {
    NoSuchViewException(String message) {
      super(message);
    }
  }

  /**
   * Takes three forms. An id with X and Y touches that point of the view. A menu item's title or
   * id picks that item. Anything else finds a view by id or text and clicks it.
   */
  private void tap(String arg, boolean longPress) {
    String[] parts = arg.split("\\s+");
    // For example "shelf_main_image 100 100" touches the shelf view 100 pixels right of and below
    // its corner.
    if (parts.length == 3 && parts[1].matches("-?\\d+") && parts[2].matches("-?\\d+")) {
      View v = find(parts[0]);
      touchSequence(v, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), longPress);
      return;
    }
    if (menu != null && !longPress) {
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        if (arg.equals(String.valueOf(item.getTitle())) || arg.equals(idName(item.getItemId()))) {
          Menu m = menu;
          // The menu closes before its item runs, as on a phone.
          menu = null;
          top().onOptionsItemSelected(m.getItem(i));
          return;
        }
      }
    }
    menu = null;
    View v = find(arg, true);
    if (!v.isEnabled()) {
      return; // a disabled view takes the touch and does nothing
    }
    // An item of a list or grid: the adapter view's item listeners.
    View child = v;
    // Walks up to the nearest AdapterView ancestor; child ends as that ancestor's direct child,
    // the one holding the tapped view.
    for (View p = parentOf(v); p != null; child = p, p = parentOf(p)) {
      if (p instanceof AdapterView) {
        AdapterView<?> list = (AdapterView<?>) p;
        int position = list.getPositionForView(child);
        if (position != AdapterView.INVALID_POSITION) {
          if (longPress) {
            if (list.getOnItemLongClickListener() != null) {
              list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
              return;
            }
          } else if (list.getOnItemClickListener() != null || list instanceof android.widget.AbsListView) {
            if (list.performItemClick(child, position, list.getItemIdAtPosition(position))) {
              return;
            }
          }
        }
        // Only the nearest AdapterView counts; a view at no position in it falls through as well.
        break;
      }
    }
    for (View c = v; c != null; c = parentOf(c)) {
      if (longPress ? c.isLongClickable() : c.isClickable()) {
        if (!c.isEnabled()) {
          return;
        }
        // a check box toggles on click even when no listener hears it
        if (longPress ? c.performLongClick() : c.performClick() || c instanceof Checkable) {
          return;
        }
      }
    }
    // When no view up the chain handled it, a raw touch at the view's middle reaches the view's
    // own touch handling.
    touchSequence(v, v.getWidth() / 2, v.getHeight() / 2, longPress);
  }

  /**
   * Null at the top of the tree, where the parent is not a View.
   */
  private static View parentOf(View v) {
    return v.getParent() instanceof View ? (View) v.getParent() : null;
  }

  private void touchSequence(View v, int x, int y, boolean longPress) {
    // A long tap holds 1000 ms, longer than the long-press timeout; a tap lifts after 50 ms.
    press(v, x, y, longPress ? 1000 : 50, false);
  }

  /** Holds a touch on a point of a view for {@code millis}; {@code clock}: on the wall clock too (some apps time presses by it). */
  private void press(View v, int x, int y, long millis, boolean clock) {
    int[] at = new int[2];
    // Events go to the root view, so the point is shifted by the view's place in its window.
    v.getLocationInWindow(at);
    View root = v.getRootView();
    // Both events share the down time, which ties the lift to its press.
    long down = SystemClock.uptimeMillis();
    dispatch(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
    advance(millis, clock);
    long now = SystemClock.uptimeMillis();
    dispatch(root, MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
  }

  /**
   * Dialog and activity windows get the event through their own dispatchTouchEvent so their touch
   * handling runs; any other root gets it directly. The event is recycled after.
   */
  private void dispatch(View root, MotionEvent event) {
    Dialog dialog = showingDialog();
    if (dialog != null && dialog.getWindow().getDecorView() == root) {
      dialog.dispatchTouchEvent(event);
    } else if (top() != null && top().getWindow().getDecorView() == root) {
      top().dispatchTouchEvent(event);
    } else {
      root.dispatchTouchEvent(event);
    }
    event.recycle();
  }

  /** Drags across the view from its point (x, y), or through its middle when x < 0; a list is held still before the lift (no fling). */
  private void swipe(View v, int px, int py, String direction) {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    boolean list = v instanceof android.widget.AbsListView;
    float dx = 0;
    float dy = 0;
    switch (direction) {
      case "left": dx = -v.getWidth() * 0.7f; break;
      case "right": dx = v.getWidth() * 0.7f; break;
      case "up": dy = -v.getHeight() * (list ? 0.9f : 0.7f); break;
      default: dy = v.getHeight() * (list ? 0.9f : 0.7f); break;
    }
    // Without a point the drag is centred on the middle: a 1000-pixel-wide view swiped left has dx
    // -700 and starts at 850, ending at 150.
    float x = at[0] + (px < 0 ? v.getWidth() / 2f - dx / 2 : px);
    float y = at[1] + (px < 0 ? v.getHeight() / 2f - dy / 2 : py);
    View root = v.getRootView();
    long down = SystemClock.uptimeMillis();
    dispatch(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    // Ten moves 16 ms apart cover the distance; a list gets two more at the end point, 100 ms
    // apart, so its velocity falls to nothing before the lift.
    for (int i = 1; i <= (list ? 12 : 10); i++) {
      advance(list && i > 10 ? 100 : 16, false);
      dispatch(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
          x + dx * Math.min(i, 10) / 10, y + dy * Math.min(i, 10) / 10, 0));
    }
    dispatch(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
  }

  /** Another app shares pictures of the gallery (file names) into the app: SEND for one, SEND_MULTIPLE for more. */
  private void share(String[] names) {
    ArrayList<Uri> uris = new ArrayList<>();
    for (String name : names) {
      uris.add(gallery.uriOf(name));
    }
    // One name sends SEND with a single stream extra, while several, as in "share a.jpg b.jpg",
    // send SEND_MULTIPLE with a list.
    Intent intent = new Intent(names.length == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg");
    if (names.length == 1) {
      intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
    } else {
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }
    events.add("shared from another app: " + intent.getAction() + " " + uris);
    send(intent);
  }

  /** The phone's settings clear the app's data: the app is stopped, its preferences, databases and files go; the storage stays. */
  private void clearData() {
    menu = null;
    // Every activity is destroyed without results or restarts, since the app is stopped.
    while (!stack.isEmpty()) {
      destroy(stack.remove(stack.size() - 1));
    }
    Application app = RuntimeEnvironment.getApplication();
    for (String db : app.databaseList()) {
      app.deleteDatabase(db);
    }
    String[] prefs = new File(app.getDataDir(), "shared_prefs").list();
    for (String name : prefs == null ? new String[0] : prefs) {
      // Preference names are the file names without .xml.
      app.deleteSharedPreferences(name.replaceFirst("\\.xml$", ""));
    }
    org.apache.commons.io.FileUtils.deleteQuietly(app.getFilesDir());
    org.apache.commons.io.FileUtils.deleteQuietly(app.getCacheDir());
    events.add("app data cleared");
  }

  private void back() {
    menu = null;
    // Back goes to a showing dialog first, else to the top activity; with neither it does nothing.
    Dialog dialog = showingDialog();
    KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    if (dialog != null) {
      dialog.dispatchKeyEvent(down);
      dialog.dispatchKeyEvent(up);
    } else if (top() != null) {
      top().dispatchKeyEvent(down);
      top().dispatchKeyEvent(up);
    }
  }

  private void openMenu() {
    Activity a = top();
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    RoboMenu m = new RoboMenu(a);
    // The menu is kept only when the activity creates and prepares it and it has items; otherwise
    // tap never sees one.
    if (a.onCreateOptionsMenu(m) && a.onPreparePanel(0, null, m) && m.size() > 0) {
      menu = m;
    }
  }

  /**
   * Lets virtual time pass (delayed posts, animations) while background tasks run; {@code clock}: the wall
   * clock keeps step with it, as on a phone (the app dates pictures and its last run by it).
   */
  private void advance(long millis, boolean clock) {
    long start = SystemClock.uptimeMillis();
    long wall = System.currentTimeMillis();
    while (SystemClock.uptimeMillis() < start + millis) {
      // Time goes in steps of at most 16 ms, one frame, with the looper run after each.
      passTime(Math.min(16, start + millis - SystemClock.uptimeMillis()));
      // With the clock on, each step sleeps by the gap that virtual time has run ahead of real
      // time, at least 1 ms: after 160 ms virtual and 40 ms real it sleeps 120 ms. Otherwise 1 ms
      // lets background threads run.
      sleep(clock ? Math.max(1, SystemClock.uptimeMillis() - start - (System.currentTimeMillis() - wall)) : 1);
    }
    idle();
  }

  private void passTime(long millis) {
    ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    idle();
  }

  /** Runs the main looper's due messages; one that keeps posting itself (a fling's frames) sees the clock go on a frame every 100 runs, as on a phone. */
  private void idle() {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    // A looper whose tasks keep posting more never goes idle; every 100 tasks the clock moves 16
    // ms so that time-based ones can finish.
    for (int i = 1; !looper.isIdle(); i++) {
      looper.runOneTask();
      if (i % 100 == 0) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
      }
    }
    Dialog dialog = showingDialog();
    // After the looper, pending view animations in the top window and in the dialog get their
    // start time.
    startAnimations(top() != null ? top().getWindow().getDecorView() : null);
    startAnimations(dialog != null ? dialog.getWindow().getDecorView() : null);
  }

  /** A view animation begins at the phone's next frame after its start (its first draw), not at the runner's next shot. */
  private static void startAnimations(View v) {
    // START_ON_FIRST_FRAME marks an animation that has not drawn yet; such an animation takes the
    // current uptime instead.
    if (v != null && v.getAnimation() != null && v.getAnimation().getStartTime() == android.view.animation.Animation.START_ON_FIRST_FRAME) {
      v.getAnimation().setStartTime(SystemClock.uptimeMillis());
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      startAnimations(((ViewGroup) v).getChildAt(i));
    }
  }

  // ---------------------------------------------------------------- activity stack

  private Entry startEntry(Intent intent, int requestCode) {
    // Returns null when no activity resolves or its class does not load, as for another app's
    // activity; followStarts then treats the intent as leaving the app.
    Application app = RuntimeEnvironment.getApplication();
    ComponentName component = intent.getComponent();
    if (component == null) {
      ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
      if (info == null || info.activityInfo == null) {
        return null;
      }
      component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
    Class<? extends Activity> type;
    try {
      type = Class.forName(component.getClassName()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      return null;
    }
    int flags = intent.getFlags();
    // CLEAR_TASK empties the stack before the new activity is made.
    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
      while (!stack.isEmpty()) {
        destroy(stack.remove(stack.size() - 1));
      }
    } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      // CLEAR_TOP looks for the nearest entry of the same class and destroys all above it. It then
      // hands that entry the intent when SINGLE_TOP is set, and otherwise replaces it.
      for (int i = stack.size() - 1; i >= 0; i--) {
        if (stack.get(i).activity().getClass() == type) {
          while (stack.size() - 1 > i) {
            destroy(stack.remove(stack.size() - 1));
          }
          Entry existing = stack.get(i);
          if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            existing.controller.newIntent(intent);
            bringBack(existing);
            return existing;
          }
          destroy(stack.remove(i));
          break;
        }
      }
    }
    Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    // The one below pauses before the new one is created; an unresumed entry was never resumed, so
    // it is not paused again.
    if (below != null && !below.activity().isFinishing() && below != unresumed) {
      below.controller.windowFocusChanged(false);
      below.controller.pause();
    }
    unresumed = null;
    intent.setComponent(component);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
    Entry entry = new Entry(controller, requestCode);
    stack.add(entry);
    controller.create();
    // An activity that finishes in onCreate gets no further lifecycle steps.
    if (!controller.get().isFinishing()) {
      controller.start().postCreate(null).resume().visible();
      if (shadowOf(controller.get()).peekNextStartedActivityForResult() == null) {
        controller.windowFocusChanged(true); // one that starts another at once never gets focus
      }
    }
    // The one below stops only after the new one is resumed and visible, the order Android uses.
    if (below != null && !below.activity().isFinishing()) {
      below.controller.stop();
    }
    return entry;
  }

  private void bringBack(Entry entry) {
    entry.controller.restart();
    entry.controller.resume().windowFocusChanged(true);
  }

  /**
   * Skips an already destroyed activity; otherwise pause, stop and destroy run in that order.
   */
  private static void destroy(Entry entry) {
    try {
      if (!entry.activity().isDestroyed()) {
        ActivityController<? extends Activity> c = entry.controller;
        c.pause().stop().destroy();
      }
    } catch (RuntimeException e) {
      // an activity that failed to start fully still goes
    }
  }

  /**
   * A command shows the screen a moment after the action: up to a second of the app's clock passes (its
   * timers and animations), its background work runs for 300 ms of real time.
   */
  private static final long MOMENT = 1000;
  /**
   * Virtual milliseconds of timers that the current settle may still pass; settle counts it down.
   */
  private long timers;

  private void settleAndFollow() {
    settleAndFollow(MOMENT, 300);
  }

  /** Lets up to {@code timerMillis} of timers pass and background work run up to {@code workMillis}, following started and finished activities. */
  private void settleAndFollow(long timerMillis, long workMillis) {
    timers = timerMillis;
    long end = System.currentTimeMillis() + workMillis;
    // At most 50 rounds; the non-short-circuit | makes every follower run in each round, and a
    // round with no change ends the loop.
    for (int round = 0; round < 50; round++) {
      settle(end);
      boolean changed = followStarts() | followFinishes() | (top() != null && Browser.step(top()))
          | (top() != null && surfacesOf(top()));
      if (!changed) {
        return;
      }
    }
  }

  /**
   * The top activity's shown SurfaceViews have surfaces; the surface of one no longer shown (taken out,
   * hidden, or of an activity below) is destroyed, and made again when it comes back, as on the phone.
   */
  private boolean surfacesOf(Activity top) {
    // Holders are compared by identity, collecting those still shown in the top window.
    java.util.Set<android.view.SurfaceHolder> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    boolean told = surfaces(top.getWindow().getDecorView(), seen);
    // Copied first, since destroy removes entries while this loops.
    for (android.view.SurfaceHolder holder : new ArrayList<>(surfaceSizes.keySet())) {
      if (!seen.contains(holder)) {
        destroy(holder);
        told = true;
      }
    }
    return told;
  }

  private void destroy(android.view.SurfaceHolder holder) {
    // Only a holder with a recorded size is destroyed, so its callbacks hear surfaceDestroyed
    // once.
    if (surfaceSizes.remove(holder) != null) {
      for (android.view.SurfaceHolder.Callback c : new ArrayList<>(((org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
        c.surfaceDestroyed(holder);
      }
      ((DeviceSurface.Holder) holder).resize(0, 0);
    }
  }

  /** The phone makes each laid-out SurfaceView's surface at its size and tells the holder's callbacks, once per size. */
  private boolean surfaces(View v, java.util.Set<android.view.SurfaceHolder> seen) {
    boolean told = false;
    // Only shown, laid-out SurfaceViews get a surface.
    if (v instanceof android.view.SurfaceView && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
      android.view.SurfaceHolder holder = ((android.view.SurfaceView) v).getHolder();
      seen.add(holder);
      // The size key is width x height, such as "1080x1920"; a change of either counts as a new
      // size.
      String size = v.getWidth() + "x" + v.getHeight();
      String before = surfaceSizes.put(holder, size);
      if (!size.equals(before)) {
        ((DeviceSurface.Holder) holder).resize(v.getWidth(), v.getHeight());
      }
      // The first time a holder is seen its callbacks hear surfaceCreated, and each view is
      // watched for detach only once.
      if (before == null) {
        if (watched.add(v)) { // taken out of its window (e.g. the content set again), it loses its surface
          v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View view) {
            }

            @Override public void onViewDetachedFromWindow(View view) {
              destroy(((android.view.SurfaceView) view).getHolder());
            }
          });
        }
        for (android.view.SurfaceHolder.Callback c : new ArrayList<>(shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
          c.surfaceCreated(holder);
        }
      }
      // surfaceChanged follows creation and every size change, and it reports a change so that
      // settleAndFollow goes another round.
      if (!size.equals(before)) {
        shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder().emitSurfaceChanged(
            android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
        told = true;
      }
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        told |= surfaces(((ViewGroup) v).getChildAt(i), seen);
      }
    }
    return told;
  }

  /**
   * Weak keys let views the app drops be collected.
   */
  private final java.util.Map<android.view.SurfaceHolder, String> surfaceSizes = new java.util.WeakHashMap<>();
  private final java.util.Set<View> watched = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

  /** The activity under a start it asked for on getting a result: not resumed in between. */
  private Entry unresumed;

  private boolean followStarts() {
    boolean changed = false;
    Activity any = top() != null ? top() : lastGone; // the last one may start the next as it finishes
    if (any == null) {
      return false;
    }
    IntentForResult next;
    List<IntentForResult> pending = new ArrayList<>();
    // Every started intent is drained first, each put at the front, so pending lists them oldest
    // first. Then one starts per pass, and the new top's own starts join on the next pass.
    while ((next = shadowOf(any).getNextStartedActivityForResult()) != null || !pending.isEmpty()) {
      if (next != null) {
        pending.add(0, next); // Robolectric hands them out newest first; they start oldest first
        continue;
      }
      next = pending.remove(0);
      changed = true;
      Entry entry = startEntry(next.intent, next.requestCode);
      if (entry == null) {
        // No activity of the app took it, so it goes to another app.
        outside(next);
      }
      if (top() != null) {
        any = top();
      }
    }
    if (unresumed != null && unresumed == (stack.isEmpty() ? null : stack.get(stack.size() - 1))) {
      unresumed = null; // its start went to another app
      stack.get(stack.size() - 1).controller.resume().windowFocusChanged(true);
    }
    return changed;
  }

  /** Beside the camera app (below), the phone has an app that takes text (ACTION_SEND text/plain): a mail app. */
  private static void installTextApp() {
    ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
    org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    // Registered once, with the label Mail and a default SEND text/plain filter, so the app's
    // share chooser can offer it.
    pm.addActivityIfNotPresent(mail).nonLocalizedLabel = "Mail";
    android.content.IntentFilter filter = android.content.IntentFilter.create(Intent.ACTION_SEND, "text/plain");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    pm.addIntentFilterForActivity(mail, filter);
  }

  /** An intent for another app: the camera app stand-in takes a picture; others are only printed. */
  private void outside(IntentForResult next) {
    Intent intent = next.intent;
    // The action, then the data, the type and any EXTRA_TEXT, each after a space, as the tests
    // match them.
    events.add("intent for another app: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
        + (intent.getType() != null ? " " + intent.getType() : "")
        + (intent.getStringExtra(Intent.EXTRA_TEXT) != null ? " " + intent.getStringExtra(Intent.EXTRA_TEXT) : ""));
    // An intent not started for a result, or one left with no activity, gets no answer.
    if (next.requestCode < 0 || top() == null) {
      return;
    }
    int result = Activity.RESULT_CANCELED;
    if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
      Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
      // Only a file: or content: output gets a picture; any other capture is cancelled.
      if (output != null && ("file".equals(output.getScheme()) || "content".equals(output.getScheme()))) {
        // a file: uri of an app targeting API < 30 reaches the camera app as the media store's content: uri
        String file = output.getPath();
        if ("file".equals(output.getScheme())) {
          new File(file).getParentFile().mkdirs();
        }
        try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(file)
            : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
          // The picture is 640 by 480 in one colour, compressed as JPEG at quality 90.
          Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
          photo.eraseColor(Color.rgb(90, 140, 200));
          photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
          result = Activity.RESULT_OK;
          events.add("camera app saved " + output);
        } catch (IOException e) {
          events.add("camera app failed: " + e);
        }
      }
    }
    // The top activity receives the result for this intent: RESULT_OK after a saved picture,
    // RESULT_CANCELED otherwise.
    shadowOf(top()).receiveResult(intent, result, null);
  }

  private boolean followFinishes() {
    boolean changed = false;
    // Walks from the top down, so every finished entry goes in one pass.
    for (int i = stack.size() - 1; i >= 0; i--) {
      Entry entry = stack.get(i);
      if (!entry.activity().isFinishing() && !entry.activity().isDestroyed()) {
        continue;
      }
      changed = true;
      boolean wasTop = i == stack.size() - 1;
      stack.remove(i);
      // The result code and data are read before destroy takes the activity down.
      int code = shadowOf(entry.activity()).getResultCode();
      Intent data = shadowOf(entry.activity()).getResultIntent();
      destroy(entry);
      lastGone = entry.activity();
      // The one below comes back only when the top one went. It restarts, then gets the result
      // before it resumes, the order Android uses.
      if (wasTop && !stack.isEmpty()) {
        Entry back = stack.get(stack.size() - 1);
        back.controller.restart();
        if (entry.requestCode >= 0) {
          shadowOf(back.activity()).callOnActivityResult(entry.requestCode, code, data);
        }
        if (shadowOf(back.activity()).peekNextStartedActivityForResult() != null) {
          unresumed = back; // it starts another at once: that one comes up before any background result
        } else if (!back.activity().isFinishing()) { // a finished activity is not resumed (ActivityThread)
          back.controller.resume();
          // Focus waits while it is starting another.
          if (shadowOf(back.activity()).peekNextStartedActivityForResult() == null) {
            back.controller.windowFocusChanged(true);
          }
        }
      }
    }
    return changed;
  }

  /** Runs due timers within the time left; while background work runs, the clock goes on with it (app animations time themselves by it). */
  private void settle(long realEnd) {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    int quiet = 0;
    do {
      if (top() != null && shadowOf(top()).peekNextStartedActivityForResult() != null) {
        return; // a started activity comes up before background work ends, as on a phone
      }
      idle();
      // A next task time of 0 means nothing is scheduled.
      long due = looper.getNextScheduledTaskTime().toMillis();
      long next = due > 0 ? due - SystemClock.uptimeMillis() : Long.MAX_VALUE;
      boolean busy = tasksRunning();
      // While work runs, the clock moves in frame steps of at most 16 ms, bounded by the next task
      // and the timer budget. When nothing runs, it jumps straight to the next task if the budget
      // covers it. With nothing running, a task due in 300 ms and 1000 ms left, the step is 300;
      // with the task due in 5000 ms, it is 0.
      long step = busy ? Math.min(Math.max(1, next), Math.min(16, timers)) : next <= timers ? Math.max(1, next) : 0;
      if (step > 0) {
        timers -= step;
        passTime(step);
        sleep(busy ? 1 : 0);
        quiet = 0;
        continue;
      }
      // With nothing to advance it sleeps 25 ms. Eight quiet rounds in a row, about 200 ms with an
      // idle looper and no work, end the settle, as does the real-time end.
      sleep(25);
      quiet = looper.isIdle() && !busy ? quiet + 1 : 0;
    } while (quiet < 8 && System.currentTimeMillis() < realEnd);
    idle();
  }

  /** Whether AsyncTasks (the app's network and file work) are still running in the background. */
  private static boolean tasksRunning() {
    java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
    // Work counts while a pooled task is active or queued, or while an app thread runs its own
    // code.
    return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || appThreadsRunning();
  }

  /** A thread the app started itself (e.g. an animation loop) is still running its own code. */
  private static boolean appThreadsRunning() {
    for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
      StackTraceElement[] stack = e.getValue();
      if (e.getKey() == Thread.currentThread() || e.getKey().getState() != Thread.State.RUNNABLE || stack.length < 2) {
        continue;
      }
      String runnable = stack[stack.length - 2].getClassName(); // what Thread.run runs
      // Threads in the stubs or in the runner's own package do not count.
      if (runnable.startsWith("com.symerel.") && !runnable.startsWith("com.symerel.stubs.")
          && !runnable.startsWith(Device.class.getPackage().getName())) {
        return true;
      }
    }
    return false;
  }

  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // The interrupt flag is restored so that callers can see it.
      Thread.currentThread().interrupt();
    }
  }

  // ---------------------------------------------------------------- finding views

  private Dialog showingDialog() {
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    // The newest shown dialog wins.
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      Activity owner = dialogs.get(i).getOwnerActivity();
      // a dialog of a finished activity went with its window
      if (dialogs.get(i).isShowing() && (owner == null || !owner.isDestroyed())) {
        return dialogs.get(i);
      }
    }
    return null;
  }

  public View find(String key) {
    return find(key, false);
  }

  /**
   * The view named by an id name or by its text; a showing dialog covers the activity, as on a phone.
   * {@code tap}: of several such views, the first that handles a tap (a dialog's title may read as its button).
   */
  private View find(String key, boolean tap) {
    List<View> roots = new ArrayList<>();
    Dialog dialog = showingDialog();
    // A showing dialog is the only root searched, so views of the activity behind it are never
    // found.
    if (dialog != null) {
      roots.add(dialog.getWindow().getDecorView());
    } else if (top() != null) {
      roots.add(top().getWindow().getDecorView());
    }
    // The passes run in order: exact id name, exact text, text containing the key, then simple
    // class name. The first pass with any match decides.
    for (int pass = 0; pass < 4; pass++) { // id, text, part of a text, class name (e.g. SurfaceView)
      for (View root : roots) {
        List<View> found = new ArrayList<>();
        search(root, key, pass, found);
        for (View v : found) {
          // For a tap, the first match that handles taps is taken; failing that, the first match.
          if (!tap || handlesTap(v)) {
            return v;
          }
        }
        if (!found.isEmpty()) {
          return found.get(0);
        }
      }
    }
    throw new NoSuchViewException("no view " + key);
  }

  private static boolean handlesTap(View v) {
    for (View c = v; c != null; c = parentOf(c)) {
      // An item of an AdapterView counts as tappable too, since tap routes it through the item
      // listeners.
      if (c.isClickable() || c.isLongClickable() || parentOf(c) instanceof AdapterView) {
        return true;
      }
    }
    return false;
  }

  private void search(View v, String key, int pass, List<View> found) {
    // Hidden views and everything under them are skipped.
    if (!v.isShown()) {
      return;
    }
    boolean match;
    if (pass == 0) {
      match = key.equals(idName(v.getId()));
    } else if (pass == 3) {
      match = key.equals(v.getClass().getSimpleName());
    } else {
      String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
      // A view without text is matched by its content description.
      if (text == null && v.getContentDescription() != null) {
        text = v.getContentDescription().toString();
      }
      match = text != null && (pass == 1 ? text.equals(key) : text.contains(key));
    }
    if (match) {
      found.add(v);
      // A matching view's children are not searched.
      return;
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        search(g.getChildAt(i), key, pass, found);
      }
    }
  }

  private static String idName(int id) {
    if (id == View.NO_ID || id == 0) {
      return null;
    }
    try {
      // Ids not in the resources, such as generated ones, throw and give null.
      return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    } catch (RuntimeException e) {
      return null;
    }
  }

  // ---------------------------------------------------------------- printing

  /** The screen: the top activity, its visible views, a showing dialog, toasts and outside intents. */
  public String screen() {
    StringBuilder out = new StringBuilder();
    for (String event : events) {
      out.append("* ").append(event).append('\n');
    }
    events.clear();
    Activity a = top();
    if (a == null) {
      out.append("== (no activity: the app has ended)\n");
    } else {
      out.append("== ").append(a.getClass().getSimpleName()).append('\n');
      print(a.getWindow().getDecorView(), out, "  ");
    }
    Dialog dialog = showingDialog();
    if (dialog != null) {
      out.append("-- dialog ").append(dialog.getClass().getSimpleName()).append('\n');
      print(dialog.getWindow().getDecorView(), out, "  ");
    }
    if (menu != null) {
      out.append("-- menu\n");
      for (int i = 0; i < menu.size(); i++) {
        out.append("  item ").append(menu.getItem(i).getTitle()).append('\n');
      }
    }
    // Only toasts shown since the previous screen are printed.
    List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    for (int i = toastsSeen; i < toasts.size(); i++) {
      out.append("-- toast \"").append(toastText(toasts.get(i))).append("\"\n");
    }
    toastsSeen = toasts.size();
    return out.toString();
  }

  private static String toastText(Toast toast) {
    StringBuilder text = new StringBuilder();
    if (toast.getView() != null) {
      texts(toast.getView(), text);
    }
    if (text.length() == 0) {
      // A toast with no text in its view is read from the shadow's text field by reflection; a
      // failure prints a question mark.
      try {
        Object shadow = org.robolectric.shadow.api.Shadow.extract(toast);
        java.lang.reflect.Field f = shadow.getClass().getDeclaredField("text");
        f.setAccessible(true);
        text.append(f.get(shadow));
      } catch (ReflectiveOperationException e) {
        text.append('?');
      }
    }
    return text.toString();
  }

  private static void texts(View v, StringBuilder out) {
    if (v instanceof TextView) {
      out.append(out.length() > 0 ? " " : "").append(((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        texts(((ViewGroup) v).getChildAt(i), out);
      }
    }
  }

  private void print(View v, StringBuilder out, String indent) {
    // Only VISIBLE views print; a gone or invisible view hides its whole subtree.
    if (v.getVisibility() != View.VISIBLE) {
      return;
    }
    String id = idName(v.getId());
    String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
    boolean own = v.getClass().getName().startsWith("com.symerel");
    String page = v instanceof android.webkit.WebView ? Browser.page((android.webkit.WebView) v) : null;
    // && binds before ||. A view prints when its id is not from the android package, when it has
    // text, when its class is the app's, or when it shows a web page. Children of unprinted views
    // keep the indent. A printed line reads like #newpicture_checkBox CheckBox [checked].
    if (id != null && !"android".equals(packageOf(v.getId())) || text != null && !text.isEmpty() || own || page != null) {
      out.append(indent);
      if (id != null) {
        out.append('#').append(id).append(' ');
      }
      out.append(v.getClass().getSimpleName());
      if (text != null && !text.isEmpty()) {
        out.append(" \"").append(text.replace("\n", "\\n")).append('"');
      }
      if (page != null) {
        out.append(' ').append(page);
      }
      if (v instanceof EditText) {
        out.append(" [field]");
      }
      if (v instanceof Checkable) {
        out.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
      }
      if (!v.isEnabled()) {
        out.append(" [disabled]");
      }
      out.append('\n');
      indent += "  ";
    }
    if (v instanceof AdapterView && ((ViewGroup) v).getChildCount() == 0) {
      Adapter adapter = ((AdapterView<?>) v).getAdapter();
      // An adapter view not yet laid out prints its item count instead, such as (12 items, not
      // laid out).
      if (adapter != null && adapter.getCount() > 0) {
        out.append(indent).append("(").append(adapter.getCount()).append(" items, not laid out)\n");
      }
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        print(g.getChildAt(i), out, indent);
      }
    }
  }

  private static String packageOf(int id) {
    try {
      return RuntimeEnvironment.getApplication().getResources().getResourcePackageName(id);
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** Paints the shown SurfaceViews' last posted frames, those set on top of the window or those under it. */
  private static void frames(View v, Canvas canvas, boolean onTop) {
    // Each call paints only the SurfaceViews whose z-order matches onTop.
    if (v instanceof android.view.SurfaceView && v.isShown() && ((android.view.SurfaceView) v).isZOrderedOnTop() == onTop) {
      Bitmap frame = ((DeviceSurface.Holder) ((android.view.SurfaceView) v).getHolder()).frame();
      int[] at = new int[2];
      v.getLocationInWindow(at);
      if (frame != null) {
        canvas.drawBitmap(frame, at[0], at[1], null);
      }
      // as once its surface has drawn, the SurfaceView leaves a hole in the window for a surface under it
      org.robolectric.util.ReflectionHelpers.setField(v, "mDrawFinished", !onTop);
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        frames(((ViewGroup) v).getChildAt(i), canvas, onTop);
      }
    }
  }

  /** A window draws at the time of its frame (views' animations take it from there), as the phone's draw sets it. */
  private static void drawingTime(View decor) {
    // Nothing is set for a view not attached to a window.
    Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(decor, "mAttachInfo");
    if (attachInfo != null) {
      org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
    }
  }

  /** Draws the screen into a PNG file as the phone composes it: surfaces under the window, the window, surfaces on top, a dialog. */
  public void shot(File file) {
    if (top() == null) {
      throw new NoSuchViewException("no screen to save: the app has ended");
    }
    View decor = top().getWindow().getDecorView();
    drawingTime(decor);
    // At least 1 by 1, so a window not yet measured still gives a bitmap.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
    // The window draws into its own transparent copy, then over the surfaces below, so they show
    // where the window leaves holes.
    Bitmap window = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    Canvas canvas = new Canvas(bitmap);
    frames(decor, canvas, false);
    // A shelf tile (AlbumDrawable) draws its title on this thread into the Canvas that the AsyncTask it has just
    // started paints the cover and count into. On a phone the title is done long before the task, which reads the
    // database and a cover first; here the first text drawn is slow, and the two threads met in that one Canvas
    // (SIGSEGV in nDrawText). The app's AsyncTasks wait until the shot is drawn.
    java.util.concurrent.Semaphore drawn = new java.util.concurrent.Semaphore(0);
    // The semaphore starts at zero, so this task holds the serial queue until the release below.
    android.os.AsyncTask.SERIAL_EXECUTOR.execute(drawn::acquireUninterruptibly);
    decor.draw(new Canvas(window));
    canvas.drawBitmap(window, 0, 0, null);
    frames(decor, canvas, true);
    Dialog dialog = showingDialog();
    if (dialog != null) {
      View d = dialog.getWindow().getDecorView();
      drawingTime(d);
      // A half-opaque black scrim covers the window, then the dialog draws centred: a 1080-wide
      // window and a 900-wide dialog give an x offset of 90.
      canvas.drawColor(0x80000000);
      canvas.save();
      canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
      d.draw(canvas);
      canvas.restore();
    }
    drawn.release();
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      // A write failure becomes an unchecked exception.
      throw new IllegalStateException(e);
    }
  }
}
