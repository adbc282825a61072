/*
 * Hands out one file attribute per project, keyed by the project's location hash plus the id.
 * Attributes are created lazily and cached in a concurrent map. Disposed projects get null.
 */
package com.intellij.database.console.session

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.newvfs.FileAttribute
import com.intellij.util.containers.ConcurrentFactoryMap

class PerProjectFileAttributes(private val id: String, private val version: Int) {
  private val attributes: Map<String, FileAttribute> = ConcurrentFactoryMap.createMap { key: String -> FileAttribute(key, version, true) }

  operator fun get(project: Project): FileAttribute? {
    return if (project.isDisposed) null else attributes.getValue(project.locationHash + id)
  }
}
