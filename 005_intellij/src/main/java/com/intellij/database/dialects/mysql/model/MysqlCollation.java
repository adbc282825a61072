package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;

/**
 * The MySQL model's Collation as its implementation and callers use it.
 */
public interface MysqlCollation extends MysqlBaseCollation {
}
