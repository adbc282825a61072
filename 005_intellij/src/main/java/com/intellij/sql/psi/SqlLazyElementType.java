package com.intellij.sql.psi;

import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The element type of an SQL node whose children are parsed from its own text, such as a block's body or a
 * parenthesized list, so that an edit inside it parses that text again rather than the whole file.
 */
public abstract class SqlLazyElementType extends ILazyParseableElementType {
  protected SqlLazyElementType(@NonNls @NotNull String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }
}
