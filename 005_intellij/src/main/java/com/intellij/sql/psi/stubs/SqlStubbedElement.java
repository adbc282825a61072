/*
 * Provides the base PSI element for SQL constructs that can be backed either by a stub or by an
 * AST node. Naming, visiting of children, declaration lookup and language detection are all handed
 * to SqlImplUtil helpers. Subclasses override getIcon() or the scope hooks to specialise.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStubbedElement<T extends StubElement<?>> extends StubBasedPsiElementBase<T> implements SqlCompositeElement, SqlImplicitDeclarationsProvider, StubBasedPsiElement<T> {
  public SqlStubbedElement(T stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public SqlStubbedElement(ASTNode node) {
    super(node);
    // Rejects a node whose element type is not a stub element type, throwing an AssertionError
    // that carries the offending type, so that only stub-capable nodes get this class.
    if (!(node.getElementType() instanceof IStubElementType)) {
      throw new AssertionError(node.getElementType());
    }
  }

  @Override
  public Icon getIcon() {
    return null;
  }

  @Override
  public @Nullable Icon getIcon(int flags) {
    return getIcon();
  }

  @Override
  public String getName() {
    return SqlImplUtil.getPresentableName(this, null);
  }

  /**
   * Gives subclasses access to the base class icon lookup, which the getIcon(int) override
   * otherwise hides.
   */
  protected final Icon getIconSuper(int flags) {
    return super.getIcon(flags);
  }

  @Override
  public String toString()
  {
    return getElementType().toString();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    // Runs the default declaration walk over every child of this element.
    return SqlImplUtil.processDeclarationsDefault(
      this, SqlImplUtil.childrenIt(this), true, processor, state, lastParent, place, true);
  }

  @Override
  public boolean stopProcessingIfFoundInImplicitContext() {
    return true;
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }

  @Override
  public @NotNull Language getLanguage() {
    // Passes null when the element is no longer valid, so the dialect lookup never inspects a
    // stale element.
    return SqlImplUtil.getSqlDialectSafe(isValid() ? this : null);
  }
}
