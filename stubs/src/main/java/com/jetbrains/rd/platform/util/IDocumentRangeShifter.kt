// Stand-in for the rd platform's range shifter: a range or offset taken at an older version of a document, moved to
// its current text (null or -1 when a change in between makes that impossible).
package com.jetbrains.rd.platform.util

import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.ide.model.AbstractDocumentVersion

interface IDocumentRangeShifter {
  fun shiftRange(v: AbstractDocumentVersion, range: TextRange, isVerifiable: Boolean, isGreedyToLeft: Boolean, isGreedyToRight: Boolean): TextRange?

  fun shiftOnePoint(v: AbstractDocumentVersion, offset: Int, isStickingToRight: Boolean): Int
}
