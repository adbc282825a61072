package com.intellij.database.dialects.oracle.model.properties;

/**
 * What an Oracle tablespace holds (its CONTENTS).
 */
public enum OraTablespaceContentCategory {
  TS_PERMANENT("permanent"),
  TS_TEMPORARY("temporary"),
  TS_UNDO("undo");

  private final String myDisplayName;

  OraTablespaceContentCategory(String displayName) {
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
  public static OraTablespaceContentCategory importValue(String text) {
    return text == null ? null : valueOf(text);
  }
}
