package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import java.io.File

/**
 * The workspace of single files: its roots are the directories of the targets' source files.
 */
@Service(Service.Level.PROJECT)
class CppFileWorkspace(project: Project) : CidrWorkspace(project) {
  override fun getContentRoots(): Set<File> =
    project.service<CppFileBuildTargetsService>().targets.mapNotNull { it.buildConfiguration.sourceFile.parentFile }.toSet()
}
