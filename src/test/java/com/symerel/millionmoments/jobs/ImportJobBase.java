/*
 * Subclasses call toShelf first and arrive before an import, and tag works only while the tag
 * dialog is showing. query and tagsOf read the app's database directly once the UI has saved.
 */
package com.symerel.millionmoments.jobs;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.symerel.millionmoments.runner.JobTestBase;
import com.symerel.millionmoments.runner.TestPictures;
import java.io.File;
import java.io.IOException;
import org.robolectric.RuntimeEnvironment;

/** Steps the import jobs share: the first run up to the shelf, a picture arriving later, the app's database. */
abstract class ImportJobBase extends JobTestBase {
  /** First start on {@code pictures} pictures: EULA, the guide taking them all in, the shelf. */
  protected String toShelf(int pictures) throws IOException {
    boot(pictures);
    // The wait lets the guide's import finish before Start is tapped.
    return run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start");
  }

  /** A picture taken after the first run: it goes into the gallery; returns its media store id. */
  protected long arrive(String name) throws IOException {
    File folder = temp.newFolder();
    // Each picture goes into a fresh temporary folder, so repeated calls never clash on a file
    // name.
    TestPictures.write(new File(folder, name), true, 7);
    return device.gallery().addPicture(new File(folder, name));
  }

  /** Checks the n-th row (from 0) of the showing tag dialog. */
  protected String tag(int row) {
    // Rows are 49 px apart starting at y 25, so row 0 taps y 25, row 2 taps y 123 and row 8 taps y
    // 417.
    return device.command("tap select_tag_listview 150 " + (25 + 49 * row));
  }

  /** One value (the first column of the first row) of a query on the app's database. */
  protected static String query(String sql, String... args) {
    File db = RuntimeEnvironment.getApplication().getDatabasePath("main.db");
    try (SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = sqlite.rawQuery(sql, args)) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  /** The tag (book) ids of the picture whose path ends with {@code name}, e.g. "0,1". */
  protected static String tagsOf(String name) {
    // The inner ORDER BY gives ascending ids such as "0,2". Negative ids, like book -1, are left
    // out, and a picture with no tags gives null.
    return query("SELECT group_concat(bookId) FROM (SELECT r.bookId FROM RelationBookPicture r JOIN Picture p"
        + " ON p._id = r.pictureId WHERE p.pathName LIKE ? AND r.bookId >= 0 ORDER BY r.bookId)", "%/" + name);
  }
}
