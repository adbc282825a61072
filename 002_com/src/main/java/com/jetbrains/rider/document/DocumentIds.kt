package com.jetbrains.rider.document

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rd.platform.toProjectOrNull
import com.jetbrains.rider.model.RdFrontendDocumentId
import com.jetbrains.rider.model.RdProjectFileDocumentId

/** The path of the document's file: a frontend document's as its project's binding service keeps it; empty for none. */
fun RdDocumentId.getPath(project: Project): String = when (this) {
  is RdFrontendDocumentId -> RiderDocumentBindingService.getInstance(project).tryGetPath(this) ?: ""
  is RdFileDocumentId -> filePath
  else -> ""
}

/** The project model item the document is bound to: a frontend document's as its project's binding service keeps it. */
fun RdDocumentId.getProjectModelId(): Int? = when (this) {
  is RdProjectFileDocumentId -> projectModelElementId
  is RdFrontendDocumentId -> projectId.toProjectOrNull()?.let { RiderDocumentBindingService.getInstance(it).getProjectModelId(this) }
  else -> null
}
