/*
 * Declares three factory operations for SQL PSI: a composite element from an AST node, a typed
 * composite element from a stub, and a tree node for an element type.
 */
package com.intellij.sql.dialects.base;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public interface SqlElementFactoryBase {
  PsiElement createCompositeElement(ASTNode node);

  <T extends PsiElement> T createCompositeElement(StubElement<T> stub);

  CompositeElement createElementNode(@NotNull IElementType type);
}
