package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;

/**
 * An element type of SQL that is no token of the core lexers.
 */
public class SqlElementType extends IElementType {
  public SqlElementType(@NonNls String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }
}
