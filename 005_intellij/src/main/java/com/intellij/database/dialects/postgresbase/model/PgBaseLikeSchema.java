package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModSchema;

/**
 * The PostgreSQL-family model's schema-like object, as the script generator drops it.
 */
public interface PgBaseLikeSchema extends BasicModSchema {
}
