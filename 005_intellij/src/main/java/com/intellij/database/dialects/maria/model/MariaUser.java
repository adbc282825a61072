package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;

/**
 * The MariaDB model's User as its implementation and callers use it.
 */
public interface MariaUser extends MysqlBaseUser {
}
