/*
 * Sorts DocRenderPassFactory.Item values in ascending order by the start offset of their own text
 * range, so offset 5 comes before 12.
 */
package com.jetbrains.rider.editors.inlineDoc

import com.intellij.codeInsight.documentation.render.DocRenderPassFactory

class RiderInlineDocModelAdapterUpdateInlineDocTaskRunLambdaLambdaLambdaInlinedSortedByClosure10x9x8x2 : Comparator<DocRenderPassFactory.Item> {
  override fun compare(a: DocRenderPassFactory.Item, b: DocRenderPassFactory.Item): Int {
    // compareValues returns the sign directly, so no subtraction of offsets is needed.
    return compareValues(a.textRange.startOffset, b.textRange.startOffset)
  }
}
