package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

/**
 * A as expression.
 */
public interface SqlAsExpression extends SqlExpression, SqlDefinition {
  PsiElement getDefinitionScope();
  List<SqlDefinition> getColumnAliasList();
  SqlExpression getExpression();
  short getPosition();
}
