// Stand-in for the platform's RainbowColorSettingsPage: a colour settings page whose keys may take rainbow colours.
package com.intellij.openapi.options.colors;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface RainbowColorSettingsPage extends ColorSettingsPage {
  boolean isRainbowType(TextAttributesKey type);

  Language getLanguage();
}
