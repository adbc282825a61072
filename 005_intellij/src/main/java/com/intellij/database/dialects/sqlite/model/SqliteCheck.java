/*
 * A check of an SQLite table, carrying SqliteConstraint2's conflict algorithm.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModCheck;

public interface SqliteCheck extends BasicModCheck, SqliteConstraint2 {
}
