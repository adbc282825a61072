// Stand-in for the platform's DisplayPriority: where a settings page sorts among its siblings.
package com.intellij.psi.codeStyle;

public enum DisplayPriority {
  KEY_LANGUAGE_SETTINGS, LANGUAGE_SETTINGS, OTHER_SETTINGS
}
