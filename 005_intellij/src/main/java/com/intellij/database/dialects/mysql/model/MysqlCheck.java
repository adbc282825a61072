package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck;

/**
 * The MySQL model's Check as its implementation and callers use it.
 */
public interface MysqlCheck extends MysqlBaseCheck {
}
