// Stand-in for the platform's navigation helper: the text attributes of a file's VCS status.
@file:JvmName("NavigationUtilKt")
package com.intellij.codeInsight.navigation

import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** No version control here, so no file has a status colour. */
fun fileStatusAttributes(project: Project, file: VirtualFile): TextAttributes? = null
