/*
 * Acts as the media store's images provider for a Robolectric run. install empties and mounts
 * external storage, registers the provider, copies the pictures into DCIM and scans every picture
 * there into an in-memory SQLite table. The ContentProvider methods serve the app from that table:
 * they pick the table from the uri path and add an _id filter when the uri ends in digits. uriOf,
 * delete, addPicture and addRow let a test change the gallery from outside. All of them use the db
 * made in onCreate, which setupContentProvider calls before install returns.
 */
package com.symerel.millionmoments.runner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part of a phone's gallery: mounted storage with free space, the media store's images table
 * (authority "media") kept in an in-memory SQLite database, and pictures copied into the storage.
 */
public class DeviceGallery extends ContentProvider {
  private SQLiteDatabase db;

  /**
   * Registers the media store provider and puts each picture of {@code folder} into DCIM/Camera, those of
   * its sub-folders into DCIM/(sub-folder name); the media store gets a row for each picture in DCIM.
   */
  public static DeviceGallery install(File folder) throws IOException {
    // The app keeps folders made from the first storage of this JVM in static fields (App.contentDir):
    // each boot is a fresh phone, so what an earlier test left there goes.
    if (firstStorage == null) {
      firstStorage = Environment.getExternalStorageDirectory();
    } else {
      // Only the contents go: clear keeps the folder itself, so paths already taken from it still
      // point at an existing directory.
      clear(firstStorage);
    }
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    DeviceGallery gallery = Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
    File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
    if (folder != null && folder.isDirectory()) {
      copy(folder, new File(dcim, "Camera"), dcim);
    }
    gallery.scan(dcim);
    return gallery;
  }

  /**
   * Pictures directly in from go to to. Each first-level sub-folder goes to a DCIM folder of its
   * own name, because the recursive call passes null for dcim and deeper folders are then skipped.
   * Example: a.jpg goes to DCIM/Camera, Trip/b.png to DCIM/Trip, and Trip/x/c.jpg is not copied.
   */
  private static void copy(File from, File to, File dcim) throws IOException {
    for (File f : files(from)) {
      if (f.isDirectory() && dcim != null) {
        copy(f, new File(dcim, f.getName()), null);
      } else if (picture(f)) {
        to.mkdirs();
        Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
  }

  /** A row for each picture under {@code dir}, as the media scanner makes them. */
  private void scan(File dir) {
    for (File f : files(dir)) {
      if (f.isDirectory()) {
        scan(f);
      } else if (picture(f)) {
        addRow(f, f.lastModified());
      }
    }
  }

  /**
   * Sorting makes copy and scan order, and so the row ids, the same on every run. A missing or
   * unreadable dir gives an empty array instead of null.
   */
  private static File[] files(File dir) {
    File[] files = dir.listFiles();
    files = files == null ? new File[0] : files;
    java.util.Arrays.sort(files);
    return files;
  }

  private static boolean picture(File f) {
    String n = f.getName().toLowerCase(Locale.ROOT);
    return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
  }

  /** The media store uri of the picture with that file name. */
  public Uri uriOf(String name) {
    // Returns the first row with that display name. The same name in two DCIM folders matches
    // both, so which one comes back is up to SQLite. No match throws Device.NoSuchViewException
    // rather than returning null.
    try (Cursor c = db.query("images", new String[] {"_id"}, "_display_name = ?", new String[] {name}, null, null, null)) {
      if (!c.moveToFirst()) {
        throw new Device.NoSuchViewException("no picture " + name);
      }
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
    }
  }

  /** Another app deletes the picture's file; the media store forgets it. */
  public void delete(String name) {
    // Reads the file path through query by id, deletes the file, then the row. An unknown name
    // throws in uriOf before anything is removed.
    Uri uri = uriOf(name);
    try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
      c.moveToFirst();
      new File(c.getString(0)).delete();
    }
    delete(uri, null, null);
  }

  private static File firstStorage;

  /**
   * Children are cleared before their folder is deleted, since File.delete does not remove a
   * non-empty directory. dir itself stays.
   */
  private static void clear(File dir) {
    for (File f : files(dir)) {
      clear(f);
      f.delete();
    }
  }

  /** Copies a picture into the device's camera folder and adds its media store row; returns the row id. */
  public long addPicture(File source) throws IOException {
    // The copy does not keep attributes, so the source's last-modified time is passed as the date
    // taken. A file of the same name in DCIM/Camera is replaced.
    File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    dir.mkdirs();
    File target = new File(dir, source.getName());
    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return addRow(target, source.lastModified());
  }

  /** Adds the media store row of a file already in the device's storage. */
  public long addRow(File file, long takenMillis) {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getPath(), o);
    ContentValues v = new ContentValues();
    v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
    v.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
    // Strips only the last extension: p01.jpg gives p01, a.b.png gives a.b, and a name without a
    // dot is kept whole.
    v.put(MediaStore.Images.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
    v.put(MediaStore.Images.Media.MIME_TYPE, file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg");
    v.put(MediaStore.Images.Media.SIZE, file.length());
    v.put(MediaStore.Images.Media.WIDTH, o.outWidth);
    v.put(MediaStore.Images.Media.HEIGHT, o.outHeight);
    v.put(MediaStore.Images.Media.DATE_TAKEN, takenMillis);
    // DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN stays in milliseconds.
    v.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
    v.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
    v.put(MediaStore.Images.Media.ORIENTATION, 0);
    v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
    // Hashes the lowercased parent path, so all pictures in one folder, such as DCIM/Camera, share
    // one bucket id.
    v.put(MediaStore.Images.Media.BUCKET_ID, file.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
    return db.insert("images", null, v);
  }

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    // The images table names the media store columns the app may ask for. Columns that addRow
    // never fills, such as description, latitude and longitude, stay null.
    db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
        + " title TEXT, mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER, datetaken INTEGER,"
        + " date_added INTEGER, date_modified INTEGER, orientation INTEGER, bucket_display_name TEXT,"
        + " bucket_id INTEGER, description TEXT, latitude REAL, longitude REAL, mini_thumb_magic INTEGER,"
        + " is_private INTEGER)");
    db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER,"
        + " kind INTEGER, width INTEGER, height INTEGER)");
    return true;
  }

  private static String table(Uri uri) {
    // Any path containing /thumbnails goes to thumbnails; every other uri, whatever its path, goes
    // to images.
    return uri.getPath().contains("/thumbnails") ? "thumbnails" : "images";
  }

  private static boolean byId(Uri uri) {
    String last = uri.getLastPathSegment();
    return last != null && last.matches("\\d+");
  }

  /**
   * The id test is ANDed to the caller's selection in parentheses, so an OR in it stays inside.
   * Example: "a = ? OR b = ?" on .../media/7 becomes "(a = ? OR b = ?) AND _id = ?".
   */
  private static String where(Uri uri, String selection) {
    if (!byId(uri)) {
      return selection;
    }
    return selection == null || selection.isEmpty() ? "_id = ?" : "(" + selection + ") AND _id = ?";
  }

  private static String[] args(Uri uri, String[] args) {
    if (!byId(uri)) {
      return args;
    }
    // The id goes last to match the trailing ? that where adds. With null args, a one-element
    // array holds only the id.
    String[] all = args == null ? new String[1] : java.util.Arrays.copyOf(args, args.length + 1);
    all[all.length - 1] = uri.getLastPathSegment();
    return all;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    // A limit query parameter becomes SQLite's LIMIT clause; without it, all rows come back.
    if (uri.getQueryParameter("limit") != null) {
      return db.query(table(uri), projection, where(uri, selection), args(uri, args), null, null, sortOrder,
          uri.getQueryParameter("limit"));
    }
    return db.query(table(uri), projection, where(uri, selection), args(uri, args), null, null, sortOrder);
  }

  /** The media scanner's "scan_file" call (MediaStore.scanFile, the path as arg): adds the file's row, answers its uri. */
  @Override
  public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
    if (!"scan_file".equals(method) || arg == null) {
      return null;
    }
    File file = new File(arg);
    long id;
    // A row whose _data already equals the absolute path is reused, so scanning a file twice
    // answers the same uri instead of adding a second row.
    try (Cursor c = db.query("images", new String[] {"_id"}, "_data = ?", new String[] {file.getAbsolutePath()}, null, null, null)) {
      id = c.moveToFirst() ? c.getLong(0) : addRow(file, file.lastModified());
    }
    android.os.Bundle out = new android.os.Bundle();
    out.putParcelable(android.content.Intent.EXTRA_STREAM,
        Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)));
    return out;
  }

  @Override
  public String getType(Uri uri) {
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    long id = db.insert(table(uri), null, values);
    return Uri.withAppendedPath(uri, String.valueOf(id));
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return db.delete(table(uri), where(uri, selection), args(uri, args));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return db.update(table(uri), values, where(uri, selection), args(uri, args));
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // An id with no row throws FileNotFoundException. Otherwise the row's _data file is opened
    // with the mode parsed by ParcelFileDescriptor.parseMode, so a deleted file fails only at that
    // open.
    try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
      if (!c.moveToFirst()) {
        throw new FileNotFoundException(uri.toString());
      }
      return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
    }
  }
}
