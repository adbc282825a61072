package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;

/**
 * The MariaDB model's Trigger as its implementation and callers use it.
 */
public interface MariaTrigger extends MysqlBaseTrigger {
}
