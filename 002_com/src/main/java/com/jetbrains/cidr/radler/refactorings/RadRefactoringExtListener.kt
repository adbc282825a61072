/*
 * Serves file and directory rename requests arriving through a protocol model by registering two
 * handlers on it when the extension is created. One handler collects only text (non-code) usages
 * and returns them as file offsets. The other collects code references and text usages first,
 * while the old path still resolves. It then makes sure the file carries its new name and passes
 * everything to a command-service closure. Both handlers require the dispatch thread, and both
 * skip duplicate entries in the request.
 */
package com.jetbrains.cidr.radler.refactorings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReference
import com.intellij.refactoring.rename.RenameUtil
import com.intellij.refactoring.rename.RenameUtilBase
import com.intellij.refactoring.util.NonCodeUsageInfo
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.document.RdCommandService
import com.jetbrains.rider.model.RadCollectUsagesInfo
import com.jetbrains.rider.model.RadFileInfo
import com.jetbrains.rider.model.RadRefactoringModel
import com.jetbrains.rider.model.RadRenameFilesInfo
import com.jetbrains.rider.model.RadTextUsageInfo
import java.io.File
import java.nio.file.Path

@Suppress("UnstableApiUsage")
class RadRefactoringExtListener : SolutionExtListener<RadRefactoringModel> {
  companion object {
    private val LOG = Logger.getInstance(RadRefactoringExtListener::class.java)
  }

  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadRefactoringModel) {
    val project = session.project

    // Code references found here are discarded, so the reply holds only non-code usages that
    // survive the toTextUsage filter. A file that cannot be resolved contributes nothing rather
    // than failing the whole request.
    model.collectUsages.set(null, null) { arg: RadCollectUsagesInfo ->
      ApplicationManager.getApplication().assertIsDispatchThread()
      val textUsages = arrayListOf<RadTextUsageInfo>()

      for (fileInfo in arg.filesToRename.distinct()) {
        val (_, nonCodeUsages) = collectUsagesForFile(fileInfo, arg.searchNonCodeUsages, project)
        textUsages.addAll(nonCodeUsages.mapNotNull { usage -> usage.toTextUsage() })
      }
      return@set textUsages
    }

    model.renameUsages.set { arg: RadRenameFilesInfo ->
      ApplicationManager.getApplication().assertIsDispatchThread()
      for (fileInfo in arg.filesToRename.distinct()) {
        // Usages must be collected before renameFileOrDirectory runs, because the collector looks
        // up the old path. Non-code search is turned on only when the request carries at least one
        // non-code usage.
        val (usages, nonCodeUsages) = collectUsagesForFile(
          fileInfo,
          arg.nonCodeUsages.isNotEmpty(),
          project
        )

        // A file whose renamed PSI cannot be found is skipped, and the remaining files are still
        // processed; the cause has already been logged.
        val fileOrDirectory = renameFileOrDirectory(fileInfo, project) ?: continue
        // The closure receives the collected lists, this listener and the original request, so the
        // usage edits happen inside the command service's session handling.
        RdCommandService
          .getInstance(session.appSession)
          .startSessionIfThereIsCommandFromBackend(
            RadRefactoringExtListenerExtensionCreatedClosure2x1(
              nonCodeUsages,
              this,
              fileOrDirectory,
              fileInfo,
              usages,
              project,
              arg
            )
          )
      }
    }
  }

  /**
   * The new path keeps the old parent directory and swaps only the last name, for example /src/a.h
   * with newName b.h gives /src/b.h. If that path already exists, the file is treated as renamed
   * already. Returns null after logging an error when neither the file nor its PSI can be found.
   */
  private fun renameFileOrDirectory(fileInfo: RadFileInfo, project: Project): PsiElement? {
    val oldFilePath = Path.of(fileInfo.oldFilePath)
    val newFilePath = Path.of(FileUtil.join(File(fileInfo.oldFilePath).parent, fileInfo.newName))
    LOG.debug("Started rename for: $newFilePath")

    var virtualFile = VfsUtil.findFile(newFilePath, true)
    if (virtualFile == null) {
      // Not renamed yet: rename the old file within a backend command session, then look it up again
      val oldVirtualFile = VfsUtil.findFile(oldFilePath, true)
      if (oldVirtualFile != null) {
        RdCommandService.getInstance(project.frontendProjectSession.appSession)
          .startSessionIfThereIsCommandFromBackend(
            RadRefactoringExtListenerRenameFileOrDirectoryClosure(
              oldVirtualFile,
              this,
              fileInfo
            )
          )
        // Looked up again because the session above is what should have produced the file under
        // its new name.
        virtualFile = VfsUtil.findFile(newFilePath, true)
      }
    }
    if (virtualFile == null) {
      LOG.error("Cannot find virtualFile (while renaming usages): $newFilePath")
      return null
    }

    val fileOrDirectory = findFileOrDirectory(virtualFile, project)
    if (fileOrDirectory == null) {
      LOG.error("Cannot find psiFile or psiDirectory (while renaming usages): ${virtualFile.path}")
      return null
    }

    return fileOrDirectory
  }

  /**
   * Drops usages that lack a range or a backing virtual file, and usages whose element is C++. A
   * range of 10..15 becomes RadTextUsageInfo(path, 10, 15).
   */
  private fun NonCodeUsageInfo.toTextUsage(): RadTextUsageInfo? {
    val range = this.psiFileRange.range ?: return null
    val filePath = file?.virtualFile?.path ?: return null
    if (element?.language == CppLanguage) return null
    return RadTextUsageInfo(filePath, range.startOffset, range.endOffset)
  }

  private fun collectUsagesForFile(
    fileInfo: RadFileInfo,
    searchNonCodeUsages: Boolean,
    project: Project
  ): Pair<List<PsiReference>, List<NonCodeUsageInfo>> {
    LOG.debug("Started collecting usages for: ${FileUtil.join(File(fileInfo.oldFilePath).parent, fileInfo.newName)}")
    val virtualFile = VfsUtil.findFile(Path.of(fileInfo.oldFilePath), true)
    // Failures yield empty lists instead of throwing, so callers keep going with the other files.
    if (virtualFile == null) {
      LOG.error("Cannot find virtual file (while collecting usages): ${fileInfo.oldFilePath}")
      return Pair(listOf(), listOf())
    }

    val fileOrDirectory = findFileOrDirectory(virtualFile, project)
    if (fileOrDirectory == null) {
      LOG.error("Cannot find psiFile or psiDirectory for virtualFile (while collecting usages): ${virtualFile.path}")
      return Pair(listOf(), listOf())
    }

    // Committing PSI and then saving documents lets the search see the current text and keeps the
    // disk in step before any rename.
    PsiDocumentManager.getInstance(project).commitAllDocuments()
    FileDocumentManager.getInstance().saveAllDocuments()

    val task = RadRefactoringExtListenerCollectUsagesForFileTaskClosure(
      project,
      RadBundle.message("refactoring.rename.collecting.usages.title"),
      fileOrDirectory,
      fileInfo,
      searchNonCodeUsages
    )

    val usages = arrayListOf<PsiReference>()
    val nonCodeUsages = arrayListOf<NonCodeUsageInfo>()
    // The task's results are split by type. Usages that are not NonCodeUsageInfo and have no
    // reference are dropped.
    for (usage in ProgressManager.getInstance().run(task)) {
      when (usage) {
        is NonCodeUsageInfo -> nonCodeUsages.add(usage)
        else -> if (usage.reference != null) usages.add(usage.reference!!)
      }
    }

    return Pair(usages, nonCodeUsages)
  }

  private fun findFileOrDirectory(virtualFile: VirtualFile, project: Project): PsiElement? {
    val psiManager = PsiManager.getInstance(project)
    // A file match wins, and the directory lookup is only the fallback.
    return psiManager.findFile(virtualFile) ?: psiManager.findDirectory(virtualFile)
  }

  fun renameUsages(fileOrDirectory: PsiElement, newName: String, usages: List<PsiReference>, nonCodeUsages: Array<NonCodeUsageInfo>, project: Project) {
    for (usage in usages) {
      // References whose element is no longer physical or valid are skipped, since an earlier edit
      // may have invalidated them. Non-code usages are then renamed in a single call.
      if (usage.element.isPhysical && usage.element.isValid) {
        RenameUtilBase.renameReference(fileOrDirectory, newName, usage)
      }
    }
    RenameUtil.renameNonCodeUsages(project, nonCodeUsages)
  }
}
