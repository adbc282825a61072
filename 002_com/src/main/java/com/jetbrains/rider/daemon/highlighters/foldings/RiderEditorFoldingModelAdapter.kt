/*
 * Connects the editor's folding model to Rider's backend folding. Inline documentation foldings
 * map to custom fold regions, and the backend's updates to expanded state are not applied. During
 * a merge, existing custom regions and virtual-whitespace regions are left out. When a region is
 * reused at a range, only one with exactly the same bounds and a matching kind qualifies. Inline
 * documentation regions are never created here.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.codeInsight.documentation.render.isDocRenderImplFolding
import com.intellij.openapi.editor.CustomFoldRegion
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rdclient.daemon.highlighters.foldings.FoldingInfo
import com.jetbrains.rdclient.daemon.highlighters.foldings.FrontendEditorFoldingModelAdapter
import com.jetbrains.rider.editors.virtualFormat.isVirtualWhitespaceFolding

class RiderEditorFoldingModelAdapter(editor: Editor, foldingExpandedCallbackFactory: () -> (FoldingInfo) -> Boolean)
  : FrontendEditorFoldingModelAdapter(editor, foldingExpandedCallbackFactory) {

  override fun isUserFoldRegionsSupported(): Boolean = true

  override fun isCustomFoldRegion(rangeHighlighter: RangeHighlighter, foldingInfo: FoldingInfo): Boolean = foldingInfo.isInlineDoc

  override fun getApplyIsExpandedUpdatesFromBackend() = false

  override fun getExistingFoldRegionsForMerge(): MutableList<FoldRegion> {
    // Custom regions and virtual-whitespace folds are excluded so that the merge does not touch
    // them. The == true check treats a null flag as not virtual whitespace.
    return foldingModel.allFoldRegions.filterNot { it is CustomFoldRegion || it.isVirtualWhitespaceFolding == true }.toMutableList()
  }

  /**
   * Overlap alone is not enough. For start 10 and end 20, a region spanning 10..20 is reused, but
   * a region spanning 10..25 is not.
   */
  override fun getExistingFoldRegionsAtRange(start: Int, end: Int, foldingInfo: FoldingInfo): List<FoldRegion> {
    return foldingModel.getRegionsOverlappingWith(start, end).filter {
      it.startOffset == start && it.endOffset == end && it.isReusable(foldingInfo)
    }
  }

  /**
   * An inline documentation folding can reuse only a custom region created by doc rendering. Any
   * other folding can reuse only a plain region that is not custom.
   */
  private fun FoldRegion.isReusable(foldingInfo: FoldingInfo): Boolean =
    foldingInfo.isInlineDoc && (this as? CustomFoldRegion)?.isDocRenderImplFolding == true ||
    !foldingInfo.isInlineDoc && this !is CustomFoldRegion

  override fun createNewRegionOrIgnore(start: Int, end: Int, foldingInfo: FoldingInfo, isExpanded: Boolean, isFromBackend: Boolean): FoldRegion? {
    if (foldingInfo.isInlineDoc){
      // inline doc fold regions are not created by this adapter
      return null
    }
    return super.createNewRegionOrIgnore(start, end, foldingInfo, isExpanded, isFromBackend)
  }
}
