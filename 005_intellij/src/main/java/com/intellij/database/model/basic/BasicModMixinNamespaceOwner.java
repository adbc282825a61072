/*
 * Narrows the namespaces that a namespace owner returns to modifiable namespaces.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

public interface BasicModMixinNamespaceOwner extends BasicMixinNamespaceOwner {
  @Override
  @NotNull Iterable<? extends BasicModNamespace> getNamespaces();
}
