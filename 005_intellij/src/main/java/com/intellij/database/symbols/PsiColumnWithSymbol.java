package com.intellij.database.symbols;

import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiObject;

import org.jetbrains.annotations.NotNull;

/**
 * A column that SQL text declares (a column of a CREATE TABLE or of a query's result), as the symbol names resolve to.
 */
public interface PsiColumnWithSymbol extends DasColumnSymbol, PsiObject, DasPsiSymbol, PsiColumn {
  @Override
  @NotNull PsiColumn getDasObject();
}
