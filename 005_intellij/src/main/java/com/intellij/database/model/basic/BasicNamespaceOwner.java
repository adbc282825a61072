/*
 * An introspectable area combined with the namespace-owner mixin; it declares no members of its
 * own.
 */
package com.intellij.database.model.basic;

public interface BasicNamespaceOwner extends BasicIntrospectableArea, BasicMixinNamespaceOwner {
}
