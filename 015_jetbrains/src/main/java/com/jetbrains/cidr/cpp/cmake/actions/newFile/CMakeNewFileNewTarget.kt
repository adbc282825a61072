package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.SmartPsiElementPointer
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.CallSite
import com.jetbrains.cmake.psi.CMakeCommand

/** A target the user declares in the dialog: its command is written at the call site when files are added to it. */
class CMakeNewFileNewTarget(
  command: SmartPsiElementPointer<CMakeCommand>,
  name: String,
  val type: CMakeTargetType,
  val callSite: CallSite
) : CMakeNewFileTarget(command, listOf(name), name, 0, callSite.file.name) {
  override fun writeFiles(files: List<VirtualFile>, command: CMakeCommand) {
    val script = callSite.file.virtualFile
    val lines = String(script.contentsToByteArray(), Charsets.UTF_8).split("\n").toMutableList()
    val sources = files.map { CMakeSettings.wrapWithQuotesIfWhitespace(extractRelativePath(callSite.file, it.path) ?: it.path) }
    lines.add(callSite.line.coerceIn(0, lines.size), "${type.commandName}($name ${sources.joinToString(" ")})")
    script.setBinaryContent(lines.joinToString("\n").toByteArray(Charsets.UTF_8))
  }
}
