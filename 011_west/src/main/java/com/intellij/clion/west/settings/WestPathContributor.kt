package com.intellij.clion.west.settings

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/**
 * Allows modifying the path used together with the West executable.
 */
interface WestPathContributor {
  /**
   * Returns the path to use in place of the given West executable path.
   */
  fun modifyPath(westExecutablePath: String, project: Project): String

  companion object {
    /**
     * Contributors register under this extension point ID, which must match the plugin descriptor.
     */
    val EP_NAME: ExtensionPointName<WestPathContributor> =
      ExtensionPointName.create("com.intellij.clion.west.westPathContributor")
  }
}
