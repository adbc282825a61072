/*
 * Adapts a frontend documentation session to the platform's documentation target. Title and HTML
 * are read from the session's data on each call, so they follow its latest info. The file's name
 * serves as the title while no info has arrived.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiFile
import com.jetbrains.rdclient.quickDoc.FrontendDocumentationSessionWrapper

/** The documentation of a backend quick documentation session, shown for [file]: the element the session names and its documentation. */
class RiderDocumentationTarget(val sessionWrapper: FrontendDocumentationSessionWrapper, val project: Project, val file: PsiFile) : DocumentationTarget {
  /**
   * A hard pointer hands back this same target, session included, instead of rebuilding it.
   */
  override fun createPointer(): Pointer<RiderDocumentationTarget> = Pointer.hardPointer(this)

  override fun computePresentation(): TargetPresentation =
    TargetPresentation.builder(sessionWrapper.data.info?.presentableText ?: file.name).presentation()

  /**
   * While the session has no info this is null, so no documentation is shown.
   */
  override fun computeDocumentation(): DocumentationResult? = sessionWrapper.data.info?.let { DocumentationResult.documentation(it.html) }
}
