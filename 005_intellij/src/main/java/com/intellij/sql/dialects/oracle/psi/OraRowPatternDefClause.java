package com.intellij.sql.dialects.oracle.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlClauseImpl;

import org.jetbrains.annotations.NotNull;

/**
 * The DEFINE clause of MATCH_RECOGNIZE, where the row navigation functions (PREV, NEXT, FIRST, LAST) may be called.
 */
public class OraRowPatternDefClause extends SqlClauseImpl {
  public OraRowPatternDefClause(@NotNull IElementType elementType) {
    super(elementType);
  }
}
