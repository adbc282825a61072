/*
 * Supplies PSI fold regions for a document only until the backend's folding for that document is
 * ready, and supplies none after that. Subclasses provide the early folds. On every call,
 * buildFoldRegions checks readiness by looking up the document's Rider folding aggregator and
 * asking whether its folding adapter is initialized.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.lang.folding.FoldingDescriptor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.rdclient.daemon.highlighters.MarkupListenerAggregator
import com.jetbrains.rdclient.daemon.highlighters.MarkupListenerManager
import com.jetbrains.rdclient.daemon.highlighters.foldings.FrontendEditorFoldingModelAdapter

// builds PSI fold regions only until the backend folding for the document has been initialized
abstract class RiderDummyFoldingBuilder : FoldingBuilderEx(), DumbAware {
  abstract fun buildFoldRegionsBeforeBackendReady(root: PsiElement, document: Document, quick: Boolean): Array<FoldingDescriptor>

  /**
   * Returns false when the project has no Rider folding aggregator for this document, or when none
   * of that aggregator's listeners is an initialized frontend folding adapter.
   */
  private fun isBackendFoldingInitialized(project: Project, document: Document): Boolean {
    val aggregator = MarkupListenerManager.getInstance().getAggregators(project).firstOrNull {
      it.document == document && it is RiderFoldingListenerAggregator
    } as MarkupListenerAggregator<*>?
    val listeners = aggregator?.getListeners() ?: return false
    return listeners.any { it is FrontendEditorFoldingModelAdapter && it.isInitialized }
  }

  /**
   * Declared final so that subclasses cannot skip the readiness check. Once backend folding is
   * ready, returning an empty array leaves all folding of the document to the backend.
   */
  final override fun buildFoldRegions(root: PsiElement, document: Document, quick: Boolean): Array<FoldingDescriptor> {
    if (isBackendFoldingInitialized(root.project, document)) {
      return emptyArray()
    }
    return buildFoldRegionsBeforeBackendReady(root, document, quick)
  }
}
