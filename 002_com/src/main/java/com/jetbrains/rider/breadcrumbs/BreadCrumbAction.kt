package com.jetbrains.rider.breadcrumbs

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.CrumbActionModel
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/** A context action of a backend crumb: the backend runs it. */
class BreadCrumbAction(private val model: CrumbActionModel, private val project: Project) : AbstractAction(model.text) {
  override fun actionPerformed(e: ActionEvent?) = model.execute.fire(Unit)
}
