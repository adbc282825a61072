package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex;

/**
 * The MariaDB model's Index as its implementation and callers use it.
 */
public interface MariaIndex extends MysqlBaseIndex {
}
