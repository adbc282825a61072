// Stand-in for the C/C++ project model's project status widget: shows the first status the registered providers give
// for the project and the selected file; a click opens the fixes popup, printed here (each fix updated in its place).
package com.jetbrains.cidr.project.ui.widget

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.openapi.wm.TextWidgetPresentation
import com.intellij.openapi.wm.WidgetPresentation
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.intellij.openapi.wm.WidgetPresentationFactory
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import java.awt.event.MouseEvent

class ProjectStatusWidgetFactory : StatusBarWidgetFactory, WidgetPresentationFactory {
  override fun getId(): String = "ProjectStatus"

  override fun getDisplayName(): String = "Project Status"

  override fun createPresentation(context: WidgetPresentationDataContext, scope: CoroutineScope): WidgetPresentation {
    val project = context.project
    fun file() = FileEditorManager.getInstance(project).selectedFiles.firstOrNull()
    return object : TextWidgetPresentation {
      override fun text() = flow {
        val status = WidgetStatusProvider.EP_NAME.extensionList.firstNotNullOfOrNull { it.computeWidgetStatus(project, file()) }
        emit(status?.let { "${it.status}: ${it.text}" } ?: Status.OK.name)
      }

      override fun getAlignment(): Float = 0f

      override fun getClickConsumer(): (MouseEvent) -> Unit = {
        val event = Host.event(project, file(), ActionPlaces.getPopupPlace("ProjectFixes"))
        val fixes = runBlocking { ProjectFixesProvider.EP_NAME.extensionList.flatMap { it.collectFixes(project, file(), event.dataContext).orEmpty() } }
        Host.out("[host] project fixes popup: ${fixes.size} fix(es)")
        fun show(fix: AnAction, indent: String) {
          val e = AnActionEvent(event.dataContext, fix.templatePresentation.clone(), event.place)
          fix.update(e)
          if (!e.presentation.isVisible) return
          Host.out("[host] $indent${e.presentation.text}${if (e.presentation.isEnabled) "" else " (disabled)"}")
          // Nested groups print here as indented lines, whether or not they are marked as popups.
          // The platform's popup menus do it differently: a group marked as a popup becomes a
          // submenu, and any other group's children are spliced into the parent list.
          if (fix is ActionGroup) fix.getChildren(e).forEach { show(it, "$indent  ") }
        }
        fixes.forEach { show(it, "  ") }
      }
    }
  }
}
