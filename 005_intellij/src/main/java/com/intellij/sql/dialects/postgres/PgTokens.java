package com.intellij.sql.dialects.postgres;

/**
 * All keywords of PostgreSQL, the token holder of its dialect: its reserved and its optional words.
 */
public interface PgTokens extends PgReservedKeywords, PgOptionalKeywords {
}
