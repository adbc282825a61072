package com.intellij.database.model.basic;

/**
 * Owning a namespace.
 *
 * @see BasicModNamespace
 */
public interface BasicModNamespaceOwner extends BasicNamespaceOwner, BasicModIntrospectableArea, BasicModMixinNamespaceOwner {

}
