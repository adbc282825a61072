// Stand-in for the C/C++ run support's resolve-configuration provider: every configuration a file can be resolved in.
package com.jetbrains.cidr.execution;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;

import java.util.Collection;

public interface CidrResolveConfigurationProvider {
  Collection<OCResolveConfiguration> getAllResolveConfigurationsForFile(PsiFile file, ProgressIndicator progress);
}
