/*
 * Blocking helpers that query the clangd language service for definitions and hover text, and
 * extract the identifier at an offset. resolveViaClangd turns clangd symbols into
 * ClangFakePsiElement instances tied to a project file. getHover returns the raw hover, and
 * getIdentAtOffset gives a display name; the two documentation providers use both together. Each
 * query obtains the client through getOrStart and returns null when none is available.
 */
@file:JvmName("RadGotoDeclarationHandlerKt")

package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.cidr.lang.CidrLangUtil
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangSym
import org.eclipse.lsp4j.Hover
import org.eclipse.lsp4j.SymbolKind

internal fun resolveViaClangd(project: Project, vf: VirtualFile, offset: Int): List<ClangFakePsiElement>? {
  val client = ClangLanguageServiceProvider.getOrStart(project) ?: return null
  val res = Ref.create<Any?>()
  // The callback stores the awaited result in res, which is then read and cast to a list of
  // symbols.
  client.gotoDefinition(vf, offset) { res.set(it.waitForResult()) }
  @Suppress("UNCHECKED_CAST")
  val result = res.get() as List<ClangSym>? ?: return null
  val projectSourceRoots = getProjectSourceRoots(project)
  val filteredKinds = setOf(SymbolKind.Function, SymbolKind.Method, SymbolKind.Operator, SymbolKind.Constructor,
                            SymbolKind.Struct, SymbolKind.Class, SymbolKind.Enum, SymbolKind.EnumMember,
                            SymbolKind.Variable, SymbolKind.Constant)
  // Namespace hits are dropped only when a more concrete kind is also present: results [Namespace,
  // Class] keep just Class, while [Namespace] alone is kept.
  val hasFilteredKinds = result.any { it.kind in filteredKinds }
  val filteredResults = result.filter { !(hasFilteredKinds && it.kind == SymbolKind.Namespace) }
  val psiElements: MutableList<ClangFakePsiElement> = mutableListOf()
  for (element in filteredResults) {
    // Symbols with no matching file are skipped; the predicate tests whether a candidate lies
    // under a module source root.
    val bestFile = CidrLangUtil.findBestFile(project,
                                             element.startLoc.file.path,
                                             element.startLoc.position.line,
                                             element.startLoc.position.column,
                                             { vf -> containsParentOf(projectSourceRoots, vf) }) ?: continue
    // A missing document or PSI file makes the whole call return null, discarding elements already
    // collected.
    val document = FileDocumentManager.getInstance().getDocument(bestFile) ?: return null
    val psi = PsiDocumentManager.getInstance(project).getPsiFile(document) ?: return null

    psiElements.add(ClangFakePsiElement(psi, project, element, document, vf, offset))
  }

  return psiElements
}

private fun containsParentOf(projectSourceRoots: List<VirtualFile>, vf: VirtualFile): Boolean {
  // True when the file's path starts with the path string of any root.
  return projectSourceRoots.any { vf.path.startsWith(it.path) }
}

private fun getProjectSourceRoots(project: Project): List<VirtualFile> {
  val sourceRoots = mutableListOf<VirtualFile>()
  ModuleManager.getInstance(project).modules.forEach {
    ModuleRootManager.getInstance(it).sourceRoots.forEach { sourceRoots.add(it) }
  }
  return sourceRoots
}

internal fun getHover(project: Project, file: VirtualFile, offset: Int): Hover? {
  val client = ClangLanguageServiceProvider.getOrStart(project) ?: return null
  val future = Ref.create<Any?>()
  client.getHover(file, offset) { future.set(it.waitForResult()) }
  return future.get() as Hover?
}

internal fun getIdentAtOffset(vf: VirtualFile, offset: Int): String {
  // A fixed placeholder name is returned when there is no document or no identifier range is
  // found.
  val doc = FileDocumentManager.getInstance().getDocument(vf) ?: return "radDocTarget"
  val text = doc.immutableCharSequence
  // At the end of the text or on whitespace, the search starts one character to the left, so for
  // "foo " with offset 3 the range covers "foo".
  val range = if (offset == text.length || Character.isWhitespace(text[offset])) ClangUtils.findIdentifierRange(text, offset - 1) else ClangUtils.findIdentifierRange(text, offset)
  return range?.let { text.subSequence(it.startOffset, it.endOffset).toString() } ?: "radDocTarget"
}
