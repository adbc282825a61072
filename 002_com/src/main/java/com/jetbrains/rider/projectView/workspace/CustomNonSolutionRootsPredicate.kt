/*
 * Declares an extension point whose implementations decide, for a given project and file, whether
 * that file falls under a custom non-solution root.
 */
package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface CustomNonSolutionRootsPredicate {
  fun isUnderCustomNonSolutionRoot(project: Project, file: VirtualFile): Boolean

  companion object {
    /**
     * JvmStatic lets Java code read EP_NAME as a static field.
     */
    @JvmStatic
    val EP_NAME: ExtensionPointName<CustomNonSolutionRootsPredicate> = ExtensionPointName<CustomNonSolutionRootsPredicate>("com.intellij.rider.customNonSolutionRootsPredicate")
  }
}
