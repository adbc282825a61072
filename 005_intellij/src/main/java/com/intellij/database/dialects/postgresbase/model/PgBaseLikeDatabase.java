package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModDatabase;

/**
 * The PostgreSQL-family model's database-like object (a database with its owner), as the script generator and the
 * object builder take it.
 */
public interface PgBaseLikeDatabase extends BasicModDatabase, PgBaseObjectWithOwner {
}
