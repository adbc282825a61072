package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;

/**
 * The MariaDB model's Collation as its implementation and callers use it.
 */
public interface MariaCollation extends MysqlBaseCollation {
}
