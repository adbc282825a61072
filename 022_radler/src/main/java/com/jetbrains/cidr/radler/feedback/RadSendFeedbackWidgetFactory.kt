/*
 * Registers a status-bar widget that shows a send-feedback label. The widget is offered only when
 * the rad.feedback.form registry flag is on and CLionLanguagePluginKind.isCurrentNova() is true,
 * and it stays off until the user enables it. Each project gets a
 * RadSendFeedbackWidgetPresentation built from the context's project. The same ID string backs
 * both getId and the companion's getID, which returns it without an instance.
 */
package com.jetbrains.cidr.radler.feedback

import com.intellij.clion.langSwitcher.CLionLanguagePluginKind
import com.intellij.clion.langSwitcher.feedback.RadFeedbackBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.openapi.wm.WidgetPresentation
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.intellij.openapi.wm.WidgetPresentationFactory

import kotlinx.coroutines.CoroutineScope

private class RadSendFeedbackWidgetFactory : StatusBarWidgetFactory, WidgetPresentationFactory {
  companion object Constants {
    private val ID = "RadSendFeedbackWidget"

    fun getID(): String {
      return ID
    }
  }

  override fun getId(): String = ID

  override fun getDisplayName(): String = RadFeedbackBundle.message("widget.send.feedback")

  override fun isAvailable(project: Project): Boolean = Registry.`is`("rad.feedback.form") && CLionLanguagePluginKind.isCurrentNova()

  override fun isEnabledByDefault(): Boolean = false

  override fun createPresentation(context: WidgetPresentationDataContext, scope: CoroutineScope): WidgetPresentation {
    return RadSendFeedbackWidgetPresentation(context.project)
  }
}
