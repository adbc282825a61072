package com.intellij.sql.psi;

import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * An SQL element with children, which offers the declarations it holds to a scope processor.
 */
public interface SqlCompositeElement extends SqlElement, SqlImplicitDeclarationsProvider, DasScopeAware {
  /** The icon the element shows; none unless it says otherwise. */
  default @Nullable Icon getIcon() {
    return null;
  }

  boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place);

  /** The walk up from a reference asks each scope as a {@link DasScopeAware}: an SQL scope takes SQL processors. */
  @Override
  default boolean processDeclarations(@NotNull DasScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                                      @NotNull PsiElement place) {
    return !(processor instanceof SqlScopeProcessor) || processDeclarations((SqlScopeProcessor)processor, state, lastParent, place);
  }
}
