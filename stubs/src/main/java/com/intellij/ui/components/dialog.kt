// Stand-in for the platform's dialog builder: a dialog around a panel, which applies the panel's bindings on OK.
package com.intellij.ui.components

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.JComponent

fun dialog(title: String, panel: JComponent, resizable: Boolean = false, project: Project? = null): DialogWrapper =
  object : DialogWrapper(project) {
    init {
      setTitle(title)
      init()
    }

    override fun createCenterPanel(): JComponent = panel

    override fun doOKAction() {
      (panel as? DialogPanel)?.apply()
      super.doOKAction()
    }
  }
