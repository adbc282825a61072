/*
 * Applies a precomputed virtual-formatting strategy to an editor. It creates fold regions and
 * inline inlays in batches, pairs them into VirtualWhitespace entries stored on the editor, and
 * records each fold's range in an interval set tied to a document modification stamp. The
 * per-editor state lives in RiderVirtualFormatting as a (stamp, interval set) pair plus the
 * whitespace list. When the document stamp differs from the cached one, all earlier whitespace is
 * dropped and the set is cleared before anything new is added. dropAllVirtualFormatting undoes the
 * work by disposing inlays, removing folds and clearing the stored list.
 */
package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.Disposer

open class RiderVirtualFormattingServiceImpl: RiderVirtualFormattingService {
  override fun applyVirtualFormattingToEditor(editor: EditorImpl, strategy: VirtualFormattingApplicationStrategy) {
    // A strategy computed for a different document version is ignored without any error.
    if (strategy.stamp != editor.document.modificationStamp) return

    if (editor.project == null) throw IllegalArgumentException("Cannot calculate virtual formatting for a non-project editor!")
    // Missing state becomes a pair of nulls, so the check below handles first use and partial
    // state in the same way.
    val rangeMarkerStructures = RiderVirtualFormatting.getVirtualFormatterRangeMarkerSet(editor) ?: (null to null)
    var cachedModificationStamp = rangeMarkerStructures.first
    var cachedIntervalSet = rangeMarkerStructures.second

    if (cachedModificationStamp == null || cachedIntervalSet == null) {
      cachedModificationStamp = editor.document.modificationStamp
      cachedIntervalSet = DisjointIntervalNonUpdatingArraySet()
      RiderVirtualFormatting.setVirtualFormatterRangeMarkerSet(editor, cachedModificationStamp to cachedIntervalSet)
    }

    // On a stale stamp the same set instance is kept but emptied, and it is stored again under the
    // current stamp.
    if (cachedModificationStamp != editor.document.modificationStamp) {
      cachedIntervalSet.clear()
      dropAllVirtualFormatting(editor)
      RiderVirtualFormatting.setVirtualFormatterRangeMarkerSet(editor, editor.document.modificationStamp to cachedIntervalSet)
    }

    // These lists hold nulls when creation fails, so that index i still matches the i-th creation
    // argument.
    val materializedInlays = mutableListOf<Inlay<*>?>()
    val materializedFoldings = mutableListOf<FoldRegion?>()

    editor.foldingModel.runBatchFoldingOperation {
      strategy.foldingCreationArgs.forEach {
        // Each fold gets an empty placeholder and is marked as virtual whitespace; a null result
        // is still added.
        materializedFoldings.add(editor.foldingModel.createFoldRegion(it.start, it.end, "", null, true)?.also { setVirtualWhitespaceFolding(it, true) })
      }
    }

    editor.inlayModel.execute(true) {
      strategy.inlayCreationArgs.forEach {
        materializedInlays.add(editor.inlayModel.addInlineElement(it.position, true, 10000, it.renderer))
      }
    }

    // This check runs only when JVM assertions are enabled; without them, zip silently truncates
    // to the shorter list.
    assert(materializedInlays.size == materializedFoldings.size && materializedFoldings.size == strategy.highlighters.size) { "Inlays, foldings, and highlighters are zipable" }

    // The i-th inlay is paired with the i-th fold. The lazy sequence is consumed exactly once, by
    // whichever branch runs.
    val vwsSeq = (materializedInlays.asSequence() zip materializedFoldings.asSequence()).map { VirtualWhitespace(it.second, it.first) }
    val virtualWhitespaces = RiderVirtualFormatting.getVirtualWhitespaces(editor)
    if (virtualWhitespaces == null) {
      val whitespaces = vwsSeq.toMutableList()
      // For the first batch, the interval set is rebuilt from every non-null fold, sorted by
      // start.
      cachedIntervalSet.reinitFromSeq(whitespaces.asSequence().mapNotNull { it.obscuringFoldRegion?.let { it.startOffset to it.endOffset } })
      RiderVirtualFormatting.setVirtualWhitespaces(editor, whitespaces)
    } else {
      vwsSeq.forEach { vws ->
        vws.obscuringFoldRegion?.let { fold ->
          cachedIntervalSet.add(fold.startOffset, fold.endOffset)
        }

        virtualWhitespaces.add(vws)
      }
    }
  }

  override fun dropAllVirtualFormatting(editor: Editor) {
    if (editor.project == null) throw IllegalArgumentException("Cannot calculate virtual formatting for a non-project editor!")
    // When nothing is stored or the list is empty, neither model is touched.
    val virtualWhitespaces = RiderVirtualFormatting.getVirtualWhitespaces(editor) ?: return
    if (virtualWhitespaces.isEmpty()) return

    editor.inlayModel.execute(true) {
      virtualWhitespaces.forEach { vws ->
        vws.paddingInlay?.let { Disposer.dispose(it) }
      }
    }

    editor.foldingModel.runBatchFoldingOperation {
      virtualWhitespaces.forEach { vws ->
        vws.obscuringFoldRegion?.let { fold ->
          editor.foldingModel.removeFoldRegion(fold)
        }
      }
    }

    // Storing null sends the next apply down the first-batch branch, which rebuilds the interval
    // set.
    RiderVirtualFormatting.setVirtualWhitespaces(editor, null)
  }
}
