// Stand-in for the platform's provider of special paths (the files and folders a user is asked for when reporting a
// problem: logs, settings, caches), registered as <specialPathsProvider implementation="..."/> (point
// com.intellij.specialPathsProvider, our name); the host's action SpecialPathsAction lists what they give.
package com.intellij.diagnostic.specialPaths

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface SpecialPathsProvider {
  /** The paths this provider knows, for [project] (none given: the application's alone). */
  fun collectPaths(project: Project?): List<SpecialPathEntry>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<SpecialPathsProvider> = ExtensionPointName("com.intellij.specialPathsProvider")
  }
}
