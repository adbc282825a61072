// Stand-in for the C/C++ language engine's IDE side of clangd: how a file is compiled and seen. Compiled with 016 beside
// ClangUtils, whose ResolveInfo it gives.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import java.util.concurrent.CompletableFuture

interface ClangIdeFacade {
  fun getFileFacade(file: VirtualFile, document: Document): ClangFileFacade

  /** The file's facade over its document, or null when it has none. */
  fun getFileFacade(file: VirtualFile): ClangFileFacade? =
    com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(file)?.let { getFileFacade(file, it) }
  fun getResolveConfigurationAndKindForFile(project: Project, vf: VirtualFile): Pair<OCResolveConfiguration?, OCLanguageKind?>
  fun getResolveInfoForFile(project: Project, vf: VirtualFile): CompletableFuture<ClangUtils.ResolveInfo?>
}
