package com.jetbrains.cidr.radler.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBarWidget

/** The status-bar widget of the C/C++ resolve context of a project. */
class RadResolveContextWidget(val project: Project) : StatusBarWidget {
  override fun ID() = "ActiveRadlerBuildConfiguration"
}
