// Stand-in for the platform's PredefinedCodeStyle extension: a named code style a user can apply to the settings.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class PredefinedCodeStyle {
  public static final ExtensionPointName<PredefinedCodeStyle> EP_NAME = ExtensionPointName.create("com.intellij.predefinedCodeStyle");

  private final String name;
  private final Language language;

  public PredefinedCodeStyle(String name, Language language) {
    this.name = name;
    this.language = language;
  }

  public String getName() { return name; }

  public Language getLanguage() { return language; }

  /** Applies the style to [settings]; the base sets nothing, a style sets its values in its override. */
  public void apply(CodeStyleSettings settings) { }

  /** Applies the style to the settings of [language]; by default as [apply] does. */
  public void apply(CodeStyleSettings settings, Language language) { apply(settings); }

  /** Whether the style may be applied to [language]: its own language. */
  public boolean isApplicableToLanguage(Language language) { return language == this.language; }

  @Override public String toString() { return name; }
}
