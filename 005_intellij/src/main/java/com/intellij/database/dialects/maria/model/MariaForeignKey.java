package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey;

/**
 * The MariaDB model's ForeignKey as its implementation and callers use it.
 */
public interface MariaForeignKey extends MysqlBaseForeignKey {
}
