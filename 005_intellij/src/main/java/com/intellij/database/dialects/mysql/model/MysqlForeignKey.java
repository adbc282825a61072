package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey;

/**
 * The MySQL model's ForeignKey as its implementation and callers use it.
 */
public interface MysqlForeignKey extends MysqlBaseForeignKey {
}
