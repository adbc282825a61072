/*
 * A dialog that shows the hints string in a read-only, scrolled text area. The nested action keeps
 * a hints string and a project, and opens a new dialog with them each time it runs.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JTextArea

/** Shows the CMake lines vcpkg printed for the installed packages (find_package, target_link_libraries). */
class CMakeHintsView(project: Project, private val hints: String) : DialogWrapper(project) {
  init {
    title = PackageManagerBundle.message("vcpkg.cmake.hints.window.name")
    // init() builds the panel through createCenterPanel, so it runs after the title is set and
    // after hints is already assigned.
    init()
  }

  override fun createCenterPanel(): JComponent = JScrollPane(JTextArea(hints).apply { isEditable = false })

  class CMakeHintsViewAction(private val hints: String, private val project: Project)
    : AnAction(PackageManagerBundle.message("vcpkg.cmake.hints.action.name")) {
    override fun actionPerformed(e: AnActionEvent) {
      CMakeHintsView(project, hints).show()
    }
  }
}
