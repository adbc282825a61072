package com.intellij.database.psi;

import com.intellij.util.containers.JBIterable;
import com.intellij.database.symbols.DasPsiSymbol;
import com.intellij.database.model.DasObject;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * An object of a data source as the project's PSI sees it: a wrapper over the model element (or another wrapper) it
 * stands for.
 */
public interface DbElement extends DasObject, PsiElement, DasPsiSymbol {
  @NotNull DbDataSource getDataSource();

  /** The wrapped object: a model element, or another wrapper. */
  @NotNull Object getDelegate();

  @Nullable Icon getIcon();

  /** The object names resolve to: the wrapper itself. */
  @Override
  default @NotNull DasObject getDasObject() {
    return this;
  }

  /** The wrapper is the PSI element that names resolve to. */
  @Override
  default @NotNull JBIterable<? extends PsiElement> getPsiDeclarations() {
    return JBIterable.of(this);
  }

  @Override
  default @Nullable PsiElement getContextElement() {
    return null;
  }
}
