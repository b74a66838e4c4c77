-- Version 1 schema and seed rows. Statements are separated by lines holding a single slash;
-- a piece that does not start with CREATE, DROP, ALTER or INSERT (like this comment) is skipped.
/
CREATE TABLE Book(
    _id INTEGER PRIMARY KEY,
    serviceId INTEGER DEFAULT 0,
    originalId TEXT,
    filterType INTEGER DEFAULT 0,
    name TEXT DEFAULT '',
    fontName TEXT,
    coverPictureId INTEGER,
    pictureOrder INTEGER DEFAULT 0,
    theme INTEGER DEFAULT 0)
/
CREATE TABLE Picture(
    _id INTEGER PRIMARY KEY,
    serviceId INTEGER DEFAULT 0,
    originalId TEXT,
    memo TEXT DEFAULT '',
    pathName TEXT,
    fileSize INTEGER DEFAULT 0,
    exifDateTime INTEGER DEFAULT 0,
    width INTEGER,
    height INTEGER,
    viewScale REAL,
    viewAutoFocusX INTEGER DEFAULT 0,
    viewAutoFocusY INTEGER DEFAULT 0,
    viewUserFocusX INTEGER DEFAULT 0,
    viewUserFocusY INTEGER DEFAULT 0,
    takePhotoDate TEXT,
    UNIQUE(serviceId, originalId))
/
CREATE TABLE RelationBookPicture(
    bookId INTEGER NOT NULL,
    pictureId INTEGER NOT NULL,
    PRIMARY KEY(bookId, pictureId))
/
CREATE TABLE Page(
    _id INTEGER PRIMARY KEY,
    bookId INTEGER,
    pageNo INTEGER,
    layoutId INTEGER,
    coverLayout INTEGER,
    listPictureId TEXT,
    cumulativePictureCount INTEGER)
/
CREATE INDEX Page_bookId_pageNo ON Page(bookId, pageNo)
/
-- Book -1 ("ALL") holds every picture.
/
CREATE TRIGGER Picture_insert_all AFTER INSERT ON Picture
BEGIN
    INSERT OR IGNORE INTO RelationBookPicture(bookId, pictureId) VALUES(-1, NEW._id);
END
/
INSERT INTO Book(_id, name) VALUES(-1, 'ALL')
/
INSERT INTO Book(_id) VALUES(0)
/
INSERT INTO Book(_id) VALUES(1)
/
INSERT INTO Book(_id) VALUES(2)
/
INSERT INTO Book(_id) VALUES(3)
/
INSERT INTO Book(_id) VALUES(4)
/
INSERT INTO Book(_id) VALUES(5)
/
INSERT INTO Book(_id) VALUES(6)
/
INSERT INTO Book(_id) VALUES(7)
/
