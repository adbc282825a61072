/*
 * Makes the IDE's cache invalidation also call invalidateCache on the CMakeCacheInvalidatorManager
 * of every currently open project.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.ide.caches.CachesInvalidator
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.cidr.cpp.CLionCMakeBundle

class CMakeCacheInvalidator : CachesInvalidator() {

  override fun getDescription(): String = CLionCMakeBundle.message("cmake.cache.invalidator.description")

  override fun getComment(): String = CLionCMakeBundle.message("cmake.cache.invalidator.comment")

  /**
   * The CMake option starts unchecked, so the user must choose it before it runs.
   */
  override fun optionalCheckboxDefaultValue(): Boolean = false

  override fun invalidateCaches() {
    for (project in ProjectManager.getInstance().openProjects) {
      CMakeCacheInvalidatorManager.getInstance(project).invalidateCache()
    }
  }
}
