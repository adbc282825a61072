// Stand-in for the platform's owner of a modal task: the project (or component) whose window a modal progress blocks.
package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project

class ModalTaskOwner private constructor(val project: Project?, val component: java.awt.Component? = null) {
  companion object {
    @JvmStatic
    fun project(project: Project): ModalTaskOwner = ModalTaskOwner(project)

    @JvmStatic
    fun component(component: java.awt.Component): ModalTaskOwner = ModalTaskOwner(null, component)
  }
}
