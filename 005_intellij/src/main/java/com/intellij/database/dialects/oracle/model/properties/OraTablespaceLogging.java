package com.intellij.database.dialects.oracle.model.properties;

/**
 * The logging of an Oracle tablespace.
 */
public enum OraTablespaceLogging {
  TS_LOGGING_ON,
  TS_LOGGING_OFF,
  TS_LOGGING_FORCED;

  /** The stored text: the constant's name. */
  public String exportValue() {
    return name();
  }

  /** The constant stored as {@code text}, or null for null. */
  public static OraTablespaceLogging importValue(String text) {
    return text == null ? null : valueOf(text);
  }
}
