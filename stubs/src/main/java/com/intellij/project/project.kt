// Stand-in for the platform's project store helpers: the host keeps every project's settings in its .idea folder.
@file:JvmName("ProjectKt")
package com.intellij.project

import com.intellij.openapi.components.StorageScheme
import com.intellij.openapi.components.impl.stores.IProjectStore
import com.intellij.openapi.project.Project
import java.nio.file.Path

val Project.isDirectoryBased: Boolean
  get() = !isDefault

val Project.stateStore: IProjectStore
  get() = object : IProjectStore {
    override fun getDirectoryStorePath(): Path? = basePath?.let { Path.of(it, ".idea") }
    override fun getStorageScheme(): StorageScheme = StorageScheme.DIRECTORY_BASED
  }
