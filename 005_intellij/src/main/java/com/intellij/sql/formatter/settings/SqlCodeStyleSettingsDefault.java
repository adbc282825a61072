package com.intellij.sql.formatter.settings;

/**
 * The base preset a predefined SQL code style starts from before it sets its own options.
 */
public enum SqlCodeStyleSettingsDefault {
  MODERN,
  LEGACY
}
