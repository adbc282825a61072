// Stand-in for the platform's LanguageTypeHierarchy: the type hierarchy providers registered per language
// (<typeHierarchyProvider language="..." implementationClass="..."/>).
package com.intellij.ide.hierarchy;

import com.intellij.lang.LanguageExtension;

public final class LanguageTypeHierarchy extends LanguageExtension<HierarchyProvider> {
  public static final LanguageTypeHierarchy INSTANCE = new LanguageTypeHierarchy();

  private LanguageTypeHierarchy() { super("com.intellij.typeHierarchyProvider"); }
}
