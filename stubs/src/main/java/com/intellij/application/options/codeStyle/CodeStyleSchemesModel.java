// Stand-in for the platform's CodeStyleSchemesModel: the code style schemes the settings pages edit; its ModelSettings
// are the copies of a scheme's settings that the pages change before Apply.
package com.intellij.application.options.codeStyle;

import com.intellij.psi.codeStyle.CodeStyleSettings;

public final class CodeStyleSchemesModel {
  public CodeStyleSchemesModel() { }

  /** A scheme's settings as the pages edit them. */
  public static class ModelSettings extends CodeStyleSettings {
  }
}
