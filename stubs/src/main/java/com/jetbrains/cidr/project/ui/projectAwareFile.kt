// Stand-in for the C/C++ project model's check of files the project status applies to: C/C++ sources and headers.
package com.jetbrains.cidr.project.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.OCFileTypeHelpers

fun isProjectAwareFile(file: VirtualFile, project: Project): Boolean =
  OCFileTypeHelpers.isSourceFile(file.name) || OCFileTypeHelpers.isHeaderFile(file.name)
