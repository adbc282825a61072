// Stand-in for the C/C++ language engine's locator of clangd's source locations in the PSI: the file at the path, and in
// it the outermost element that starts at the location's start and ends within it, with the leaf at its start.
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import java.nio.file.Path

fun locatePsiElementPair(location: Pair<String, TextRange>, project: Project): Pair<PsiElement?, PsiElement?> {
  val file = LocalFileSystem.getInstance().findFileByNioFile(Path.of(location.first)) ?: return null to null
  val psi = PsiManager.getInstance(project).findFile(file) ?: return null to null
  val range = location.second
  val leaf = psi.findElementAt(range.startOffset) ?: return null to null
  var element: PsiElement = leaf
  while (true) {
    val parent = element.parent ?: break
    if (parent === psi || parent.textRange.startOffset != range.startOffset || parent.textRange.endOffset > range.endOffset) break
    element = parent
  }
  return element to leaf
}
