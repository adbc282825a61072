package com.intellij.database.dialects.oracle.model.properties;

/**
 * Whether an Oracle data file is available; the files name the invalid and the undefined status.
 */
public enum OraDataFileAvailabilityStatus {
  DF_INVALID("invalid"),
  DF_UNDEFINED("undefined");

  private final String myDisplayName;

  OraDataFileAvailabilityStatus(String displayName) {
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
  public static OraDataFileAvailabilityStatus importValue(String text) {
    return text == null ? null : valueOf(text);
  }
}
