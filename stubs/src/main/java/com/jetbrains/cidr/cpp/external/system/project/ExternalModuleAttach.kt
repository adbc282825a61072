// Stand-in for the C/C++ external-system project helpers: hangs a loaded C/C++ module under an external project node.
package com.jetbrains.cidr.cpp.external.system.project

import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.external.system.model.ExternalModule
import java.nio.file.Path

fun attachExternalModule(project: Project, systemId: ProjectSystemId, projectPath: Path,
                         projectNode: DataNode<ProjectData>, moduleNode: DataNode<ExternalModule>) {
  projectNode.addChild(moduleNode)
}
