// Stand-in for the C/C++ language engine's symbol-search bridge: the registered searcher finds the functions that
// a qualified signature (as profilers print it) names.
package com.jetbrains.cidr.lang.symbols

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.NavigatablePsiElement

abstract class NavigatableSymbolSearcherBridge {
  abstract fun getNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement>

  /** The signature without its parameter list and what follows it: `ns::f(int) const` → `ns::f`. */
  protected fun getStrippedSignature(qualifiedSignature: String): String = qualifiedSignature.substringBefore('(').trim()

  /** The function's own name: `ns::C::f(int)` → `f`. */
  protected fun getFunctionName(qualifiedSignature: String): String = getStrippedSignature(qualifiedSignature).substringAfterLast("::")

  companion object {
    private val EP_NAME = ExtensionPointName<NavigatableSymbolSearcherBridge>("cidr.lang.navigatableSymbolSearcherBridge")

    fun getNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement> =
      EP_NAME.extensionList.flatMap { it.getNavigatableSymbols(qualifiedSignature, project).asList() }.toTypedArray()
  }
}
