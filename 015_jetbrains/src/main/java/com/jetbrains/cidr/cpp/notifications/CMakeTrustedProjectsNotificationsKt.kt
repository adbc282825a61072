/*
 * Builds a dialog title and body from IDE bundle strings, each filled with the CMake label and a
 * count of 1, and returns whether the user confirms loading the untrusted project.
 */
@file:JvmName("CMakeTrustedProjectsNotificationsKt")

package com.jetbrains.cidr.cpp.notifications

import com.intellij.ide.IdeBundle
import com.intellij.ide.trustedProjects.TrustedProjectsDialog
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle

fun showUntrustedProjectLoadDialog(project: Project): Boolean {
  val title = IdeBundle.message("untrusted.project.dialog.title", CLionCMakeBundle.message("cmake"), 1)
  val message = IdeBundle.message("untrusted.project.dialog.text", CLionCMakeBundle.message("cmake"), 1)
  return TrustedProjectsDialog.confirmLoadingUntrustedProject(project, title, message)
}
