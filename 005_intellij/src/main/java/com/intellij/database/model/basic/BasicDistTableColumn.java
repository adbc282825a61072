package com.intellij.database.model.basic;

/**
 * A column of a table distributed over nodes by a key.
 */
public interface BasicDistTableColumn extends BasicTableColumn {
  boolean isDistKey();
}
