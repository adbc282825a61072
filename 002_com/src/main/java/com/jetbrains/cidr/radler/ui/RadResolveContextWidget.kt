package com.jetbrains.cidr.radler.ui

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBarWidget
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.projectmodel.RadResolveConfigurationProvider
import java.awt.Component

/** The status-bar widget of the C/C++ resolve context of a project: the resolve configuration of the file in the editor. */
class RadResolveContextWidget(val project: Project) : StatusBarWidget, StatusBarWidget.TextPresentation {
  override fun ID() = "ActiveRadlerBuildConfiguration"

  override fun getPresentation(): StatusBarWidget.WidgetPresentation = this

  /** The display name of the selected file's resolve configuration; empty with no file in the editor. */
  override fun getText(): String {
    val file = FileEditorManager.getInstance(project).selectedFiles.firstOrNull() ?: return ""
    return RadResolveConfigurationProvider.Util.getResolveConfigurationOrFallback(project, file)?.displayName
           ?: RadBundle.message("resolve.context.none")
  }

  override fun getTooltipText(): String = RadBundle.message("configurable.name.c.resolve.context")

  override fun getAlignment(): Float = Component.LEFT_ALIGNMENT
}
