// Stand-in for the C/C++ language engine's active-configuration cache: the resolve configuration a user picked for a file.
package com.jetbrains.cidr.lang.preprocessor;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;

public final class OCFileActiveConfigurationCache {
  private static final Key<OCResolveConfiguration> USER_SELECTED = Key.create("OC_USER_SELECTED_CONFIGURATION");

  private OCFileActiveConfigurationCache() { }

  public static void setUserSelectedConfiguration(PsiFile file, OCResolveConfiguration configuration) {
    if (file.getVirtualFile() != null) file.getVirtualFile().putUserData(USER_SELECTED, configuration);
  }
}
