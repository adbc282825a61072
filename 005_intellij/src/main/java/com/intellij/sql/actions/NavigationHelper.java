package com.intellij.sql.actions;

import com.intellij.database.DbmsExtension;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.sql.psi.SqlDefinition;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialect's navigation between the definitions of one object, as from a routine in an Oracle package body to its
 * declaration in the package.
 */
public interface NavigationHelper {
  DbmsExtension<NavigationHelper> EP = new DbmsExtension<>("com.intellij.sql.navigationHelper");

  /**
   * The element that declares the definitions the given one stands for, with those definitions; null when there are
   * none.
   */
  @Nullable Pair<PsiElement, List<? extends PsiNamedElement>> findSuperDefinitions(@NotNull SqlDefinition definition, boolean deep);
}
