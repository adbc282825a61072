package com.intellij.database.dialects.oracle.model.properties;

/**
 * What an Oracle tablespace holds (its CONTENTS).
 */
public enum OraTablespaceContentCategory {
  TS_PERMANENT,
  TS_TEMPORARY,
  TS_UNDO;

  /** The stored text: the constant's name. */
  public String exportValue() {
    return name();
  }

  /** The constant stored as {@code text}, or null for null. */
  public static OraTablespaceContentCategory importValue(String text) {
    return text == null ? null : valueOf(text);
  }
}
