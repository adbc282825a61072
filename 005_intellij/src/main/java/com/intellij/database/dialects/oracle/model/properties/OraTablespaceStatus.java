package com.intellij.database.dialects.oracle.model.properties;

/**
 * The status of an Oracle tablespace, undefined when not known.
 */
public enum OraTablespaceStatus {
  TS_ONLINE,
  TS_OFFLINE,
  TS_READ_ONLY,
  TS_UNDEFINED;

  /** The stored text: the constant's name. */
  public String exportValue() {
    return name();
  }

  /** The constant stored as {@code text}, or null for null. */
  public static OraTablespaceStatus importValue(String text) {
    return text == null ? null : valueOf(text);
  }
}
