// Stand-in for the platform's workspace-model extension properties: a property declared outside an entity's
// interface that refers to its parent (with @Parent) or to its children of the property's type.
@file:JvmName("ExtensionKt")
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.WorkspaceEntity
import kotlin.properties.ReadOnlyProperty

fun <T> WorkspaceEntity.Companion.extension(): ReadOnlyProperty<WorkspaceEntity, T> =
  ReadOnlyProperty { entity, property -> EntityStore.readExtension(entity, property) }
