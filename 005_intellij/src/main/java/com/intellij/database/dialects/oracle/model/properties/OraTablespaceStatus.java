package com.intellij.database.dialects.oracle.model.properties;

/**
 * The status of an Oracle tablespace, undefined when not known.
 */
public enum OraTablespaceStatus {
  TS_ONLINE("online"),
  TS_OFFLINE("offline"),
  TS_READ_ONLY("read only"),
  TS_UNDEFINED("undefined");

  private final String myDisplayName;

  OraTablespaceStatus(String displayName) {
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
  public static OraTablespaceStatus importValue(String text) {
    return text == null ? null : valueOf(text);
  }
}
