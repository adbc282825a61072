package com.intellij.sql.dialects.oracle.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlClauseImpl;

import org.jetbrains.annotations.NotNull;

/**
 * The MODEL clause of a query (its partitions, dimensions, measures and rules).
 */
public class OraModelClauseImpl extends SqlClauseImpl {
  public OraModelClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
