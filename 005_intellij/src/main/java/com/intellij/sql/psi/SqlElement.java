package com.intellij.sql.psi;

import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;

/**
 * An element of an SQL file's tree that an {@link SqlVisitor} visits.
 */
public interface SqlElement extends PsiElement, NavigationItem {
  String getName();

  void accept(SqlVisitor visitor);
  void acceptChildren(SqlVisitor visitor);
}
