package com.intellij.sql.psi;

/**
 * The name of a definition or the name a reference is written with.
 */
public interface SqlNameElement extends SqlElement {
  boolean isPlainIdentifier();
  boolean isQuotedIdentifier();
}
