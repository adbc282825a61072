/*
 * Supplies the SQL parser's leaf nodes: every leaf the platform requests from this factory is
 * built as an SqlTokenElement holding the given element type and text.
 */
package com.intellij.sql.dialects.base;

import com.intellij.lang.ASTFactory;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlTokenElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlASTFactory extends ASTFactory {
  @Override
  public @Nullable LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text) {
    return new SqlTokenElement(type, text);
  }
}
