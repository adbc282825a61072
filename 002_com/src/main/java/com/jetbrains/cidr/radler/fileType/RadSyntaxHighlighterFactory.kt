/*
 * Chooses a C/C++ language kind and language standard for a file and builds a RadFileHighlighter
 * from them. getSyntaxHighlighter first settles which file to inspect: the one passed in, or else
 * the file of the selected editor. An injected fragment is swapped for its host file. If there is
 * no project or no valid file, it uses C++ with the latest C++ standard. Otherwise
 * getLanguageStandard reads the kind and standard from the workspace's resolve configuration.
 */
package com.jetbrains.cidr.radler.fileType

import com.intellij.injected.editor.VirtualFileWindow
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures

class RadSyntaxHighlighterFactory : SyntaxHighlighterFactory() {

  /**
   * Only one source of the language kind is consulted. If a configuration exists but declares no
   * kind for this file, the result is C++ without trying the PSI or the extension.
   */
  private fun getLanguageStandard(project: Project, virtualFile: VirtualFile): Pair<OCLanguageKind, OCLanguageStandard> {
    val workspace = OCWorkspace.getInstance(project)
    val resolveConfig = OCResolveConfigurations.findPreselectedOrSuitableConfiguration(project, workspace.configurations).first

    // The PSI lookup runs inside a read action of its own, so this method does not depend on the
    // caller holding the read lock.
    val psiFile = runReadAction { PsiManager.getInstance(project).findFile(virtualFile) }

    // The language kind source is chosen by what is available: configuration, then PSI, then file type
    val languageKind = (if (resolveConfig != null) resolveConfig.getDeclaredLanguageKind(virtualFile)
                        else if (psiFile != null) OCLanguageKindCalculatorBase.tryPsiFile(psiFile)
                        else OCLanguageKindCalculatorBase.tryFileTypeAndExtension(project, virtualFile))
                       ?: CLanguageKind.CPP

    val compilerSettings = resolveConfig?.getCompilerSettings(languageKind)
    // The standard is used only when the configuration's compiler features hold an
    // OCLanguageStandard; otherwise a C++ kind gets latestCpp() and anything else gets latestC().
    val languageStandard = (compilerSettings?.compilerFeatures?.get(OCCompilerFeatures.LANGUAGE_STANDARD) as? OCLanguageStandard) ?:
                           if (languageKind.isCpp) OCLanguageStandard.latestCpp() else OCLanguageStandard.latestC()
    return Pair(languageKind, languageStandard)
  }

  private fun getVirtualFileContext(project: Project, virtualFile: VirtualFile?): VirtualFile? {
    val file = virtualFile ?: FileEditorManager.getInstance(project)?.selectedEditor?.file
    // For an injected fragment the host file's delegate is returned, so the standard comes from
    // the file that contains the fragment.
    return (file as? VirtualFileWindow)?.delegate ?: file
  }

  @RequiresReadLock(generateAssertion = false)
  override fun getSyntaxHighlighter(project: Project?, virtualFile: VirtualFile?): SyntaxHighlighter {
    val vFile = project?.let { getVirtualFileContext(it, virtualFile) }
    // An invalid file is not passed on to the PSI or configuration lookups and gets the default
    // highlighter instead.
    if (project == null || vFile == null || !vFile.isValid) {
      return RadFileHighlighter(CLanguageKind.CPP, OCLanguageStandard.latestCpp())
    }
    val (languageKind, languageStandard) = getLanguageStandard(project, vFile)
    return RadFileHighlighter(languageKind, languageStandard)
  }
}
