package com.intellij.profiler.clion

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.psi.NavigatablePsiElement

/** Finds the source symbols that a profiler frame's function signature names (the application service). */
abstract class NavigatableSymbolSearcher {
  protected abstract fun doFindNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement>

  companion object {
    fun findNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement> =
      ApplicationManager.getApplication().getService(NavigatableSymbolSearcher::class.java)
        ?.doFindNavigatableSymbols(qualifiedSignature, project) ?: emptyArray()
  }
}
