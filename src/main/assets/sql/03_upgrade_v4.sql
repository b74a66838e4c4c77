-- Version 3 to 4: the configuration table (its row is written by AppDatabaseHelper) and
-- tags 8 to 15.
/
CREATE TABLE Configuration(
    packageName TEXT,
    useCanonicalPath INTEGER DEFAULT 0)
/
INSERT OR IGNORE INTO Book(_id) VALUES(8)
/
INSERT OR IGNORE INTO Book(_id) VALUES(9)
/
INSERT OR IGNORE INTO Book(_id) VALUES(10)
/
INSERT OR IGNORE INTO Book(_id) VALUES(11)
/
INSERT OR IGNORE INTO Book(_id) VALUES(12)
/
INSERT OR IGNORE INTO Book(_id) VALUES(13)
/
INSERT OR IGNORE INTO Book(_id) VALUES(14)
/
INSERT OR IGNORE INTO Book(_id) VALUES(15)
/
