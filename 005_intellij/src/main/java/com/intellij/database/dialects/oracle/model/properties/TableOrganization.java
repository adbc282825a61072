package com.intellij.database.dialects.oracle.model.properties;

/**
 * How a table's rows are organized: by default, or in an Oracle cluster by index or by hash. Stored by its code.
 */
public enum TableOrganization {
  DEFAULT("default"),
  ORA_CLUSTERED_BY_INDEX("ora_clustered_by_index"),
  ORA_CLUSTERED_BY_HASH("ora_clustered_by_hash");

  /** The stored text. */
  public final String code;

  TableOrganization(String code) {
    this.code = code;
  }

  /** The organization stored as {@code code}, or null. */
  public static TableOrganization byCode(String code) {
    for (TableOrganization o : values()) {
      if (o.code.equals(code)) return o;
    }
    return null;
  }
}
