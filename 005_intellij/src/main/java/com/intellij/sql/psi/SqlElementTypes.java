package com.intellij.sql.psi;

/**
 * The tokens and the composite element types of SQL in one holder, as the parsers and element factories see them.
 */
public interface SqlElementTypes extends SqlTokens, SqlCompositeElementTypes {
}
