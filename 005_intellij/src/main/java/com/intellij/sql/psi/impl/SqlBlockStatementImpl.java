/*
 * PSI element for a SQL block statement that acts as a declaration scope during resolution and
 * exposes its labels, contained definitions and statements, and exception clause.
 * processDeclarations picks one of two visibility rules depending on whether the dialect's DBMS is
 * Microsoft: visibility from the block start to the end of the file, or ordinary lexical nesting.
 * Both rules hand the block's child tree to SqlImplUtil.processDeclarationsDefault. The name and
 * text offset follow the navigation element, which is the name element when the object is also a
 * SqlDefinition.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBlockStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExceptionClause;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlBlockStatementImpl extends SqlLazyParseablePsiElement implements SqlBlockStatement, SqlImplicitDeclarationsProvider {

  public SqlBlockStatementImpl(@NotNull IElementType type) {
    super(type, null);
  }

  public SqlBlockStatementImpl(@NotNull IElementType type, @Nullable CharSequence text) {
    super(type, text);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Returning true means this block contributes nothing and resolution continues in outer
    // scopes.
    if (SqlImplUtil.getSqlDialectSafe(this).getDbms().isMicrosoft()) {
      // in microsoft, declarations are visible to anything after the block start in the same file
      if (place.getContainingFile() != getContainingFile() || place.getTextRange().getStartOffset() <= getTextRange().getStartOffset()) {
        // Example: for a block starting at offset 100, a reference at offset 150 in the same file
        // sees its declarations even outside the block, while one at offset 100 or earlier, or in
        // another file, does not.
        return true;
      }
      return SqlImplUtil.processDeclarationsDefault(this, SqlImplUtil.childrenTreeIt(this), true, processor, state, lastParent, place, false);
    }
    // lexical scope: only for context descendants
    if (!PsiTreeUtil.isContextAncestor(this, place, false)) return true;
    // With strict set to false, place counts as a descendant when it is the block itself or is
    // nested in it through its context chain; otherwise the block is skipped.
    return SqlImplUtil.processDeclarationsDefault(this, SqlImplUtil.childrenTreeIt(this), true, processor, state, lastParent, place, false);
  }

  @Override
  @NotNull
  public List<SqlLabelDefinitionImpl> getLabels() {
    return SqlImplUtil.getLabels(this);
  }

  @Override
  @NotNull
  public JBIterable<PsiElement> getBlockElements() {
    // Narrows the SQL children to definitions and statements in source order, leaving out every
    // other child.
    return SqlImplUtil.sqlChildren(this).filter(e -> e instanceof SqlDefinition || e instanceof SqlStatement);
  }

  @Override
  @Nullable
  public SqlExceptionClause getExceptionClause() {
    // Null when the block has no exception clause; if several exist, only the first is returned.
    return findChildByClass(SqlExceptionClause.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlBlockStatement(this);
  }

  public String toString() {
   return getElementType().toString();
  }

  @Override
  public String getName() {
    return SqlImplUtil.getPresentableName(this, null);
  }

  @Override
  public int getTextOffset() {
    PsiElement nav = getNavigationElement();
    // When the navigation element is a name element, the offset points at the name rather than at
    // the block start.
    return nav != this ? nav.getTextOffset() : super.getTextOffset();
  }

  @Override
  @NotNull
  public PsiElement getNavigationElement() {
    // This class does not itself implement SqlDefinition, so the check succeeds only for a subtype
    // that does; a null name element falls back to the default.
    if (this instanceof SqlDefinition) {
      SqlElement nameElement = ((SqlDefinition)this).getNameElement();
      if (nameElement != null) return nameElement;
    }
    return super.getNavigationElement();
  }

  @Override
  public boolean stopProcessingIfFoundInImplicitContext() {
    return true;
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    // The block adds no implicit declarations, so it reports true to let processing continue.
    return true;
  }
}
