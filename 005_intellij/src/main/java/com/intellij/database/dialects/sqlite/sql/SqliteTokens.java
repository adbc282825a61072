package com.intellij.database.dialects.sqlite.sql;

/**
 * All keywords of SQLite, the token holder of the SQLite dialect: its reserved and its optional words.
 */
public interface SqliteTokens extends SqliteReservedKeywords, SqliteOptionalKeywords {
}
