/*
 * Supplies the feedback widget's look and click behaviour: a fixed bundle text emitted once as a
 * single-value flow, at alignment 0.5, and a click handler that opens the feedback dialog for the
 * widget's project through RadSendFeedbackAction.showFeedbackForm.
 */
package com.jetbrains.cidr.radler.feedback

import com.intellij.clion.langSwitcher.feedback.RadFeedbackBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.TextWidgetPresentation

import java.awt.event.MouseEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import org.jetbrains.annotations.Nls

internal class RadSendFeedbackWidgetPresentation(val project: Project) : TextWidgetPresentation {
  override fun getAlignment(): Float = 0.5f

  override fun text(): Flow<@Nls String> {
    return flowOf(RadFeedbackBundle.message("widget.send.feedback"))
  }

  override fun getClickConsumer(): (MouseEvent) -> Unit {
    return {
      RadSendFeedbackAction.showFeedbackForm(project)
    }
  }
}
