package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModForeignKey;

/**
 * The PostgreSQL-family model's ForeignKey as its implementation and callers use it.
 */
public interface PgBaseForeignKey extends BasicModForeignKey {
}
