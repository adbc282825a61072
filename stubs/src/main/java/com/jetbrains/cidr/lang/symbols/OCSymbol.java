// Stand-in for the C/C++ language engine's symbol table: a symbol, its kind, name and type.
package com.jetbrains.cidr.lang.symbols;

import com.jetbrains.cidr.lang.types.OCType;

public interface OCSymbol {
  String getName();

  OCSymbolKind getKind();

  OCType getType();

  /** Marked unused with a compiler attribute. */
  boolean isUnused();

  default OCType getResolvedType(OCResolveContext context) { return getType().resolve(context); }

  default String getNameWithKindLowercase(OCResolveContext context) { return getKind().getNameLowercase() + " '" + getName() + "'"; }

  default String getNameWithKindUppercase(OCResolveContext context) { return getKind().getNameUppercase() + " '" + getName() + "'"; }

  /** The symbol's own icon; none unless the symbol says. */
  default javax.swing.Icon getBaseIcon() { return null; }

  /** The icon shown for the symbol at the element (no overlays here: its base icon). */
  default javax.swing.Icon computeFullIconNow(com.intellij.psi.PsiElement element, com.intellij.openapi.project.Project project) { return getBaseIcon(); }
}
