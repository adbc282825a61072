package com.intellij.database.settings;

/**
 * How the grid shows boolean values.
 */
public enum BooleanMode {
  TEXT
}
