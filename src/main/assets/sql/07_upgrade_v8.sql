-- Version 7 to 8: tags 16 to 31, and a deleted picture takes its book links with it. The helper runs
-- this script on a new database too, after the others.
/
CREATE TRIGGER Picture_delete_relations AFTER DELETE ON Picture
BEGIN
    DELETE FROM RelationBookPicture WHERE pictureId = OLD._id;
END
/
INSERT OR IGNORE INTO Book(_id) VALUES(16)
/
INSERT OR IGNORE INTO Book(_id) VALUES(17)
/
INSERT OR IGNORE INTO Book(_id) VALUES(18)
/
INSERT OR IGNORE INTO Book(_id) VALUES(19)
/
INSERT OR IGNORE INTO Book(_id) VALUES(20)
/
INSERT OR IGNORE INTO Book(_id) VALUES(21)
/
INSERT OR IGNORE INTO Book(_id) VALUES(22)
/
INSERT OR IGNORE INTO Book(_id) VALUES(23)
/
INSERT OR IGNORE INTO Book(_id) VALUES(24)
/
INSERT OR IGNORE INTO Book(_id) VALUES(25)
/
INSERT OR IGNORE INTO Book(_id) VALUES(26)
/
INSERT OR IGNORE INTO Book(_id) VALUES(27)
/
INSERT OR IGNORE INTO Book(_id) VALUES(28)
/
INSERT OR IGNORE INTO Book(_id) VALUES(29)
/
INSERT OR IGNORE INTO Book(_id) VALUES(30)
/
INSERT OR IGNORE INTO Book(_id) VALUES(31)
/
