package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseViewColumn;

/**
 * The MariaDB model's ViewColumn as its implementation and callers use it.
 */
public interface MariaViewColumn extends MysqlBaseViewColumn {
}
