// Stand-in for the platform's PluginId: a plug-in's id string.
package com.intellij.openapi.extensions;

import java.util.Objects;

public final class PluginId implements Comparable<PluginId> {
  private final String idString;

  private PluginId(String idString) { this.idString = idString; }

  public static PluginId getId(String idString) { return new PluginId(idString); }

  /**
   * This always returns a new id, even for an unknown one, unlike the platform, which gives null.
   */
  public static PluginId findId(String idString) { return new PluginId(idString); }

  public String getIdString() { return idString; }

  @Override public int compareTo(PluginId o) { return idString.compareTo(o.idString); }
  @Override public boolean equals(Object o) { return o instanceof PluginId p && p.idString.equals(idString); }
  @Override public int hashCode() { return Objects.hash(idString); }
  @Override public String toString() { return idString; }
}
