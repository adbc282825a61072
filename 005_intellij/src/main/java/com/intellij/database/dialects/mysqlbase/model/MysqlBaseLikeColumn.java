package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModLikeColumn;

/**
 * The MySQL and MariaDB model's column of a table or view as its callers use it.
 */
public interface MysqlBaseLikeColumn extends BasicModLikeColumn {
}
