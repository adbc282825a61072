package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck;

/**
 * The MariaDB model's Check as its implementation and callers use it.
 */
public interface MariaCheck extends MysqlBaseCheck {
}
