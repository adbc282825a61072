package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

/**
 * The MySQL and MariaDB model's ViewColumn as its implementation and callers use it.
 */
public interface MysqlBaseViewColumn extends BasicModTableOrViewColumn, MysqlBaseLikeColumn {
}
