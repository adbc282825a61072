// Stand-in for the platform's FindUsagesManager: the find-usages handler of an element.
package com.intellij.find.findUsages;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public final class FindUsagesManager {
  private final Project project;

  public FindUsagesManager(Project project) { this.project = project; }

  /** The handler of an element (each element gets the plain handler: no language registers its own here). */
  public FindUsagesHandler getFindUsagesHandler(PsiElement element, boolean forHighlightUsages) {
    return element == null ? null : new FindUsagesHandler(element);
  }
}
