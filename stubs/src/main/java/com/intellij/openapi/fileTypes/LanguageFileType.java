// Stand-in for the platform's LanguageFileType: a file type whose files are in one language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

import javax.swing.Icon;

public abstract class LanguageFileType implements FileType {
  private final Language myLanguage;

  protected LanguageFileType(Language language) { myLanguage = language; }

  public final Language getLanguage() { return myLanguage; }

  public String getDescription() { return getName(); }

  public Icon getIcon() { return null; }
}
