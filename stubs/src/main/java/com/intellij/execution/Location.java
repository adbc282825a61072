// Stand-in for the platform's Location: a place in the code a run configuration is made for.
package com.intellij.execution;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public abstract class Location<E extends PsiElement> {
  public static final DataKey<Location<?>> DATA_KEY = DataKey.create("Location");

  public abstract E getPsiElement();

  public abstract Project getProject();
}
