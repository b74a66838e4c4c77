-- Version 6 to 7: lookup index for pictures by path.
/
CREATE INDEX Picture_pathName ON Picture(pathName)
/
