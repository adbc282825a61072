// Stand-in for the CMake language plug-in's language.
package com.jetbrains.cmake;

import com.intellij.lang.Language;

public final class CMakeLanguage extends Language {
  public static final CMakeLanguage INSTANCE = new CMakeLanguage();

  private CMakeLanguage() { super("CMake"); }
}
