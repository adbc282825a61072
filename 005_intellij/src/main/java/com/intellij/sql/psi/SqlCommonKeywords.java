package com.intellij.sql.psi;

/**
 * The keyword token types that all dialects share; each dialect's token holder adds its own. The keywords come in with
 * the parsers that ask for them.
 */
public interface SqlCommonKeywords {
}
