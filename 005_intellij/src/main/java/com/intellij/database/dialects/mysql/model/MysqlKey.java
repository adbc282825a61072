package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey;

/**
 * The MySQL model's Key as its implementation and callers use it.
 */
public interface MysqlKey extends MysqlBaseKey {
}
