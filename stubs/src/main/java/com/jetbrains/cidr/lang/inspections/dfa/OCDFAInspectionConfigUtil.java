// Stand-in for the C/C++ language engine's data-flow settings: clangd's analysis is on unless the registry key cidr.dfa.clangd is false.
package com.jetbrains.cidr.lang.inspections.dfa;

import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiFile;

public final class OCDFAInspectionConfigUtil {
  private OCDFAInspectionConfigUtil() { }

  public static boolean isClangdDFAEnabled(PsiFile file) { return Registry.is("cidr.dfa.clangd", true); }
}
