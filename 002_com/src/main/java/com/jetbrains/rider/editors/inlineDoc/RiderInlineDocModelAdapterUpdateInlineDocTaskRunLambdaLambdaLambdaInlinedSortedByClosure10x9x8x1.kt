/*
 * Sorts DocRenderItem values in ascending order by the start offset of each highlighter's text
 * range.
 */
package com.jetbrains.rider.editors.inlineDoc

import com.intellij.codeInsight.documentation.render.DocRenderItem

class RiderInlineDocModelAdapterUpdateInlineDocTaskRunLambdaLambdaLambdaInlinedSortedByClosure10x9x8x1 : Comparator<DocRenderItem> {
  override fun compare(a: DocRenderItem, b: DocRenderItem): Int {
    // Equal start offsets return 0, so their relative order is left to the sort.
    return compareValues(a.highlighter.textRange.startOffset, b.highlighter.textRange.startOffset)
  }
}
