package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;

/**
 * The MariaDB model's Event as its implementation and callers use it.
 */
public interface MariaEvent extends MysqlBaseEvent {
}
