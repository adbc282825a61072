package com.intellij.database.settings;

/**
 * When a result is shown transposed (rows as columns).
 */
public enum AutoTransposeMode {
  NEVER,
  ALWAYS
}
