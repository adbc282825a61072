// Stand-in for the C/C++ language engine's clangd helpers: the warnings a project turns off.
package com.jetbrains.cidr.lang.util;

import com.intellij.openapi.util.Key;

import java.util.List;

public final class ClangdCommonUtil {
  private ClangdCommonUtil() { }

  public static final Key<List<String>> DISABLED_WARNINGS = Key.create("CLANGD_DISABLED_WARNINGS");
}
