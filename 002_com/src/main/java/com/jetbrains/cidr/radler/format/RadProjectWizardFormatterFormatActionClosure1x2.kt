package com.jetbrains.cidr.radler.format

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project

/**
 * The write action of the wizard's format: each source file whose document is unchanged since it was collected goes to the
 * backend formatter; an edited one is left as the user made it.
 */
internal class RadProjectWizardFormatterFormatActionClosure1x2(
  private val sourceFilesToReformat: LinkedHashMap<String, Pair<Document, Long>>,
  private val formatter: RadProjectWizardFormatter,
  private val project: Project,
) : () -> Unit {
  override fun invoke() {
    for ((filePath, documentAndStamp) in sourceFilesToReformat) {
      val (document, modificationStamp) = documentAndStamp
      if (document.modificationStamp != modificationStamp) {
        log("Cannot format project file $filePath: document changed")
        continue
      }
      formatter.sendRequestToFormatSourceFile(document, filePath, project)
    }
  }
}
