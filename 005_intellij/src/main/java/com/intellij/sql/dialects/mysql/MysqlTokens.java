package com.intellij.sql.dialects.mysql;

/**
 * All keywords of MySQL, the token holder of its dialect: its reserved and its optional words.
 */
public interface MysqlTokens extends MysqlReservedKeywords, MysqlOptionalKeywords {
}
