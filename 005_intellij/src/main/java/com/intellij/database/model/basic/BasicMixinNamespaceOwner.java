package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

/**
 * Bottom interface of the elements that hold namespaces.
 */
public interface BasicMixinNamespaceOwner extends BasicMixinElement {
  /** The namespaces the element holds: a database's schemas, a server's databases. */
  @NotNull Iterable<? extends BasicNamespace> getNamespaces();
}
