// Stand-in for the C/C++ language engine's language.
package com.jetbrains.cidr.lang;

import com.intellij.lang.Language;

public final class OCLanguage extends Language {
  private static final OCLanguage INSTANCE = new OCLanguage();

  private OCLanguage() { super("ObjectiveC"); }

  public static OCLanguage getInstance() { return INSTANCE; }
}
