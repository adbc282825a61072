// Stand-in for the platform's code style status-bar widget: the indent of the selected editor's file in its code style
// (CodeStyle.getSettings of the file), and where a registered settings modifier made that code style, the hint of the
// modifier's status-bar contributor; a click opens the popup of the contributor's actions and its disable action (with
// -Didea.popup.answer=TEXT the first starting with TEXT is performed).
package com.intellij.psi.codeStyle.statusbar

import com.intellij.application.options.CodeStyle
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.openapi.wm.TextWidgetPresentation
import com.intellij.openapi.wm.WidgetPresentation
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.intellij.openapi.wm.WidgetPresentationFactory
import com.intellij.psi.PsiManager
import com.intellij.psi.codeStyle.modifier.TransientCodeStyleSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import java.awt.event.MouseEvent

class CodeStyleStatusBarWidgetFactory : StatusBarWidgetFactory, WidgetPresentationFactory {
  override fun getId(): String = "CodeStyleStatusBarWidget"

  override fun getDisplayName(): String = "Code Style"

  override fun createPresentation(context: WidgetPresentationDataContext, scope: CoroutineScope): WidgetPresentation {
    val project = context.project
    fun file() = FileEditorManager.getInstance(project).selectedFiles.firstOrNull()?.let { PsiManager.getInstance(project).findFile(it) }
    fun contributor() = file()?.let { CodeStyle.getSettings(it) as? TransientCodeStyleSettings }?.let { it.modifier?.getStatusBarUiContributor(it) }
    return object : TextWidgetPresentation {
      override fun text() = flow {
        val psi = file() ?: return@flow emit(null)
        val indent = CodeStyle.getSettings(psi).getLanguageIndentOptions(psi.language)
        emit((if (indent.USE_TAB_CHARACTER) "Tab" else "${indent.INDENT_SIZE} spaces") + (contributor()?.hint?.let { " ($it)" } ?: ""))
      }

      override fun getAlignment(): Float = 0f

      override fun getClickConsumer(): (MouseEvent) -> Unit = {
        val psi = file()
        val contributor = contributor()
        val actions = listOfNotNull(*(psi?.takeIf { contributor?.areActionsAvailable(it.virtualFile) == true }?.let { contributor!!.getActions(it) }.orEmpty()),
                                    contributor?.createDisableAction(project))
        val event = Host.event(project, psi?.virtualFile, "CodeStyleStatusBarWidget")
        Host.out("[host] code style popup: ${actions.size} action(s)")
        val texts = actions.map { action -> AnActionEvent(event.dataContext, action.templatePresentation.clone(), event.place).also(action::update).presentation.text }
        texts.forEach { Host.out("[host]   $it") }
        System.getProperty("idea.popup.answer")?.let { answer ->
          val i = texts.indexOfFirst { it?.startsWith(answer) == true }.takeIf { it >= 0 } ?: return@let Host.out("[host] no action starts with '$answer'")
          actions[i].actionPerformed(AnActionEvent(event.dataContext, actions[i].templatePresentation.clone(), event.place))
          Host.out("[host] code style popup: performed '${texts[i]}'")
        }
      }
    }
  }
}
