// Stand-in for the platform's CodeStyleSettingsCustomizable: what a code style page shows of the standard options.
package com.intellij.psi.codeStyle;

public interface CodeStyleSettingsCustomizable {
  /** Shows these standard options (the common settings' fields of these names) on the page. */
  void showStandardOptions(String... optionNames);
}
