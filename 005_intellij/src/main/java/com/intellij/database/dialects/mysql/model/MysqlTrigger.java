package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;

/**
 * The MySQL model's Trigger as its implementation and callers use it.
 */
public interface MysqlTrigger extends MysqlBaseTrigger {
}
