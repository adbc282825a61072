/*
 * Defines a statement label. The name comes from an identifier child that must exist, the kind is
 * always LABEL, and the definition scope is the nearest enclosing statement found through the
 * context chain. Usages are searched only within that statement, or within the containing file
 * when there is none.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLabelDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLabelDefinitionImpl extends SqlDefinitionImpl implements SqlLabelDefinition {
  public SqlLabelDefinitionImpl(@NotNull IElementType type) {
    super(type);
  }

  /**
   * findNotNullChildByClass treats a missing identifier as an error instead of returning null.
   */
  @Override
  public SqlNameElement getNameElement() {
    return findNotNullChildByClass(SqlIdentifier.class);
  }

  @NotNull
  public ObjectKind getKind() {
    return SqlDbElementType.LABEL;
  }

  @Nullable
  @Override
  public PsiElement getDefinitionScope() {
    return PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
  }

  /**
   * When there is no enclosing statement, the whole containing file becomes the local search
   * scope.
   */
  @NotNull
  @Override
  public SearchScope getUseScope() {
    PsiElement definitionScope = getDefinitionScope();
    return new LocalSearchScope(definitionScope == null ? getContainingFile() : definitionScope);
  }

  /**
   * Returns true at once when resolution climbs up from inside the label, that is, when lastParent
   * is non-null. Otherwise every variable definition among the parent's SQL children goes to the
   * processor, and a false result stops the loop and is returned.
   */
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    if (lastParent != null) return true;

    for (SqlVariableDefinition definition : SqlImplUtil.sqlChildren(getParent()).filter(SqlVariableDefinition.class)) {
      if (!processor.execute(definition, state)) return false;
    }

    return true;
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlLabelDefinition(this);
  }
}
