/*
 * A named collation of the connection, held by the root; getRoot is simply the parent, null when
 * unattached.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

public interface SqliteCollation extends BasicModNamedElement, SqliteModElement {
  @Override
  @Nullable SqliteRoot getParent();

  default @Nullable SqliteRoot getRoot() { return getParent(); }
}
