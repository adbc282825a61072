package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex;

/**
 * The MySQL model's Index as its implementation and callers use it.
 */
public interface MysqlIndex extends MysqlBaseIndex {
}
