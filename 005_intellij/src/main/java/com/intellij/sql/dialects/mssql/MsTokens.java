package com.intellij.sql.dialects.mssql;

/**
 * All keywords of SQL Server, the token holder of its dialect: its reserved and its optional words.
 */
public interface MsTokens extends MsReservedKeywords, MsOptionalKeywords {
}
