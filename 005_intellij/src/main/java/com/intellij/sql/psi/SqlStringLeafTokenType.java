package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import org.jetbrains.annotations.NonNls;

/**
 * A token whose text is quoted: a string literal or a delimited identifier. Its leaves are string token elements, which
 * give the unquoted text and the content range.
 */
public class SqlStringLeafTokenType extends SqlTokenType implements ILeafElementType {
  public SqlStringLeafTokenType(@NonNls String debugName) {
    super(debugName);
  }

  @Override
  public ASTNode createLeafNode(CharSequence leafText) {
    return new SqlStringTokenElement(this, leafText);
  }
}
