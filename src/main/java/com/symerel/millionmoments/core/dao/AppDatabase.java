/*
 * Stores and queries the app's books, pictures, the links between them, pages, shelves, faces and
 * a configuration flag in one SQLite database reached through a single helper, with most methods
 * holding the AppDatabase.class lock so calls from different threads run one at a time. A Page row
 * keeps a comma-separated list of picture ids and the number of pictures before it, and the lookup
 * methods use that running count to turn a picture's position in a book into a page and back. The
 * rebuild methods recreate a book's pages from its picture links: a cover page 0, content pages
 * grouped by month and split into random chunks or into days or weeks, then a closing page. The
 * mark methods clear Picture.temporary, write each matching input item's list index into it, and
 * read the stored indexes back into a bit set. Most methods open a connection from the helper and
 * close it before they return.
 */
package com.symerel.millionmoments.core.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Point;
import android.text.TextUtils;

import com.symerel.common.ExifUtils;
import com.symerel.common.database.DatabaseRecord;
import com.symerel.common.database.DbUtils;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.IntBitSet;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.ScOrientation;
import com.symerel.common.extensions.XorShiftRandom;
import com.symerel.common.lang.collect.IndexedList;
import com.symerel.common.web.WebPhoto;
import com.symerel.millionmoments.core.StringIds;
import com.symerel.millionmoments.core.layout.PageKind;
import com.symerel.millionmoments.sface.FaceDetector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class AppDatabase {
    /**
     * Source of every connection used below; the constructor sets it and nothing in this class
     * replaces it.
     */
    protected SQLiteOpenHelper dbHelper;

    public AppDatabase() {
        this.dbHelper = new AppDatabaseHelper();
    }

    /**
     * Returns the book with _id -1 for a null id, otherwise the book with service id 5 and that
     * original id, otherwise any other book that has no pictures linked yet, or null when none of
     * these exist.
     */
    public Book findBookByOriginalId(String originalId) {
        synchronized (AppDatabase.class) {
            if (originalId == null) {
                return DatabaseRecord.queryOne(this.dbHelper, "WHERE _id = -1", Book.class);
            }
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            long id;
            try {
                // longForQuery throws SQLiteDoneException when the query yields no row, which is
                // how a missing book is detected; sqlEscapeString quotes the id so it can sit
                // inside the SQL text.
                id = DatabaseUtils.longForQuery(db, String.format("SELECT _id FROM Book WHERE serviceId = %d AND originalId = %s", new Object[]{Integer.valueOf(5), DatabaseUtils.sqlEscapeString(originalId)}), null);
            } catch (SQLiteDoneException e) {
                try {
                    // fall back to a book that has no pictures yet
                    id = DatabaseUtils.longForQuery(db, "SELECT _id FROM Book b WHERE _id != -1 AND NOT EXISTS (SELECT * FROM RelationBookPicture WHERE bookId = b._id) LIMIT 1", null);
                } catch (SQLiteDoneException e2) {
                    return null;
                }
            }
            // The read connection is closed first because queryOne below takes its database from
            // the helper again.
            db.close();
            return DatabaseRecord.queryOne(this.dbHelper, "WHERE _id = " + id, Book.class);
        }
    }

    public void saveBooks(ArrayList<Book> books) {
        synchronized (AppDatabase.class) {
            DatabaseRecord.save(this.dbHelper, books);
        }
    }

    /**
     * Each set bit is the id of a book that links this picture; for example, links to books 2 and
     * 7 give bits 2 and 7.
     */
    public BitSet getBookIdsOfPicture(int pictureId) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                BitSet result = new BitSet();
                // bookId >= 0 keeps out negative ids such as -1, since BitSet.set throws
                // IndexOutOfBoundsException for a negative index.
                Cursor cursor = db.rawQuery("SELECT bookId FROM RelationBookPicture WHERE bookId >= 0 AND pictureId = " + pictureId, null);
                cursor.moveToFirst();
                for (int index = 0; index < cursor.getCount(); index++) {
                    result.set(cursor.getInt(0));
                    cursor.moveToNext();
                }
                return result;
            } finally {
                db.close();
            }
        }
    }

    /**
     * Maps a picture's position in a book to its id: returns 0 when no page or no id is found and
     * -1 when the query raises SQLiteException.
     */
    public int findPictureIdInBook(int bookId, int pictureNumber) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                // The last page whose running count is at most pictureNumber is the page that
                // holds that picture; with running counts 0 (cover), 1, 4 and 6, picture number 5
                // selects the page with count 4.
                Page page = DatabaseRecord.queryOne(db, String.format("WHERE bookId = %d AND cumulativePictureCount <= %d ORDER BY pageNo DESC LIMIT 1", new Object[]{Integer.valueOf(bookId), Integer.valueOf(pictureNumber)}), Page.class);
                if (page == null) {
                    return 0;
                }
                // Subtracting the page's running count gives the position within its list; in the
                // example above 5 - 4 = 1 is passed to getPictureId.
                Long pictureId = page.getPictureId(pictureNumber - page.cumulativePictureCount.intValue());
                return pictureId == null ? 0 : pictureId.intValue();
            } catch (SQLiteException e) {
                e.getMessage();
            } finally {
                db.close();
            }
            return -1;
        }
    }

    /**
     * Inverse of findPictureIdInBook: finds the first page listing the picture and adds the
     * picture's index on that page to the page's running count; returns 0 when no page lists it.
     */
    public int findPictureNumber(int bookId, int pictureId, boolean includeFirstPage) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                // Wrapping the list in commas and matching '%,id,%' finds the id only as a whole
                // element, so id 42 matches "7,42,9" but not "142"; passing false starts the
                // search at page 1 and so skips the cover page 0, which lists the cover picture a
                // second time.
                Page page = DatabaseRecord.queryOne(db, String.format("WHERE bookId = %d AND ',' || listPictureId || ',' LIKE %s AND PageNo >= %d ORDER BY PageNo LIMIT 1", new Object[]{Integer.valueOf(bookId), "'%," + pictureId + ",%'", Integer.valueOf(includeFirstPage ? 0 : 1)}), Page.class);
                if (page == null) {
                    return 0;
                }
                return page.cumulativePictureCount.intValue() + page.indexOfPicture(pictureId);
            } finally {
                db.close();
            }
        }
    }

    /**
     * Same sum as findPictureNumber, but for a page already known by number; returns 0 when the
     * page is missing and -1 when the query raises SQLiteException.
     */
    public int getPictureNumber(int bookId, int pageNo, int pictureId) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                Page page = DatabaseRecord.queryOne(db, String.format("WHERE bookId = %d AND pageNo = %d", new Object[]{Integer.valueOf(bookId), Integer.valueOf(pageNo)}), Page.class);
                if (page == null) {
                    return 0;
                }
                return page.indexOfPicture(pictureId) + page.cumulativePictureCount.intValue();
            } catch (SQLiteException e) {
                e.getMessage();
            } finally {
                db.close();
            }
            return -1;
        }
    }

    /**
     * Uses the same page search as findPictureIdInBook and returns that page's number; 0 when no
     * page matches, -1 on SQLiteException.
     */
    public int getPageNoForPicture(int bookId, int pictureNumber) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                Page page = DatabaseRecord.queryOne(db, String.format("WHERE bookId = %d AND cumulativePictureCount <= %d ORDER BY pageNo DESC LIMIT 1", new Object[]{Integer.valueOf(bookId), Integer.valueOf(pictureNumber)}), Page.class);
                if (page == null) {
                    return 0;
                }
                return page.pageNo;
            } catch (SQLiteException e) {
                e.getMessage();
            } finally {
                db.close();
            }
            return -1;
        }
    }

    public ArrayList<Book> getAllBooks() {
        ArrayList<Book> allBooks;
        synchronized (AppDatabase.class) {
            // Formatting an empty pattern yields an empty clause, so every Book row is returned,
            // including the one with _id -1.
            allBooks = DatabaseRecord.queryInto(this.dbHelper, String.format("", new Object[0]), Book.class, new ArrayList());
        }
        return allBooks;
    }

    public void saveBookArray(Book... books) {
        synchronized (AppDatabase.class) {
            DatabaseRecord.save(this.dbHelper, books);
        }
    }

    public void savePictureArray(Picture... pictures) {
        synchronized (AppDatabase.class) {
            DatabaseRecord.save(this.dbHelper, pictures);
        }
    }

    public void saveShelves(Shelf... shelves) {
        synchronized (AppDatabase.class) {
            DatabaseRecord.save(this.dbHelper, shelves);
        }
    }

    public Book findBookById(int id) {
        Book book;
        synchronized (AppDatabase.class) {
            book = DatabaseRecord.queryOne(this.dbHelper, String.format("WHERE _id = %d LIMIT 1", new Object[]{Integer.valueOf(id)}), Book.class);
        }
        return book;
    }

    /**
     * Passes no clause, so the result is whichever Shelf row queryOne returns first.
     */
    public Shelf findShelf() {
        Shelf shelf;
        synchronized (AppDatabase.class) {
            shelf = DatabaseRecord.queryOne(this.dbHelper, null, Shelf.class);
        }
        return shelf;
    }

    public Page findPage(int bookId, int pageNo) {
        Page page;
        synchronized (AppDatabase.class) {
            page = DatabaseRecord.queryOne(this.dbHelper, String.format("WHERE bookId = %d AND pageNo = %d LIMIT 1", new Object[]{Integer.valueOf(bookId), Integer.valueOf(pageNo)}), Page.class);
        }
        return page;
    }

    /**
     * Uses the book's cover id, or the default that Book supplies, and when no picture has that id
     * falls back to the book's first picture in its own sort direction.
     */
    public Picture findCoverPicture(int bookId) {
        Picture picture;
        synchronized (AppDatabase.class) {
            // The nested call takes the same AppDatabase.class monitor again, which works because
            // Java monitors are reentrant.
            Book book = findBookById(bookId);
            picture = findPictureById(book.getCoverPictureIdOrDefault());
            if (picture == null) {
                Object[] objArr = new Object[2];
                objArr[0] = Integer.valueOf(bookId);
                objArr[1] = book.getPictureOrder().booleanValue() ? "ASC" : "DESC";
                // %<s reuses the previous argument, so both sort keys get the same ASC or DESC;
                // ordering by pictureId breaks ties between equal epoch times.
                picture = DatabaseRecord.queryOne(this.dbHelper, String.format("WHERE _id = (SELECT pictureId FROM _RelationBookPicture WHERE bookId = %d ORDER BY epochTime %s, pictureId %<s LIMIT 1)", objArr), Picture.class);
            }
        }
        return picture;
    }

    public Picture findPictureByFile(File file) {
        Picture picture;
        synchronized (AppDatabase.class) {
            String pathName = file.getAbsolutePath();
            assert pathName != null;
            // Matches the stored pathName exactly against the absolute path string, so the path
            // must be stored in the same form to be found.
            picture = DatabaseRecord.queryOne(this.dbHelper, String.format("WHERE pathName = %s LIMIT 1", new Object[]{DatabaseUtils.sqlEscapeString(pathName)}), Picture.class);
        }
        return picture;
    }

    public Picture findPictureById(long id) {
        Picture picture;
        synchronized (AppDatabase.class) {
            picture = DatabaseRecord.queryOne(this.dbHelper, String.format("WHERE _id = %d LIMIT 1", new Object[]{Long.valueOf(id)}), Picture.class);
        }
        return picture;
    }

    public Picture findPictureByServiceId(int serviceId, String originalId) {
        Picture picture;
        synchronized (AppDatabase.class) {
            picture = DatabaseRecord.queryOne(this.dbHelper, String.format("WHERE serviceId = %d AND originalId = %s", new Object[]{Integer.valueOf(serviceId), DatabaseUtils.sqlEscapeString(originalId)}), Picture.class);
        }
        return picture;
    }

    public Picture findRandomPicture() {
        Picture picture;
        synchronized (AppDatabase.class) {
            // SQLite sorts the whole Picture table by random keys to pick one row; returns null
            // only when queryOne finds no row.
            picture = DatabaseRecord.queryOne(this.dbHelper, "ORDER BY RANDOM() LIMIT 1", Picture.class);
        }
        return picture;
    }

    /**
     * Links a picture that is already stored, found by its rowid; when no Picture row has that
     * rowid the SELECT yields nothing and no link is added.
     */
    public void addPictureToBook(Picture picture, int bookId) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // The positional insert puts the book id first and the picture _id second; OR IGNORE
            // skips the row instead of failing when it would break a table constraint.
            db.execSQL(String.format("INSERT OR IGNORE INTO RelationBookPicture SELECT %d, _id FROM Picture WHERE rowid = %d", new Object[]{Integer.valueOf(bookId), Long.valueOf(picture.rowid)}));
            db.close();
        }
    }

    /**
     * Copies the list into an array and hands off to addPicturesToBookSet.
     */
    public void addPicturesToBooks(BitSet bookIds, List<Picture> pictures) {
        Picture[] pictureArray = new Picture[pictures.size()];
        pictures.toArray(pictureArray);
        addPicturesToBookSet(bookIds, pictureArray);
    }

    /**
     * Inserts one link per set book bit and per picture inside a single transaction, so bits {2,
     * 5} with three pictures make six insert attempts that are committed together or not at all.
     */
    public void addPicturesToBookSet(BitSet bookIds, Picture... pictures) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (int index = bookIds.nextSetBit(0); index != -1; index = bookIds.nextSetBit(index + 1)) {
                    // The book id is formatted into the SQL, so one statement is compiled per book
                    // and only the picture rowid is bound per execution.
                    SQLiteStatement stmt = db.compileStatement(String.format("INSERT OR IGNORE INTO RelationBookPicture SELECT %d, _id FROM Picture WHERE rowid = ?", new Object[]{Integer.valueOf(index)}));
                    for (Picture picture : pictures) {
                        stmt.bindLong(1, picture.rowid);
                        stmt.execute();
                    }
                    stmt.close();
                }
                db.setTransactionSuccessful();
            } finally {
                // Without setTransactionSuccessful, which only runs when no insert threw,
                // endTransaction rolls every insert back.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Removes one link only; the Picture row itself remains.
     */
    public void removePictureFromBook(Picture picture, int bookId) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.execSQL(String.format("DELETE FROM RelationBookPicture WHERE bookId = %d AND pictureId = (SELECT _id FROM Picture WHERE rowid = %d)", new Object[]{Integer.valueOf(bookId), Long.valueOf(picture.rowid)}));
            db.close();
        }
    }

    /**
     * Restores every book's settings to defaults, renames the _id -1 book back to 'ALL' and
     * deletes all Picture rows.
     */
    public void resetDatabase() {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            try {
                String fontName = "";
                String language = Locale.getDefault().getLanguage();
                // Only a Japanese default locale gets a named font from the app's string
                // resources; any other language stores an empty font name.
                if (TextUtils.equals(language, Locale.JAPANESE.getLanguage())) {
                    fontName = ScApp.getAppContext().getString(StringIds.JAPANESE_FONT_NAME);
                }
                // The font name is passed as a bound argument rather than formatted into the SQL
                // text.
                db.execSQL("UPDATE Book SET filterType = 0, name = '', coverPictureId = NULL, pictureOrder = 0, fontName = ?", new String[]{fontName});
                db.execSQL("UPDATE Book SET name = 'ALL' WHERE _id = -1");
                db.execSQL("DELETE FROM Picture");
            } finally {
                db.close();
            }
        }
    }

    /**
     * Reads the highest-numbered page and adds its running count to the length of its list; after
     * a rebuild that page is the closing page, whose running count is one more than the number of
     * pictures placed on content pages, because the cover holds picture number 0.
     */
    public int getPictureCountInBook(int bookId) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                Page page = DatabaseRecord.queryOne(db, String.format("WHERE bookId = %d ORDER BY pageNo DESC LIMIT 1", new Object[]{Integer.valueOf(bookId)}), Page.class);
                if (page == null) {
                    return 0;
                }
                // On a SQLiteException the catch falls through to the return 0 below.
                return page.cumulativePictureCount.intValue() + page.listPictureId.length;
            } catch (SQLiteException e) {
                e.getMessage();
            } finally {
                db.close();
            }
            return 0;
        }
    }

    /**
     * Counts link rows, not pages, so it can exceed the page-based count of a day or week book,
     * where each page keeps at most five randomly chosen pictures per day or week.
     */
    public long countPicturesInBook(int bookId) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            SQLiteStatement stmt = db.compileStatement("SELECT COUNT(*) FROM RelationBookPicture WHERE bookId = ?");
            try {
                stmt.bindLong(1, bookId);
                // A SQLiteException from the query is turned into 0.
                return stmt.simpleQueryForLong();
            } catch (SQLiteException e) {
                e.getMessage();
                return 0L;
            } finally {
                stmt.close();
                db.close();
            }
        }
    }

    /**
     * _id -1 is the book that resetDatabase names 'ALL'; it is left out here and in countBooks.
     */
    public ArrayList<Book> listBooksExceptAll() {
        ArrayList<Book> booksWithoutAllBook;
        synchronized (AppDatabase.class) {
            booksWithoutAllBook = DatabaseRecord.queryInto(this.dbHelper, "WHERE _id <> -1", Book.class, new ArrayList());
        }
        return booksWithoutAllBook;
    }

    public long countBooks() {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM Book WHERE _id <> -1", null);
            } finally {
                db.close();
            }
        }
    }

    /**
     * On a SQLiteException the catch falls through to the return 0 below.
     */
    public long countPictures() {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            SQLiteStatement stmt = db.compileStatement("SELECT COUNT(*) FROM Picture");
            try {
                return stmt.simpleQueryForLong();
            } catch (SQLiteException e) {
                e.getMessage();
            } finally {
                stmt.close();
                db.close();
            }
            return 0L;
        }
    }

    public long countPagesOfBook(int bookId) {
        long queryLong;
        synchronized (AppDatabase.class) {
            // The count includes the cover page and the closing page of a rebuilt book; 0 is the
            // fallback passed to DbUtils.
            queryLong = DbUtils.queryLong(this.dbHelper, String.format("SELECT COUNT(_id) FROM Page WHERE bookId = %d", new Object[]{Integer.valueOf(bookId)}), 0L);
            new StringBuilder("AppDatabase.getPageCountOnBook: ").append(queryLong);
        }
        return queryLong;
    }

    /**
     * Returns true only when exactly one row was removed; the lowercase table name works because
     * SQLite table names are case-insensitive.
     */
    public boolean deletePicture(int id) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            try {
                if (db.delete("picture", "_id = ?", new String[]{String.valueOf(id)}) != 1) {
                    return false;
                }
                return true;
            } catch (SQLiteException e) {
                e.getMessage();
                return false;
            } finally {
                db.close();
            }
        }
    }

    /**
     * Takes no lock of its own; the rebuild methods that call it already hold AppDatabase.class.
     */
    public void deletePagesOfBook(int bookId) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM Page WHERE bookId = " + bookId);
        db.close();
    }

    /**
     * True when at least one picture still has fileSize 0; the fallback handed to DbUtils is 1,
     * which also gives true.
     */
    private boolean onFinished() {
        boolean result;
        synchronized (AppDatabase.class) {
            result = 0L < DbUtils.queryLong(this.dbHelper, "SELECT COUNT(*) FROM Picture WHERE fileSize = 0", 1L);
        }
        return result;
    }

    /**
     * Only when onFinished reports a picture with fileSize 0 does this walk all pictures and write
     * the file length and EXIF time of each one whose path is not null and passes the file checks.
     */
    public void updateFileSizes() {
        if (onFinished()) {
            synchronized (AppDatabase.class) {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                Cursor cursor = db.rawQuery("SELECT _id, pathName FROM Picture", null);
                SQLiteStatement sql = db.compileStatement("UPDATE Picture SET fileSize = ?, exifDateTime = ? WHERE _id = ?");
                try {
                    // All updates share one transaction, so nothing is saved when any step throws
                    // before setTransactionSuccessful.
                    db.beginTransaction();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int id = cursor.getInt(0);
                        // Web pictures listed without a download (service 3) have no path.
                        String pathName = cursor.getString(1);
                        File picture = pathName == null ? null : new File(pathName);
                        // Rows whose check fails are left unchanged and keep their old fileSize.
                        if (picture != null && (picture.exists() || picture.isFile() || picture.canRead())) {
                            long fileSize = picture.length();
                            long exifTime = Picture.getExifTimeMillis(picture);
                            sql.bindLong(1, fileSize);
                            sql.bindLong(2, exifTime);
                            sql.bindLong(3, id);
                            sql.execute();
                        }
                        cursor.moveToNext();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    cursor.close();
                    sql.close();
                    db.close();
                }
            }
        }
    }

    /**
     * Chooses how a book is split into pages from its filterType; any value outside the three
     * cases throws AssertionError.
     */
    public void rebuildPages(int bookId) {
        synchronized (AppDatabase.class) {
            Book book = findBookById(bookId);
            switch (book.filterType) {
                case Book.FILTER_TYPE_ALL:
                    rebuildPagesByPage(book);
                    break;
                case Book.FILTER_TYPE_DAY:
                    rebuildPagesByDay(book);
                    break;
                case Book.FILTER_TYPE_WEEK:
                    rebuildPagesByWeek(book);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * Writes the current cover picture's id into the list of page 0; this changes only that row,
     * so running counts and other pages stay as they are.
     */
    public void updateBookCover(int bookId) {
        int coverPictureId = findCoverPicture(bookId).getId();
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        try {
            db.execSQL(String.format("UPDATE Page SET listPictureId = %d WHERE bookId = %d AND pageNo = 0", new Object[]{Integer.valueOf(coverPictureId), Integer.valueOf(bookId)}));
        } finally {
            db.close();
        }
    }

    public void detectFace() {
        synchronized (AppDatabase.class) {
            // Handles one picture per call, the first one not yet processed; when none is left the
            // fallback 0 is passed on, which finds nothing unless a picture has _id 0.
            updateFaceDetection(DbUtils.queryLong(this.dbHelper, "SELECT _id FROM picture WHERE faceDetected = 0 LIMIT 1", 0L));
        }
    }

    /**
     * Looks for a face in the picture, saves it when found, stores a focus point, and marks the
     * picture processed even when no face is found, so detectFace moves on to the next picture.
     */
    public void updateFaceDetection(long pictureId) {
        synchronized (AppDatabase.class) {
            try {
                Picture picture = DatabaseRecord.queryOne(this.dbHelper, String.format("WHERE _id = %d LIMIT 1", new Object[]{Long.valueOf(pictureId)}), Picture.class);
                if (picture != null) {
                    Face face = new FaceDetector().detectFace(picture.getAbsolutePath());
                    // Stays at (0, 0) when no face is found, and that value is saved as the focus
                    // point.
                    Point autoFocusCoordinate = new Point();
                    if (face != null) {
                        face.pictureId = (int) pictureId;
                        DatabaseRecord.save(this.dbHelper, face);
                        ImageSize imageSize = ImageSize.ofImageFile(picture.pathName);
                        ScOrientation orientation;
                        try {
                            // An unreadable EXIF orientation is treated as no rotation.
                            orientation = ExifUtils.getOrientation(picture.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            orientation = ScOrientation._0;
                        }
                        // A quarter turn swaps width and height, so the face fractions are scaled
                        // against the image as it is displayed.
                        if (orientation.isQuarterTurn()) {
                            imageSize = imageSize.swapped();
                        }
                        // focus on the center of the detected face
                        autoFocusCoordinate = new Point((int) (imageSize.width * (face.x + (face.width / 2.0d))), (int) (((face.height / 2.0d) + face.y) * imageSize.height));
                    }
                    picture.faceDetected = true;
                    picture.viewAutoFocusX = autoFocusCoordinate.x;
                    picture.viewAutoFocusY = autoFocusCoordinate.y;
                    DatabaseRecord.save(this.dbHelper, picture);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public long countPicturesWithoutFaceDetection() {
        long queryLong;
        synchronized (AppDatabase.class) {
            queryLong = DbUtils.queryLong(this.dbHelper, "SELECT COUNT(_id) FROM picture WHERE faceDetected = 0", 0L);
        }
        return queryLong;
    }

    /**
     * Reports which items of the web photo list are already stored for this service and linked to
     * this book: the index of each match goes into Picture.temporary, and the stored indexes end
     * up in a bit set sized to the list.
     */
    public IntBitSet markPicturesInBook(int serviceId, int bookId, IndexedList<WebPhoto> pictures) {
        synchronized (AppDatabase.class) {
            assert pictures != null;
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            IntBitSet intBitSet;
            try {
                try {
                    db.beginTransaction();
                    // Clearing every row first stops indexes left over from an earlier mark call
                    // from showing up in this result.
                    db.execSQL("UPDATE Picture SET temporary = NULL");
                    SQLiteStatement sql = db.compileStatement("UPDATE Picture SET temporary = ? WHERE serviceId = ? AND originalId = ? AND EXISTS (SELECT * FROM RelationBookPicture WHERE bookId = ? AND pictureId = Picture._id)");
                    for (int index = 0; index < pictures.size(); index++) {
                        // The index is the item's position in the list; for the list [a, b, c]
                        // with b and c stored, the marked values are 1 and 2.
                        sql.bindLong(1, index);
                        sql.bindLong(2, serviceId);
                        sql.bindString(3, pictures.get(index).originalId);
                        sql.bindLong(4, bookId);
                        sql.execute();
                    }
                    db.setTransactionSuccessful();
                    sql.close();
                } finally {
                    db.endTransaction();
                }
                intBitSet = new IntBitSet(pictures.size());
                // Runs after the commit on the same connection and passes the marked indexes and
                // the bit set to PictureIdCallback.
                DbUtils.queryRows(db, "SELECT temporary FROM Picture WHERE temporary IS NOT NULL", new PictureIdCallback(this, intBitSet));
            } finally {
                db.close();
            }
            return intBitSet;
        }
    }

    /**
     * Same as markPicturesInBook but without the book-link check, so any stored picture with this
     * service and original id is marked.
     */
    public IntBitSet markPicturesOfService(int serviceId, IndexedList<WebPhoto> pictures) {
        synchronized (AppDatabase.class) {
            assert pictures != null;
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            IntBitSet intBitSet;
            try {
                try {
                    db.beginTransaction();
                    db.execSQL("UPDATE Picture SET temporary = NULL");
                    SQLiteStatement sql = db.compileStatement("UPDATE Picture SET temporary = ? WHERE serviceId = ? AND originalId = ?");
                    for (int index = 0; index < pictures.size(); index++) {
                        sql.bindLong(1, index);
                        sql.bindLong(2, serviceId);
                        sql.bindString(3, pictures.get(index).originalId);
                        sql.execute();
                    }
                    db.setTransactionSuccessful();
                    sql.close();
                } finally {
                    db.endTransaction();
                }
                intBitSet = new IntBitSet(pictures.size());
                DbUtils.queryRows(db, "SELECT temporary FROM Picture WHERE temporary IS NOT NULL", new PictureIdCallback(this, intBitSet));
            } finally {
                db.close();
            }
            return intBitSet;
        }
    }

    /**
     * Marks stored pictures whose path appears in the cursor's _data column, using the cursor row
     * position as the index; it locks the cursor so no other code moves it during the pass.
     */
    public IntBitSet markPicturesByPath(Cursor cursor) {
        IntBitSet intBitSet;
        synchronized (AppDatabase.class) {
            synchronized (cursor) {
                int columnIndex = cursor.getColumnIndex("_data");
                int position = cursor.getPosition();
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                try {
                    try {
                        db.beginTransaction();
                        db.execSQL("UPDATE Picture SET temporary = NULL");
                        SQLiteStatement statement = db.compileStatement("UPDATE Picture SET temporary = ? WHERE pathName = ?");
                        cursor.moveToFirst();
                        for (int index = 0; index < cursor.getCount(); index++) {
                            String pathName = cursor.getString(columnIndex);
                            // Values without a '/' are skipped, so their row positions never
                            // appear in the result.
                            if (pathName.lastIndexOf("/") >= 0) {
                                statement.bindLong(1, index);
                                statement.bindString(2, pathName);
                                statement.execute();
                            }
                            cursor.moveToNext();
                        }
                        db.setTransactionSuccessful();
                        statement.close();
                    } finally {
                        db.endTransaction();
                        // Restores the caller's cursor position in the finally block, even when an
                        // update throws.
                        cursor.moveToPosition(position);
                    }
                    intBitSet = new IntBitSet(cursor.getCount());
                    DbUtils.queryRows(db, "SELECT temporary FROM Picture WHERE temporary IS NOT NULL", new PictureIdCallback(this, intBitSet));
                } finally {
                    db.close();
                }
            }
        }
        return intBitSet;
    }

    /**
     * Same marking as markPicturesByPath, but the index is the position in the given path list.
     */
    public IntBitSet markPicturesByPathName(IndexedList<String> pictureFilePaths) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            IntBitSet intBitSet;
            try {
                try {
                    db.beginTransaction();
                    db.execSQL("UPDATE Picture SET temporary = NULL");
                    SQLiteStatement statement = db.compileStatement("UPDATE Picture SET temporary = ? WHERE pathName = ?");
                    for (int index = 0; index < pictureFilePaths.size(); index++) {
                        String pathName = pictureFilePaths.get(index);
                        if (pathName.lastIndexOf("/") >= 0) {
                            statement.bindLong(1, index);
                            statement.bindString(2, pathName);
                            statement.execute();
                        }
                    }
                    db.setTransactionSuccessful();
                    statement.close();
                } finally {
                    db.endTransaction();
                }
                intBitSet = new IntBitSet(pictureFilePaths.size());
                DbUtils.queryRows(db, "SELECT temporary FROM Picture WHERE temporary IS NOT NULL", new PictureIdCallback(this, intBitSet));
            } finally {
                db.close();
            }
            return intBitSet;
        }
    }

    /**
     * Deletes the Picture rows related to the book, in one transaction. Their relation rows go with
     * them (the schema's delete trigger).
     */
    public void deletePicturesOfBook(int bookId) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                SQLiteStatement stmt = db.compileStatement("DELETE FROM Picture WHERE _id = ?");
                // Pictures are deleted by id, so a picture that is also linked to other books is
                // removed from them too.
                Cursor cursor = db.rawQuery("SELECT pictureId FROM RelationBookPicture WHERE bookId = " + bookId, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    stmt.bindLong(1, cursor.getLong(0));
                    stmt.execute();
                    cursor.moveToNext();
                }
                cursor.close();
                stmt.close();
                // Only the rows deleted before this point are committed; an exception earlier
                // rolls them all back in endTransaction.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Removes only this book's links; the Picture rows stay.
     */
    public void deleteRelationsOfBook(int bookId) {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            try {
                db.execSQL("DELETE FROM RelationBookPicture WHERE bookId = " + bookId);
            } finally {
                db.close();
            }
        }
    }

    public ArrayList<Picture> getAllPictures() {
        ArrayList<Picture> pictures;
        synchronized (AppDatabase.class) {
            // A null clause returns every Picture row.
            pictures = DatabaseRecord.queryInto(this.dbHelper, null, Picture.class, new ArrayList());
        }
        return pictures;
    }

    public void savePictures(Collection<Picture> pictures) {
        synchronized (AppDatabase.class) {
            DatabaseRecord.save(this.dbHelper, pictures);
        }
    }

    /**
     * Rewrites each stored path to its canonical form when the two differ and returns false on
     * SQLiteException; null paths are skipped.
     */
    public boolean updatePathNamesToCanonical() {
        synchronized (AppDatabase.class) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT _id, pathName FROM Picture", null);
            SQLiteStatement stmt = db.compileStatement("UPDATE Picture SET pathName = ? WHERE _id = ?");
            try {
                db.beginTransaction();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);
                    String pathName = cursor.getString(1);
                    if (pathName == null) {
                        cursor.moveToNext();
                        continue;
                    }
                    File picture = new File(pathName);
                    try {
                        if (!pathName.equals(picture.getCanonicalPath())) {
                            stmt.bindString(1, picture.getCanonicalPath());
                            stmt.bindLong(2, id);
                            stmt.execute();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e2) {
                // The finally block still runs, and because setTransactionSuccessful was not
                // reached, endTransaction rolls back every update.
                return false;
            } finally {
                db.endTransaction();
                cursor.close();
                stmt.close();
                db.close();
            }
            return true;
        }
    }

    public void enableCanonicalPath() {
        synchronized (AppDatabase.class) {
            // Has no WHERE clause, so every Configuration row gets the flag.
            this.dbHelper.getWritableDatabase().execSQL("UPDATE Configuration SET useCanonicalPath = 1");
        }
    }

    public boolean isCanonicalPathEnabled() {
        boolean enabled;
        synchronized (AppDatabase.class) {
            // Only a stored value of exactly 1 counts as enabled; the fallback 0 gives false.
            enabled = DbUtils.queryLong(this.dbHelper, "SELECT useCanonicalPath FROM Configuration", 0L) == 1L;
        }
        return enabled;
    }

    /**
     * Joins column 0 of count rows, starting at the cursor's current row, and leaves the cursor on
     * the row after the last one read, so repeated calls walk through a result in order; count 3
     * over ids 7, 8 and 9 gives "7,8,9".
     */
    private static String joinColumnValues(Cursor cursor, int count, String separator) {
        String first = cursor.getString(0);
        StringBuilder output = new StringBuilder(first);
        cursor.moveToNext();
        for (int index = 1; index < count; index++) {
            output.append(separator).append(cursor.getString(0));
            cursor.moveToNext();
        }
        return output.toString();
    }

    /**
     * Gives dates SQLite cannot parse, where JULIANDAY returns NULL, a far-future value so they
     * sort after every real date, and drops _RelationBookPicture rows whose picture no longer
     * exists, all in a transaction that commits before any rebuild transaction starts.
     */
    private static void fixInvalidPictureDates(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL(String.format("UPDATE Picture SET takePhotoDate = '%s' WHERE JULIANDAY(takePhotoDate) IS NULL", new Object[]{"9999-12-31 23:59:59"}));
            db.execSQL("DELETE FROM _RelationBookPicture WHERE pictureId NOT IN (SELECT _id FROM picture)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Splits each month of the book into pages of one to five pictures taken in date order, so
     * every linked picture lands on exactly one content page and no page spans two months.
     */
    private void rebuildPagesByPage(Book book) {
        synchronized (AppDatabase.class) {
            deletePagesOfBook(book._id.intValue());
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            fixInvalidPictureDates(db);
            try {
                String order = book.pictureOrder ? "ASC" : "DESC";
                Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT month FROM _RelationBookPicture WHERE bookId = %d ORDER BY month %s", new Object[]{book._id, order}), null);
                // With no months there are no pictures, so the book is left with no pages at all,
                // not even a cover or closing page.
                if (cursor.getCount() == 0) {
                    return;
                }
                XorShiftRandom random = new XorShiftRandom();
                String monthPictures = String.format("SELECT pictureId FROM _RelationBookPicture WHERE bookId = %d AND month = ? ORDER BY epochTime %s, pictureId %<s", new Object[]{book._id, order});
                // Values in order: new _id, book id, page number, a layout value from 0 to 9,
                // first-page-of-month flag, picture id list and the running count of pictures
                // before the page; %% yields a literal % for SQLite.
                SQLiteStatement pageStatement = db.compileStatement(String.format("INSERT INTO Page VALUES(NULL, %d, ?, ABS(RANDOM()) %% 10, ?, ?, ?)", new Object[]{book._id}));
                db.beginTransaction();
                try {
                    Integer coverPictureId = book.coverPictureId;
                    // A stored cover that has since been deleted is dropped, so the fallback below
                    // picks the book's first picture in sort order instead.
                    if (coverPictureId != null) {
                        Cursor coverCount = db.rawQuery("SELECT COUNT(*) FROM Picture WHERE _id = " + coverPictureId, null);
                        coverCount.moveToFirst();
                        if (coverCount.getInt(0) == 0) {
                            coverPictureId = null;
                        }
                        coverCount.close();
                    }
                    if (coverPictureId == null) {
                        Cursor cursorPictureId = db.rawQuery(String.format("SELECT pictureId FROM _RelationBookPicture WHERE bookId = %d ORDER BY epochTime %s, pictureId %<s LIMIT 1", new Object[]{book._id, order}), null);
                        cursorPictureId.moveToFirst();
                        // getInt on a NULL or missing value falls back to 0 in Android's SQLite
                        // cursor only for NULL; this query assumes the book has at least one
                        // picture, which the month check above ensures.
                        coverPictureId = cursorPictureId.getInt(0);
                        cursorPictureId.close();
                    }
                    // page 0 holds the cover picture
                    db.execSQL(String.format("INSERT INTO Page VALUES(NULL, %d, %d, 0, 1, '%d', %d)", new Object[]{book._id, Integer.valueOf(0), coverPictureId, Integer.valueOf(0)}));
                    // Numbering starts at 1 for both pages and pictures because page 0 and picture
                    // number 0 belong to the cover.
                    int pageNo = 1;
                    int pictureNumber = 1;
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Cursor cursorPicture = db.rawQuery(monthPictures, new String[]{cursor.getString(0)});
                        cursorPicture.moveToFirst();
                        int remaining = cursorPicture.getCount();
                        int firstPageOfMonth = 1;
                        while (remaining > 0) {
                            // one to five pictures per page
                            int picturesOnPage = random.nextIntBelow(Math.min(5, remaining)) + 1;
                            String commaListOfPictureIds = joinColumnValues(cursorPicture, picturesOnPage, ",");
                            pageStatement.bindLong(1, pageNo);
                            pageStatement.bindLong(2, firstPageOfMonth);
                            pageStatement.bindString(3, commaListOfPictureIds);
                            pageStatement.bindLong(4, pictureNumber);
                            pageStatement.execute();
                            // The running count grows by exactly the number of ids written, which
                            // keeps the page searches in findPictureIdInBook and
                            // getPageNoForPicture correct.
                            pictureNumber += picturesOnPage;
                            firstPageOfMonth = 0;
                            remaining -= picturesOnPage;
                            pageNo++;
                        }
                        cursorPicture.close();
                        cursor.moveToNext();
                    }
                    // closing page after the last picture
                    db.execSQL(String.format("INSERT INTO Page VALUES(NULL, %d, %d, %d, 0, '', %d)", new Object[]{book._id, Integer.valueOf(pageNo), PageKind.LASTPAGE.getValue(), Integer.valueOf(pictureNumber)}));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    cursor.close();
                    pageStatement.close();
                }
            } finally {
                db.close();
            }
        }
    }

    /**
     * Makes one page per day with at most five randomly chosen pictures of that day, so pictures
     * not drawn do not appear on any page.
     */
    private void rebuildPagesByDay(Book book) {
        synchronized (AppDatabase.class) {
            deletePagesOfBook(book._id.intValue());
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            fixInvalidPictureDates(db);
            try {
                String order = book.pictureOrder ? "ASC" : "DESC";
                Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT month FROM _RelationBookPicture WHERE bookId = %d ORDER BY month %s", new Object[]{book._id, order}), null);
                if (cursor.getCount() == 0) {
                    return;
                }
                String queryDays = String.format("SELECT DISTINCT day FROM _RelationBookPicture WHERE bookId = %d AND month = ? ORDER BY day %s", new Object[]{book._id, order});
                // The innermost query takes the day's pictures, the middle one keeps a random
                // sample of the bound size, and the outer one sorts that sample by time in the
                // book's direction.
                String sortedPictures = String.format("SELECT pictureId            FROM (%s) ORDER BY epochTime %s, pictureId %<s", new Object[]{String.format("SELECT pictureId, epochTime FROM (%s) ORDER BY RANDOM() LIMIT ?", new Object[]{String.format("SELECT pictureId, epochTime FROM _RelationBookPicture WHERE bookId = %d AND day = ?", new Object[]{book._id})}), order});
                // COUNT(*) gives how many ids the page got and GROUP_CONCAT joins them with
                // commas, the same list format the page searches expect.
                String queryPictures = String.format("SELECT COUNT(*), GROUP_CONCAT(pictureId) FROM (%s)", new Object[]{sortedPictures});
                // Unlike the by-page statement, the book id is bound here as the first parameter.
                SQLiteStatement pageStatement = db.compileStatement("INSERT INTO Page VALUES(NULL, ?, ?, ABS(RANDOM()) % 10, ?, ?, ?)");
                XorShiftRandom random = new XorShiftRandom();
                db.beginTransaction();
                try {
                    Integer coverPictureId = book.coverPictureId;
                    if (coverPictureId != null) {
                        Cursor coverCount = db.rawQuery("SELECT COUNT(*) FROM Picture WHERE _id = " + coverPictureId, null);
                        coverCount.moveToFirst();
                        if (coverCount.getInt(0) == 0) {
                            coverPictureId = null;
                        }
                        coverCount.close();
                    }
                    if (coverPictureId == null) {
                        Cursor cursorPictureId = db.rawQuery(String.format("SELECT pictureId FROM _RelationBookPicture WHERE bookId = %d ORDER BY epochTime %s, pictureId %<s LIMIT 1", new Object[]{book._id, order}), null);
                        cursorPictureId.moveToFirst();
                        coverPictureId = cursorPictureId.getInt(0);
                        cursorPictureId.close();
                    }
                    // page 0 holds the cover picture
                    db.execSQL(String.format("INSERT INTO Page VALUES(NULL, %d, %d, 0, 1, '%d', %d)", new Object[]{book._id, Integer.valueOf(0), coverPictureId, Integer.valueOf(0)}));
                    int pageCount = 1;
                    int pictureNumber = 1;
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Cursor cursorDay = db.rawQuery(queryDays, new String[]{cursor.getString(0)});
                        cursorDay.moveToFirst();
                        int firstPageOfMonth = 1;
                        while (!cursorDay.isAfterLast()) {
                            // one page per day with one to five randomly chosen pictures
                            Cursor cursorPicture = db.rawQuery(queryPictures, new String[]{cursorDay.getString(0), String.valueOf(random.nextIntBelow(5) + 1)});
                            cursorPicture.moveToFirst();
                            pageStatement.bindLong(1, book._id.intValue());
                            pageStatement.bindLong(2, pageCount);
                            pageStatement.bindLong(3, firstPageOfMonth);
                            pageStatement.bindString(4, cursorPicture.getString(1));
                            pageStatement.bindLong(5, pictureNumber);
                            pageStatement.execute();
                            // Advances by the real number of ids on the page, which is smaller
                            // than the draw when the day has fewer pictures.
                            pictureNumber = (int) (pictureNumber + cursorPicture.getLong(0));
                            cursorPicture.close();
                            cursorDay.moveToNext();
                            firstPageOfMonth = 0;
                            pageCount++;
                        }
                        cursorDay.close();
                        cursor.moveToNext();
                    }
                    // closing page after the last picture
                    db.execSQL(String.format("INSERT INTO Page VALUES(NULL, %d, %d, %d, 0, '', %d)", new Object[]{book._id, Integer.valueOf(pageCount), PageKind.LASTPAGE.getValue(), Integer.valueOf(pictureNumber)}));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    cursor.close();
                }
            } finally {
                db.close();
            }
        }
    }

    /**
     * Same as rebuildPagesByDay, but with one page per week within each month.
     */
    private void rebuildPagesByWeek(Book book) {
        synchronized (AppDatabase.class) {
            // Old pages go first; the new ones are written only after the date fix below has
            // committed.
            deletePagesOfBook(book._id.intValue());
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            fixInvalidPictureDates(db);
            try {
                String order = book.pictureOrder ? "ASC" : "DESC";
                Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT month FROM _RelationBookPicture WHERE bookId = %d ORDER BY month %s", new Object[]{book._id, order}), null);
                if (cursor.getCount() == 0) {
                    return;
                }
                String queryWeeks = String.format("SELECT DISTINCT week FROM _RelationBookPicture WHERE bookId = %d AND month = ? ORDER BY week %s", new Object[]{book._id, order});
                // The innermost query matches the book's pictures by week value alone, then a
                // random sample of the bound size is taken and sorted by time in the book's
                // direction.
                String sortedPictures = String.format("SELECT pictureId            FROM (%s) ORDER BY epochTime %s, pictureId %<s", new Object[]{String.format("SELECT pictureId, epochTime FROM (%s) ORDER BY RANDOM() LIMIT ?", new Object[]{String.format("SELECT pictureId, epochTime FROM _RelationBookPicture WHERE bookId = %d AND week = ?", new Object[]{book._id})}), order});
                String queryPictures = String.format("SELECT COUNT(*), GROUP_CONCAT(pictureId) FROM (%s)", new Object[]{sortedPictures});
                SQLiteStatement pageStatement = db.compileStatement("INSERT INTO Page VALUES(NULL, ?, ?, ABS(RANDOM()) % 10, ?, ?, ?)");
                XorShiftRandom random = new XorShiftRandom();
                db.beginTransaction();
                try {
                    Integer coverPictureId = book.coverPictureId;
                    if (coverPictureId != null) {
                        Cursor coverCount = db.rawQuery("SELECT COUNT(*) FROM Picture WHERE _id = " + coverPictureId, null);
                        coverCount.moveToFirst();
                        if (coverCount.getInt(0) == 0) {
                            coverPictureId = null;
                        }
                        coverCount.close();
                    }
                    if (coverPictureId == null) {
                        Cursor cursorPictureId = db.rawQuery(String.format("SELECT pictureId FROM _RelationBookPicture WHERE bookId = %d ORDER BY epochTime %s, pictureId %<s LIMIT 1", new Object[]{book._id, order}), null);
                        cursorPictureId.moveToFirst();
                        coverPictureId = cursorPictureId.getInt(0);
                        cursorPictureId.close();
                    }
                    // page 0 holds the cover picture
                    db.execSQL(String.format("INSERT INTO Page VALUES(NULL, %d, %d, 0, 1, '%d', %d)", new Object[]{book._id, Integer.valueOf(0), coverPictureId, Integer.valueOf(0)}));
                    int pageCount = 1;
                    int pictureNumber = 1;
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Cursor cursorWeek = db.rawQuery(queryWeeks, new String[]{cursor.getString(0)});
                        cursorWeek.moveToFirst();
                        int firstPageOfMonth = 1;
                        while (!cursorWeek.isAfterLast()) {
                            // one page per week with one to five randomly chosen pictures
                            Cursor cursorPicture = db.rawQuery(queryPictures, new String[]{cursorWeek.getString(0), String.valueOf(random.nextIntBelow(5) + 1)});
                            cursorPicture.moveToFirst();
                            pageStatement.bindLong(1, book._id.intValue());
                            pageStatement.bindLong(2, pageCount);
                            pageStatement.bindLong(3, firstPageOfMonth);
                            pageStatement.bindString(4, cursorPicture.getString(1));
                            pageStatement.bindLong(5, pictureNumber);
                            pageStatement.execute();
                            // Advances by the real number of ids on the page, which keeps running
                            // counts consistent with the lists.
                            pictureNumber = (int) (pictureNumber + cursorPicture.getLong(0));
                            cursorPicture.close();
                            cursorWeek.moveToNext();
                            firstPageOfMonth = 0;
                            pageCount++;
                        }
                        cursorWeek.close();
                        cursor.moveToNext();
                    }
                    // closing page after the last picture
                    db.execSQL(String.format("INSERT INTO Page VALUES(NULL, %d, %d, %d, 0, '', %d)", new Object[]{book._id, Integer.valueOf(pageCount), PageKind.LASTPAGE.getValue(), Integer.valueOf(pictureNumber)}));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    cursor.close();
                }
            } finally {
                db.close();
            }
        }
    }
}
