package com.intellij.database.dialects.oracle.model.properties;

/**
 * What a database is among an Oracle container's tenants; a solid (non-container) one comes first, and the files name only it. Stored by its name field.
 */
public enum OraTenantCategory {
  SOLID("solid");

  /** The stored text. */
  public final String name;

  OraTenantCategory(String name) {
    this.name = name;
  }

  /** The category stored as {@code text}, or null. */
  public static OraTenantCategory byName(String text) {
    for (OraTenantCategory c : values()) {
      if (c.name.equals(text)) return c;
    }
    return null;
  }

  @Override
  public String toString() {
    return name;
  }
}
