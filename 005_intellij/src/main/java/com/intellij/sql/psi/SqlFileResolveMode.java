package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * How references in an SQL file resolve: as a script, whose statements change the context of those after them (USE,
 * SET SCHEMA), or as a playground, where each statement resolves against the file's data source on its own.
 */
public enum SqlFileResolveMode {
  PLAYGROUND,
  SCRIPT;

  /**
   * The name the mode is stored under.
   */
  public String serialize() {
    return name();
  }

  /**
   * The mode of the stored name, or null for none.
   */
  public static @Nullable SqlFileResolveMode deserialize(@Nullable String value) {
    if (value == null) return null;
    for (SqlFileResolveMode mode : values()) {
      if (mode.name().equals(value)) return mode;
    }
    return null;
  }
}
