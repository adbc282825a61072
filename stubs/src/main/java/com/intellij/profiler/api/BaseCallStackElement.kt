// Stand-in for the profiler plug-in's frame of a sampled call stack: its name, and where it leads in the sources.
package com.intellij.profiler.api

import com.intellij.openapi.project.Project
import com.intellij.psi.NavigatablePsiElement

abstract class BaseCallStackElement {
  abstract fun fullName(): String

  open fun isNavigatable(): Boolean = false

  open fun calcNavigatables(project: Project): Array<NavigatablePsiElement> = emptyArray()

  override fun toString(): String = fullName()
}
