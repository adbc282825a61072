/*
 * Base for composite SQL tree elements, adding typed child lookups, a name taken from the
 * presentable name, dialect lookup and default declaration processing. For definitions, navigation
 * and the text offset are redirected to the name element, so jumping to a definition lands on its
 * name. The nested External variant differs only by carrying the IsExternal marker.
 * Implicit-context declarations contribute nothing at this level, and subclasses override the
 * hooks they need.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCompositeElementImpl extends CompositePsiElement implements SqlCompositeElement, SqlImplicitDeclarationsProvider {
  public static class External extends SqlCompositeElementImpl implements IsExternal {
    public External(@NotNull IElementType elementType) {
      super(elementType);
    }
  }

  public SqlCompositeElementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  protected @Nullable <T extends PsiElement> T findChildByClass(Class<T> aClass) {
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  /**
   * No null check is made, so the not-null result holds only when the caller knows such a child
   * exists.
   */
  protected <T extends PsiElement> @NotNull T findNotNullChildByClass(Class<T> aClass) {
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  protected @NotNull PsiElement findNotNullChildByType(IElementType elementType) {
    return findPsiChildByType(elementType);
  }

  @Override
  public final void subtreeChanged() {
    super.subtreeChanged();
  }

  @Override
  public String toString() {
    return getNode().getElementType().toString();
  }

  public String toDebugString() {
    String name = getName();
    // For example, an element whose type prints as X and whose name is t gives "X: t"; with no
    // name only the type string is shown.
    return getNode().getElementType().toString() + (name != null ? (": " + name) : "");
  }

  @Override
  public String getName() {
    return SqlImplUtil.getPresentableName(this, null);
  }

  @Override
  public @NotNull SqlLanguageDialect getLanguage() {
    // An invalid element is not handed to the dialect lookup; null is passed instead.
    return SqlImplUtil.getSqlDialectSafe(isValid() ? this : null);
  }

  @Override
  public int getTextOffset() {
    PsiElement navigationElement = getNavigationElement();
    // The offset differs from the default only when navigation points elsewhere, such as a
    // definition whose name element starts after a leading keyword.
    return navigationElement != this ? navigationElement.getTextOffset() : super.getTextOffset();
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    // Definitions without a name element fall back to the default navigation target.
    if (this instanceof SqlDefinition) {
      SqlElement nameElement = ((SqlDefinition)this).getNameElement();
      if (nameElement != null) {
        return nameElement;
      }
    }
    return super.getNavigationElement();
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    return SqlImplUtil.processDeclarationsDefault(this, true, processor, state, lastParent, place);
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
    // Returning true without calling the processor offers no implicit declarations here and lets
    // processing go on.
    return true;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  public ObjectKind getExpectedReferenceTargetType(SqlElement referenceElement) {
    // By default any object kind is accepted as a reference target.
    return SqlDbElementType.ANY;
  }
}
