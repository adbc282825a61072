package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModToggleable;

/**
 * The MySQL and MariaDB model's ForeignKey as its implementation and callers use it.
 */
public interface MysqlBaseForeignKey extends BasicModForeignKey, BasicModToggleable {
}
