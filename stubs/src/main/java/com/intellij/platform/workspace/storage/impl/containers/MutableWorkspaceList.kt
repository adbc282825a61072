// Stand-in for the platform's workspace-model list helpers: a list an entity builder may edit.
@file:JvmName("MutableWorkspaceListKt")
package com.intellij.platform.workspace.storage.impl.containers

fun <T> List<T>.toMutableWorkspaceList(): MutableList<T> = ArrayList(this)
