-- Version 5 to 6: the relation view with the date keys the page builders group by.
-- epochTime sorts, month is "YYYY-MM", day is "YYYY-MM-DD", week is "YYYY-MM-WW" (unique
-- within a month). The LEFT JOIN keeps rows of deleted pictures, so that they can be removed.
/
CREATE VIEW _RelationBookPicture AS
SELECT r.bookId AS bookId,
       r.pictureId AS pictureId,
       CAST(strftime('%s', p.takePhotoDate) AS INTEGER) AS epochTime,
       strftime('%Y-%m', p.takePhotoDate) AS month,
       strftime('%Y-%m-%d', p.takePhotoDate) AS day,
       strftime('%Y-%m', p.takePhotoDate) || '-' || strftime('%W', p.takePhotoDate) AS week
FROM RelationBookPicture AS r LEFT JOIN Picture AS p ON p._id = r.pictureId
/
CREATE TRIGGER _RelationBookPicture_delete INSTEAD OF DELETE ON _RelationBookPicture
BEGIN
    DELETE FROM RelationBookPicture WHERE bookId = OLD.bookId AND pictureId = OLD.pictureId;
END
/
