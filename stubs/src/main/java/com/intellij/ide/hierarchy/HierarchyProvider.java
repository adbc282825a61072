// Stand-in for the platform's HierarchyProvider: finds a hierarchy's target in an action's context and makes the
// browser that shows it.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

public interface HierarchyProvider {
  PsiElement getTarget(DataContext dataContext);

  HierarchyBrowser createHierarchyBrowser(PsiElement target);

  void browserActivated(HierarchyBrowser hierarchyBrowser);
}
