package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.SmartPointerManager
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cmake.psi.CMakeCommand
import com.jetbrains.cmake.psi.CMakeFile
import java.io.File
import java.nio.file.Path

private val TARGET_COMMANDS = setOf("add_executable", "add_library")

/** The project's CMake scripts (not the generated ones) that a loaded model read. */
private fun projectScripts(project: Project, workspace: CMakeWorkspace): List<CMakeFile> {
  val generationDirs = workspace.profileInfos.map { it.generationDir.toPath() }
  return workspace.cMakeDependencyFiles.map { it.toPath() }
    .filter { path -> generationDirs.none { path.startsWith(it) } }
    .sorted()
    .mapNotNull { LocalFileSystem.getInstance().findFileByNioFile(it) }
    .mapNotNull { PsiManager.getInstance(project).findFile(it) as? CMakeFile }
}

/** Every add_executable/add_library command of the project's scripts, as a target new files can go to. */
fun collectTargets(project: Project, workspace: CMakeWorkspace): List<CMakeNewFileTarget> {
  val root = workspace.projectPath
  return projectScripts(project, workspace).flatMap { script ->
    script.children.filterIsInstance<CMakeCommand>()
      .filter { it.name.lowercase() in TARGET_COMMANDS && it.cMakeArgumentList.isNotEmpty() }
      .map {
        val name = it.cMakeArgumentList[0].text
        val where = root?.relativize(Path.of(script.virtualFile.path))?.toString() ?: script.virtualFile.path
        CMakeNewFileTarget(SmartPointerManager.getInstance(project).createSmartPsiElementPointer(it), listOf(name), name, 0, where)
      }
  }
}

/** The top CMake script of the project: where a new target goes by default. */
fun collectBestFile(project: Project, workspace: CMakeWorkspace): PsiFile? {
  val root = workspace.projectPath ?: return null
  val script = LocalFileSystem.getInstance().findFileByNioFile(root.resolve("CMakeLists.txt")) ?: return null
  return PsiManager.getInstance(project).findFile(script)
}

/** The targets declared in the script nearest above the file (or path): those its folder belongs to. */
fun collectBestTargets(
  targetEntries: List<CMakeNewFileTarget>,
  file: PsiFile?,
  virtualFilePath: String?,
  workspace: OCWorkspace,
  projectSettings: CMakeWorkspace
): List<CMakeNewFileTarget> {
  val path = Path.of(file?.virtualFile?.path ?: virtualFilePath ?: return emptyList())
  val byDir = targetEntries.groupBy { target -> target.getPsiElement()?.containingFile?.virtualFile?.path?.let { Path.of(it).parent } }
  val nearest = byDir.keys.filterNotNull().filter { path.startsWith(it) }.maxByOrNull { it.nameCount } ?: return emptyList()
  return byDir.getValue(nearest)
}

/** The path of [path] relative to the folder of the script [file], with forward slashes; null when it has no such path. */
fun extractRelativePath(file: PsiFile, path: String): String? {
  val dir = File(file.virtualFile.path).parentFile?.toPath() ?: return null
  return try {
    dir.relativize(Path.of(path)).toString().replace(File.separatorChar, '/')
  }
  catch (_: IllegalArgumentException) {
    null
  }
}

/** The command of a new target, in a copy of the call site's script with the command at the call site's line. */
fun createCopyAndGetCommand(type: CMakeTargetType, callSite: com.jetbrains.cidr.cpp.cmake.actions.newFile.base.CallSite, targetName: String): CMakeCommand {
  val lines = callSite.file.text.split("\n").toMutableList()
  val line = callSite.line.coerceIn(0, lines.size)
  lines.add(line, "${type.commandName}($targetName)")
  val copy = CMakeFile(callSite.file.project, callSite.file.virtualFile, lines.joinToString("\n"))
  val offset = lines.take(line).sumOf { it.length + 1 }
  return copy.children.filterIsInstance<CMakeCommand>().first { it.textRange.startOffset == offset }
}
