package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * An element whose children, as siblings of an element inside it, are made for that element rather than read from
 * the tree; sibling walks ask it instead of listing its children.
 */
public interface SqlVirtualBlock extends PsiElement {
  /**
   * The elements that stand beside the given element inside this block.
   */
  @NotNull JBIterable<PsiElement> generateVirtualChild(@NotNull PsiElement element);
}
