// Stand-in for the C/C++ project model's extension form of isProjectAwareFile.
package com.jetbrains.cidr.project.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

fun VirtualFile.isProjectAwareFile(project: Project): Boolean = isProjectAwareFile(this, project)
