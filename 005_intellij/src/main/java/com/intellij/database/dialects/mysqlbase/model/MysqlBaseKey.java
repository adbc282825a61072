package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModToggleable;

/**
 * The MySQL and MariaDB model's Key as its implementation and callers use it.
 */
public interface MysqlBaseKey extends BasicModKey, BasicModToggleable {
}
