// Stand-in for the platform's NavigatablePsiElement: a PSI element the user can go to, shown by its presentation.
package com.intellij.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.pom.Navigatable;

public interface NavigatablePsiElement extends PsiElement, Navigatable {
  ItemPresentation getPresentation();
}
