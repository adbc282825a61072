// Stand-in for the platform's workspace-model extension properties: a property declared outside an entity's
// interface that refers to its parent (with @Parent) or to its children of the property's type.
@file:JvmName("ExtensionKt")
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.WorkspaceEntity
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> WorkspaceEntity.Companion.extension(): ReadOnlyProperty<WorkspaceEntity, T> =
  ReadOnlyProperty { entity, property -> EntityStore.readExtension(entity, property) }

/** A builder's extension property that refers to its entity's parent of [entityClass]'s type. */
fun <T : WorkspaceEntity.Builder<*>> WorkspaceEntity.Companion.extensionBuilder(entityClass: Class<out WorkspaceEntity>): ReadWriteProperty<WorkspaceEntity.Builder<*>, T?> =
  object : ReadWriteProperty<WorkspaceEntity.Builder<*>, T?> {
    override fun getValue(thisRef: WorkspaceEntity.Builder<*>, property: KProperty<*>): T? = EntityStore.builderExtension(thisRef, entityClass, false, null)
    override fun setValue(thisRef: WorkspaceEntity.Builder<*>, property: KProperty<*>, value: T?) { EntityStore.builderExtension<T>(thisRef, entityClass, true, value) }
  }
