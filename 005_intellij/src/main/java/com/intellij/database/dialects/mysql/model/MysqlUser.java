package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;

/**
 * The MySQL model's User as its implementation and callers use it.
 */
public interface MysqlUser extends MysqlBaseUser {
}
