/*
 * Chooses how the Alt+Enter menu popup is positioned in the editor. With a known point it uses a
 * fixed position; otherwise it builds a data context holding the project and editor and hands it
 * to HackLayouterSource.
 */
package com.jetbrains.cidr.radler.bulb

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rider.intentions.altEnter.RiderAltEnterLayouter
import com.jetbrains.rider.services.popups.nova.layouter.FixedPositionLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.HackLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.PopupLayouterSource

class IdeaAltEnterMenuLayouter : RiderAltEnterLayouter {

  override fun createLayouter(project: Project, editor: EditorEx, relativePoint: RelativePoint?): PopupLayouterSource {
    if (relativePoint != null) {
      // Anchors to the point's own component, so the point's coordinates are read relative to that
      // component.
      return FixedPositionLayouterSource(project, relativePoint, relativePoint.component)
    }

    // Without a fixed point, position the popup from a data context built around the editor
    val context: DataContext = SimpleDataContext.builder()
      .add(CommonDataKeys.PROJECT, project)
      .add(CommonDataKeys.EDITOR, editor)
      .add(CommonDataKeys.EDITOR_EVEN_IF_INACTIVE, editor)
      .build()
    return HackLayouterSource(context)
  }
}
