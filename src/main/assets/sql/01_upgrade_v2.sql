-- Version 1 to 2: face detection results.
/
CREATE TABLE Face(
    _id INTEGER PRIMARY KEY,
    pictureId INTEGER,
    x REAL,
    y REAL,
    width REAL,
    height REAL,
    scoreDetection REAL,
    scoreSmile REAL,
    scoreBlur REAL)
/
CREATE INDEX Face_pictureId ON Face(pictureId)
/
ALTER TABLE Picture ADD COLUMN faceDetected INTEGER DEFAULT 0
/
