package com.intellij.database.dialects.oracle.model.properties;

/**
 * The logging of an Oracle tablespace.
 */
public enum OraTablespaceLogging {
  TS_LOGGING_ON("logging"),
  TS_LOGGING_OFF("no logging"),
  TS_LOGGING_FORCED("force logging");

  private final String myDisplayName;

  OraTablespaceLogging(String displayName) {
    myDisplayName = displayName;
  }

  /** The text a description shows, in Oracle's own words. */
  public String getDisplayName() {
    return myDisplayName;
  }

  /** The stored text: the constant's name. */
  public String exportValue() {
    return name();
  }

  /** The constant stored as {@code text}, or null for null. */
  public static OraTablespaceLogging importValue(String text) {
    return text == null ? null : valueOf(text);
  }
}
