/*
 * Shared helpers for the layout layer: one tests whether a node is a family of namespace-kind
 * children, the other gives an owner's main namespace kind.
 */
@file:JvmName("DvTreeLayoutLayerKt")

package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.families.HostFamily
import com.intellij.database.util.DbImplUtilCore

internal fun isNamespaceFamily(node: BasicNode) = node is HostFamily<*> && node.childrenKind in DbImplUtilCore.NAMESPACE_KINDS

/**
 * Multi-database roots give their database kind and databases give their schema kind; any other
 * owner, or null, gives null.
 */
internal fun getMainNamespaceKind(owner: BasicNode?): ObjectKind? = when (owner) {
  is BasicMultiDatabaseRoot -> owner.databases.metaObject.kind
  is BasicDatabase -> owner.schemas.metaObject.kind
  else -> null
}
