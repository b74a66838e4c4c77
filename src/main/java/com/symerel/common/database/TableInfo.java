/*
 * Cached per-class metadata: annotated fields in order, with comma-joined column names and ?
 * placeholders.
 */
package com.symerel.common.database;

import java.lang.reflect.Field;
import java.util.ArrayList;

final class TableInfo {
    ArrayList<Field> fields;
    String placeholders;
    String columnNames;

    TableInfo() {
        this.fields = new ArrayList<Field>();
    }
}
