/*
 * Builds a dialog for adding a file at currentPath to CMake targets. The dialog owns a
 * CMakeAddToTargetComponentHandler whose component manager supplies every row of the panel. Once
 * the panel is first shown, the handler collects targets in a coroutine and fills those
 * components.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.launchOnceOnShow
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import javax.swing.JComponent

/**
 * Dialog for adding a file to the project, with target selection.
 */
class CMakeAddFileToProjectDialog(
  project: Project,
  myTitle: String,
  private val currentPath: String
) : DialogWrapper(project) {
  internal var handler: CMakeAddToTargetComponentHandler

  init {
    val handler = CMakeAddToTargetComponentHandler(project)
    // Registering on the dialog's disposable ties the handler's lifetime to the dialog, so it is
    // disposed along with it.
    Disposer.register(disposable, handler)
    this.handler = handler
    title = myTitle
    // init() builds the UI through createCenterPanel, which reads handler, so it must run after
    // handler is assigned.
    init()
  }

  override fun getDimensionServiceKey(): String = "com.jetbrains.cidr.cpp.cmake.actions.CMakeAddFileToProjectDialog"

  override fun getHelpId(): String = "com.jetbrains.cidr.cpp.cmake.actions.CMakeAddFileToProjectDialog"

  override fun createCenterPanel(): JComponent {
    val panel = panel {
      row {
        label(CLionCMakeBundle.message("cmake.addFileToProject.targets.label"))
        cell(handler.componentManager.createAddTargetLinkComponent())
      }
      row {
        cell(handler.componentManager.createAddTargetComponent()).align(Align.FILL)
      }
      row {
        cell(handler.componentManager.createTargetListComponent()).align(AlignX.FILL)
      }
      row {
        cell(handler.componentManager.createPreviewTextFieldComponent()).align(Align.FILL)
      }.resizableRow()
      // Turns on adding to a target while the panel is built; the later collection sets it again
      // from addToTargetEnabled.
      handler.componentManager.addToTarget.set(true)
    }
    // Target collection starts only after the panel is first shown, so opening the dialog does not
    // wait on it; no PsiFile is passed, leaving currentPath to guide which targets are
    // preselected.
    panel.launchOnceOnShow(CMakeAddFileToProjectDialog::class.simpleName!!) {
      handler.collectTargetsAndUpdateComponents(
        sampleFile = null,
        currentPath = currentPath,
        addToTargetEnabled = true
      )
    }

    return panel
  }
}
