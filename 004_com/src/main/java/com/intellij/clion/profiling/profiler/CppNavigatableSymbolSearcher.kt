/*
 * Resolves a qualified signature string to navigable PSI elements in the given project by handing
 * both to the CIDR symbol bridge, which does the actual lookup.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.openapi.project.Project
import com.intellij.profiler.clion.NavigatableSymbolSearcher
import com.intellij.psi.NavigatablePsiElement
import com.jetbrains.cidr.lang.symbols.NavigatableSymbolSearcherBridge

class CppNavigatableSymbolSearcher : NavigatableSymbolSearcher() {
  override fun doFindNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement> {
    return NavigatableSymbolSearcherBridge.getNavigatableSymbols(qualifiedSignature, project)
  }
}
