-- Version 2 to 3: the shelf and its theme (one row).
/
CREATE TABLE Shelf(
    _id INTEGER PRIMARY KEY,
    theme INTEGER DEFAULT 0)
/
INSERT INTO Shelf(_id, theme) VALUES(0, 0)
/
