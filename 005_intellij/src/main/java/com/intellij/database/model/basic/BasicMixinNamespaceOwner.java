package com.intellij.database.model.basic;

/**
 * Bottom interface of the elements that hold namespaces.
 */
public interface BasicMixinNamespaceOwner extends BasicMixinElement {
}
