package com.intellij.database.dialects.oracle.model.properties;

/**
 * The online status of an Oracle data file; the files name the offline and the recover status.
 */
public enum OraDataFileOnlineStatus {
  DF_OFFLINE("offline"),
  DF_RECOVER("recover");

  private final String myDisplayName;

  OraDataFileOnlineStatus(String displayName) {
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
  public static OraDataFileOnlineStatus importValue(String text) {
    return text == null ? null : valueOf(text);
  }
}
