// Stand-in for the C/C++ language engine's compiler-features helper: a feature of a file's compiler.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;

public final class OCCompilerFeaturesHelper {
  private OCCompilerFeaturesHelper() { }

  /** The feature's value for the file (the stand-in engine asks no compiler about its features: none). */
  public static <T> T getFeatureForFile(PsiFile file, OCResolveConfiguration configuration, OCCompilerFeatures.Type<T> type) { return null; }
}
