// Stand-in for the Meson plug-in's language: the Meson build-file language, one instance.
package com.jetbrains.cidr.meson;

import com.intellij.lang.Language;

public final class MesonLanguage extends Language {
  private static final MesonLanguage INSTANCE = new MesonLanguage();

  private MesonLanguage() { super("Meson"); }

  public static MesonLanguage getInstance() { return INSTANCE; }
}
