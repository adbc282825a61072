/*
 * Gives a lazily parsed SQL node the same behavior as the other SQL composite elements. Naming,
 * dialect lookup, declaration processing and child visiting are handed to the shared helpers in
 * SqlImplUtil. Only toString, the implicit-context answers and the visitor entry are decided here.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PSI of an SQL node whose children are parsed from its own text (a block's body, a parenthesized list): an SQL
 * composite element like the others, with the text it was made from.
 */
public class SqlLazyParseablePsiElement extends LazyParseablePsiElement implements SqlCompositeElement {
  public SqlLazyParseablePsiElement(@NotNull IElementType type, @Nullable CharSequence text) {
    super(type, text);
  }

  /**
   * Looks only at direct children, not deeper ones, and returns the first child of that class or
   * null.
   */
  protected @Nullable <T extends PsiElement> T findChildByClass(Class<T> aClass) {
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  @Override
  public String toString() {
    // Prints the element type instead of the text, so tree dumps show the kind of node.
    return getNode().getElementType().toString();
  }

  @Override
  public String getName() {
    return SqlImplUtil.getPresentableName(this, null);
  }

  @Override
  public @NotNull SqlLanguageDialect getLanguage() {
    // An invalid element passes null, so the dialect lookup does not read a dead tree; the method
    // still promises a non-null dialect.
    return SqlImplUtil.getSqlDialectSafe(isValid() ? this : null);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // The shared default walks this element's declarations for the processor.
    return SqlImplUtil.processDeclarationsDefault(this, true, processor, state, lastParent, place);
  }

  @Override
  public boolean stopProcessingIfFoundInImplicitContext() {
    // Once a match is found in an implicit context, the search stops there.
    return true;
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    // Adds no implicit declarations and returns true, so processing goes on.
    return true;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Visitors reach it only through the generic SQL element visit.
    visitor.visitSqlElement(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }
}
