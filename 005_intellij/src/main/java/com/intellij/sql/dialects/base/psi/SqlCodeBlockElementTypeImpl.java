package com.intellij.sql.dialects.base.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.sql.psi.SqlCodeBlockElement;
import com.intellij.sql.psi.SqlLanguage;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a node holding a block of procedural code (a routine's body in a string), whose text its type parses
 * on its own.
 */
public abstract class SqlCodeBlockElementTypeImpl extends ILazyParseableElementType implements SqlCodeBlockElement.SqlCodeBlockElementType {
  protected SqlCodeBlockElementTypeImpl(@NotNull @NonNls String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }

  /**
   * The block's content parsed from the chameleon's text: the first node of the tree built for it.
   */
  protected abstract ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement parentPsi);
}
