package com.intellij.clion.west.actions

import com.intellij.clion.west.CLionWestBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import kotlin.io.path.invariantSeparatorsPathString

/**
 * Adds the file to the sources of the Zephyr application: appends "target_sources(app PRIVATE "<path>")" to the
 * CMakeLists.txt of the West project, with the path relative to it.
 */
class WestAddFileToProjectAction : DumbAwareAction(CLionWestBundle.message("west.actions.add.file")) {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null && e.getData(CommonDataKeys.VIRTUAL_FILE)?.isDirectory == false
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val file = e.getData(CommonDataKeys.VIRTUAL_FILE) ?: return
    val projectPath = CMakeWorkspace.getInstance(project).projectPath ?: return
    val cmakeLists = projectPath.resolve("CMakeLists.txt")
    if (!Files.isRegularFile(cmakeLists)) return
    val relative = projectPath.relativize(Path.of(file.path)).invariantSeparatorsPathString
    Files.writeString(cmakeLists, "\ntarget_sources(app PRIVATE \"$relative\")\n", StandardOpenOption.APPEND)
  }
}
