-- Version 4 to 5: the picture scratch column used to mark pictures by id.
/
ALTER TABLE Picture ADD COLUMN temporary INTEGER
/
