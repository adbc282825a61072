package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment

// the class represents a single column in the matrix.
// k-th column of a matrix includes k-th item in each row.
// k-th column can be performed only after all the prefix
// columns [0..k-1] are already performed.
// a column is defined by its width that should be applied to its items
// if their lengths are less than the `width`.
// `shortCnt` stores how many items of this column
// can be perfectly aligned by this particular column
// (i.e., their widths are less than or equal to `width`).
internal class MatrixColumn(val index: Int, // zero-based index of the current column in the matrix
                            val infimum: Int,  // the minimal possible width -- should be less than or equal to the `width`
                            val shortCnt: Int, // the number of items that can be put with this column
                            val longs: IntArray // the widths of the items that do not fit the width in the column
) {
  /**
   * Starts at the smallest allowed width and may only be widened.
   */
  var width: Int = infimum
  var alignment: Alignment? = null

  override fun toString(): String {
    return "{$index -> inf=$infimum, width=$width shortCnt=$shortCnt longCnt=${longs.size} longs=[${longs.joinToString(",")}] align=$alignment}"
  }

}
