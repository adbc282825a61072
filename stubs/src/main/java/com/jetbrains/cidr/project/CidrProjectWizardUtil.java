// Stand-in for the C/C++ project plug-in's CidrProjectWizardUtil: the project's mark while a new-project wizard generates it.
package com.jetbrains.cidr.project;

import com.intellij.openapi.util.Key;

public final class CidrProjectWizardUtil {
  public static final Key<Boolean> NEW_PROJECT_GENERATION_IN_PROGRESS = Key.create("NEW_PROJECT_GENERATION_IN_PROGRESS");

  private CidrProjectWizardUtil() { }
}
