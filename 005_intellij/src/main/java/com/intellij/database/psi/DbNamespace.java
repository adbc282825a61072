package com.intellij.database.psi;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A namespace of a data source (a database, a schema) as the project's PSI sees it.
 */
public interface DbNamespace extends DbElement, DasNamespace, DasScopeAware {
  /**
   * What offers the namespace's objects to an SQL scope processor, as declarations seen from the place.
   */
  @NotNull Processor<? super DbElement> createDeclarationProcessor(@NotNull SqlScopeProcessor processor,
                                                                   @NotNull ResolveState state,
                                                                   @Nullable PsiElement lastParent,
                                                                   @NotNull PsiElement place);

  /** A qualifier's walk asks the namespace as a scope: its objects, offered through {@link #createDeclarationProcessor}. */
  @Override
  default boolean processDeclarations(@NotNull DasScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                                      @NotNull PsiElement place) {
    return !(processor instanceof SqlScopeProcessor) ||
           ContainerUtil.process(getDasChildren(null).filter(DbElement.class), createDeclarationProcessor((SqlScopeProcessor)processor, state, lastParent, place));
  }
}
