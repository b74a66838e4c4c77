/*
 * Runs one query for face rows through the helper inherited from AppDatabase.
 */
package com.symerel.millionmoments.core.dao;

import com.symerel.common.database.DatabaseRecord;

import java.util.ArrayList;

/**
 * Reads the faces found by face analysis.
 */
public class FaceDao extends AppDatabase {

    public FaceDao() {
    }

    /**
     * All faces, best smile first.
     */
    public ArrayList<Face> getFaces() {
        ArrayList<Face> faces;
        // Holds the AppDatabase class lock for the query, so it never overlaps other code that
        // locks the same class.
        synchronized (AppDatabase.class) {
            faces = DatabaseRecord.queryInto(this.dbHelper, "ORDER BY scoreSmile DESC", Face.class, new ArrayList<Face>());
        }
        return faces;
    }
}
