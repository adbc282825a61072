package com.intellij.sql.psi;

import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The tokens and the composite element types of SQL in one holder, as the parsers and element factories see them.
 */
public interface SqlElementTypes extends SqlTokens, SqlCompositeElementTypes {
  /**
   * A run of statements or tokens grouped only to keep the tree shallow (a script's statements, what is left after a
   * parse); it stands for nothing of its own.
   */
  SqlCompositeElementType SQL_DUMMY_BLOCK = SqlTokenRegistry.getCompositeType("SQL_DUMMY_BLOCK");
}
