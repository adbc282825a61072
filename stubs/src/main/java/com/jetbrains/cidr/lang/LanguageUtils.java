// Stand-in for the C/C++ language engine's language utilities.
package com.jetbrains.cidr.lang;

import com.intellij.lang.Language;

public final class LanguageUtils {
  private static final LanguageUtils INSTANCE = new LanguageUtils();

  public static LanguageUtils getInstance() { return INSTANCE; }

  /** The language C, C++ and Objective-C files are configured under. */
  public Language getConfigLanguage() { return OCLanguage.getInstance(); }
}
