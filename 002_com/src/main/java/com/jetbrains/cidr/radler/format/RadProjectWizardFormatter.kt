/*
 * Reformats the files a new-project wizard produced. Source files go as whole-text C++ requests to
 * the backend formatter, and all other files go through the base class's text reformatting.
 * reformatProjectFiles sorts the files and records each source document with its current
 * modification stamp. formatWhenReady then formats right away if the project model has synced
 * once; otherwise it polls every 100 ms until it has. formatAction runs the work under modal
 * progress and marks generation as in progress until it finishes.
 */
package com.jetbrains.cidr.radler.format

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchWithModalProgress
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.util.application
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.lang.CidrLangBundle
import com.jetbrains.cidr.lang.formatting.CidrProjectWizardFilesFormatter
import com.jetbrains.cidr.project.CidrProjectWizardUtil
import com.jetbrains.cidr.radler.clangFormat.RadClangFormatHelper
import com.jetbrains.cidr.radler.projectmodel.RadProjectModelHost
import com.jetbrains.rd.lang.toRdLanguageOrThrow
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.toRdTextRange
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.model.RadStringRange
import com.jetbrains.rider.model.radFormatterModel
import kotlinx.coroutines.delay

class RadProjectWizardFormatter : CidrProjectWizardFilesFormatter() {

  override fun reformatProjectFiles(files: List<VirtualFile>, project: Project) {
    log("{ reformatProjectFiles")
    // Each file not accepted by isSourceFile ends up in otherFiles, and a file listed twice
    // appears there once.
    val sourceFiles = files.filter { CidrProjectWizardFilesFormatter.isSourceFile(it) }
    val otherFiles = files.subtract(sourceFiles.toSet())
    // Keyed by path in insertion order, so a repeated path keeps one entry.
    val sourceFilesToReformat = LinkedHashMap<String, Pair<Document, Long>>()
    for (virtualFile in sourceFiles) {
      val document = FileDocumentManager.getInstance().getDocument(virtualFile)
      if (document == null) {
        log("Cannot format project file: document is null")
        continue
      }
      // The stamp is recorded at collection time, next to its document.
      sourceFilesToReformat[virtualFile.path] = document to document.modificationStamp
    }

    formatWhenReady(project, sourceFilesToReformat, otherFiles)
    log("} reformatProjectFiles")
  }

  /**
   * Callers must hold the read lock.
   */
  @RequiresReadLock
  private fun formatWhenReady(
    project: Project, sourceFilesToReformat: LinkedHashMap<String, Pair<Document, Long>>, otherFiles: Set<VirtualFile>,
  ) {
    val projectModelHost = RadProjectModelHost.getInstance(project)
    if (projectModelHost.isProjectSyncedAtLeastOnce()) {
      log("- reformatProjectFiles - synced")
      formatAction(project, sourceFilesToReformat, otherFiles)
    }
    else {
      log("- reformatProjectFiles - not synced yet, postpone")
      // Polling ends only when sync is observed or the coroutine is cancelled with the project
      // lifetime.
      project.lifetime.launch {
        log("- (postponed) reformatProjectFiles - waiting for sync")
        while (!projectModelHost.isProjectSyncedAtLeastOnce()) {
          delay(100L)
        }
        log("- (postponed) reformatProjectFiles - synced")
        formatAction(project, sourceFilesToReformat, otherFiles)
      }
    }
  }

  internal fun formatAction(
    project: Project, sourceFilesToReformat: LinkedHashMap<String, Pair<Document, Long>>, otherFiles: Set<VirtualFile>,
  ) {
    launchWithModalProgress(
      project.lifetime,
      project, CidrLangBundle.message("project.wizard.format.source.files")
    ) {
      try {
        log("{ wizard format")
        // Cleared to null in the finally block, so the flag is reset even if a step throws.
        CidrProjectWizardUtil.NEW_PROJECT_GENERATION_IN_PROGRESS.set(project, true)

        // Code style listeners are notified before any clang-format configuration is created, both
        // inside one EDT write action.
        edtWriteAction {
          log("{ prepare CS settings")
          CodeStyleSettingsManager.getInstance(project).fireCodeStyleSettingsChanged()
          application.service<RadClangFormatHelper>().createClangFormatConfigurationIfNeeded(project)
          log("} prepare CS settings")
        }

        delay(100L)

        log("{ format files")
        // The source-file map, this formatter and the project are handed to a single write action
        // on the EDT.
        edtWriteAction(RadProjectWizardFormatterFormatActionClosure1x2(sourceFilesToReformat, this@RadProjectWizardFormatter, project))

        // Non-source files are reformatted after the source files, through the base class's
        // runFormatAction.
        runFormatAction(project, Runnable { reformatTextFiles(otherFiles, logger, project) })
        log("} format files")
      }
      finally {
        CidrProjectWizardUtil.NEW_PROJECT_GENERATION_IN_PROGRESS.set(project, null)
        log("} wizard format")
      }
    }
  }


  /**
   * Sends the whole text as C++, so a 120-character document gives the range 0..120. adviseOnce
   * handles only the first result, and only while the project lifetime is alive.
   */
  internal fun sendRequestToFormatSourceFile(document: Document, filePath: String, project: Project) {
    val ideBackend = IdeBackend.getInstance(project)
    val language = CppLanguage.toRdLanguageOrThrow()
    val textRange = TextRange.create(0, document.textLength)
    val rangeToFormat = RadStringRange(document.text, filePath, textRange.toRdTextRange(), language)
    val radSourceFormatRequest = ideBackend.solution.radFormatterModel.doFormatText.start(project.lifetime, rangeToFormat)
    radSourceFormatRequest.result.adviseOnce(project.lifetime, RadProjectWizardFormatterSendRequestToFormatSourceFileClosure(document))
  }
}
