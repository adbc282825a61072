package com.intellij.sql.dialects.mysql.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlReferenceTypeElementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * A type of MySQL named by a reference rather than by a built-in type's words.
 */
public class MysqlReferenceTypeElementImpl extends SqlReferenceTypeElementImpl {
  public MysqlReferenceTypeElementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
