// Stand-in for the platform's LanguageFileViewProviders: the view provider factories registered per language
// (point lang.fileViewProviderFactory).
package com.intellij.psi;

import com.intellij.lang.LanguageExtension;

public final class LanguageFileViewProviders extends LanguageExtension<FileViewProviderFactory> {
  public static final LanguageFileViewProviders INSTANCE = new LanguageFileViewProviders();

  private LanguageFileViewProviders() { super("com.intellij.lang.fileViewProviderFactory"); }
}
