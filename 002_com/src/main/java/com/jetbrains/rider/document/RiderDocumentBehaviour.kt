package com.jetbrains.rider.document

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity

/**
 * Tells which project model items a document should not be opened as, when it is one of several.
 */
interface RiderDocumentBehaviour {
  companion object {
    val EP_NAME: ExtensionPointName<RiderDocumentBehaviour> = ExtensionPointName.create("com.intellij.rider.documentBehaviour")
  }

  fun skipInDocumentOpening(project: Project, entity: ProjectModelEntity): Boolean
}
