package com.intellij.sql.dialects.oracle;

/**
 * All keywords of Oracle, the token holder of its dialect: its reserved and its optional words.
 */
public interface OraTokens extends OraReservedKeywords, OraOptionalKeywords {
}
