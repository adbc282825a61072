/*
 * Quick fix that deletes the sibling range from a problem descriptor's start element to its end
 * element. INSTANCE runs as the real fix, and PREVIEW_INSTANCE, built with isPreview true, is what
 * previews are delegated to.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.sql.SqlBundle

class DropPsiFix private constructor(isPreview: Boolean) : DropPsiFixBase(isPreview) {
  override fun getFamilyName(): String {
    return SqlBundle.message("intention.family.name.delete.element")
  }

  override fun getPreviewFix(): LocalQuickFix {
    return PREVIEW_INSTANCE
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val startElement = descriptor.startElement
    val endElement = descriptor.endElement
    dropRange(startElement, endElement)
  }

  companion object {
    val INSTANCE: DropPsiFix = DropPsiFix(false)
    private val PREVIEW_INSTANCE: DropPsiFix = DropPsiFix(true)
  }
}
