@file:JvmName("SqlInsertMatrixAligner")

package com.intellij.sql.formatter.model

import com.intellij.database.util.common.IntArrayBuilder
import com.intellij.formatting.Alignment
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.openapi.util.registry.Registry
import kotlin.math.max
import kotlin.math.min

private val rowCountLimit: Int get() = Registry.intValue("sql.formatter.insert.matrix.limit.rows", 1000)

/**
 * Aligns the fields of the INSERT column list and of all the rows of VALUES into columns.
 *
 * @param header  the INSERT section with the column list, if any
 * @param matrix  the VALUES section
 * @param percentile  100 takes the max width of a column; 1..99 restricts the width to the specified percentile
 * of the column widths; any other value makes the width be chosen by a greedy estimate.
 * @param minWideningThreshold in the greedy estimate, only widths followed by a gap of at least this size
 * are taken as candidates.
 * @param breakThreshold if the chosen width is within this distance of the max width, the max width is used.
 */
fun alignTheMatrix(
  header: SqlQueryBlock.InsertSection?,
  matrix: SqlQueryBlock.ValuesSection,
  percentile: Int, minWideningThreshold: Int, breakThreshold: Int,
) {
  // Nothing is aligned for fewer than two rows, for zero columns or for more rows than the
  // registry limit.
  val columns = analyzeTheMatrix(header, matrix) ?: return
  computeColumnWidths(columns, percentile, minWideningThreshold, breakThreshold)
  arrangeAlignMarkers(header, matrix, columns)
}

private data class MatrixColumn(
  val n: Int,
  val infimum: Int,
  val shortCnt: Int,
  val longs: IntArray,
) {
  lateinit var alignment: Alignment
  var width: Int = -1
}

private fun analyzeTheMatrix(
  insert: SqlQueryBlock.InsertSection?,
  values: SqlQueryBlock.ValuesSection,
): Array<MatrixColumn>? {
  val m = values.countOfRows
  if (m < 2) {
    return null
  }

  // Without an INSERT column list, the column count is taken from the first VALUES row.
  val n = insert?.countOfFields
          ?: (values.rows.firstOrNull() as? SqlQueryBlock.SqlCortegeLikeParenthesizedListBlock)
            ?.countOfFields
          ?: 0
  if (n == 0) {
    return null
  }
  if (values.countOfRows > rowCountLimit) {
    return null
  }

  // compute all the minima into arrays
  val inf = IntArray(n) { 1 }              // column array of infima
  val min = IntArray(n)                    // column array of minima
  val cnt = IntArray(n)                    // column array of shortCnt
  val longs = Array(n) { IntArrayBuilder() }      // for each column, the elements longer than the infimum

  // 1. determine the infima
  if (insert != null) {
    for ((i, header) in insert.fields.withIndex()) {
      if (i >= n) break
      val w = header.textRange.length
      if (w > 1) {
        inf[i] = w
      }
    }
  }

  // 2. build the arrays
  for (row in values.rows) {
    for ((i, elem) in row.fields.withIndex()) {
      if (i >= n) break
      val w = elem.textRange.length
      // A zero minimum means the column has no value yet; real fields have positive length.
      min[i] = if (min[i] == 0) w else min(min[i], w)
      // Fields of length 1 or no longer than the infimum are only counted, not stored.
      if (w >= 2 && w > inf[i]) {
        longs[i].add(w)
      } else {
        cnt[i]++
      }
    }
  }

  return Array(n) { i ->
    MatrixColumn(i, max(inf[i], min[i]), cnt[i], longs[i].build())
  }
}

private fun computeColumnWidths(matrix: Array<MatrixColumn>, percentile: Int, minWideningThreshold: Int, breakThreshold: Int) {
  // A rough row estimate: 12 plus each column's infimum and 2 separator characters, e.g. infima 3
  // and 5 give 12+5+7 = 24.
  val rowLength = 12 + matrix.fold(0) { sum, column -> sum + column.infimum + 2 }

  for (column in matrix) {
    val width = max(column.infimum, computeColumnWidth(column, rowLength, percentile, minWideningThreshold, breakThreshold))
    // Widths only ever grow; a zero result falls back to the column's infimum.
    if (width > column.width) {
      column.width = width
    }
  }
}

private fun computeColumnWidth(
  column: MatrixColumn,
  rowLength: Int,
  percentile: Int, minWideningThreshold: Int, breakThreshold: Int,
): Int {
  val longs = column.longs
  val m = longs.size
  if (m == 0) {
    return 0
  }
  return if (percentile == 100) {
    computeMax(longs, column.infimum)
  }
  else if (percentile in 1..99) {
    computeByPercentile(longs, column.shortCnt, column.infimum, percentile, breakThreshold)
  }
  else {
    computeSmart(longs, column.shortCnt, column.infimum, rowLength, minWideningThreshold, breakThreshold)
  }
}

// for each column separately
private fun computeSmart(longs: IntArray, shortCnt: Int, infimum: Int, rowLength: Int, thresholdRoughGap: Int, breakThreshold: Int): Int {
  val m = longs.size
  val n = m + shortCnt
  longs.sort()
  val max = longs.last()
  if (max - infimum <= breakThreshold) {
    return max
  }

  // greedy fold step by step
  var curWidth = infimum // equals accumulator of all deltas
  // The cost starts as if each long field broke its row, one row length per long field.
  var curSpace = rowLength.toLong() * m
  var curPatch = 0L

  var bestWidth = curWidth
  var bestValue = curSpace

  for (i in 0 until m) {
    val w = longs[i]
    val widening = w - curWidth

    // The saving grows by 2 per field fitted, plus 2 more when it fits exactly and 1 when it
    // widens by a single character.
    curPatch += 2 + when (widening) {
      0 -> 2
      1 -> 1
      else -> 0
    }

    // map curWidth -> w substitution
    curSpace += rowLength * -1 + (w - curWidth) * (n - (m - i))
    curWidth = w

    val nextWidening = if (i + 1 < m) longs[i + 1] - w else Int.MAX_VALUE
    // Only a width followed by a gap of at least thresholdRoughGap is a candidate; the last width
    // always is.
    if (nextWidening >= thresholdRoughGap) {
      val curValue = curSpace - curPatch
      if (curValue < bestValue && curWidth != bestWidth) {
        bestWidth = curWidth
        bestValue = curValue
      }
    }
  }

  if (max - bestWidth <= breakThreshold) {
    return max
  }

  return bestWidth
}

// for each column separately
private fun computeByPercentile(longs: IntArray, shortCnt: Int, infimum: Int, percentile: Int, breakThreshold: Int): Int {
  assert(percentile in 1..99)
  longs.sortDescending()

  val max = longs.first()
  if (max - infimum <= breakThreshold) return max

  val revPercentile = 100 - percentile
  val m = longs.size
  val n = shortCnt + m
  // k counts the fields above the percentile, rounded up: with n = 10 and percentile 90, k = 1 and
  // the second-largest long is taken.
  val k = (n * revPercentile + 99) / 100
  // When the longs are no more than the allowed top share, no widening is needed.
  if (k >= m) {
    return 0
  }

  val theWidth = longs[k]
  if (max - theWidth <= breakThreshold) {
    return max
  }
  return theWidth
}

private fun computeMax(longs: IntArray, infimum: Int): Int {
  // Only called with a non-empty array, so the max of the longs is returned.
  return if (longs.isNotEmpty()) longs.max() else infimum
}

private fun arrangeAlignMarkers(insert: SqlQueryBlock.InsertSection?, values: SqlQueryBlock.ValuesSection, matrix: Array<MatrixColumn>) {
  val wrap = values.makeWrap(WrapType.ALWAYS)
  val noWrap = Wrap.createWrap(WrapType.NONE, false)
  val openingAlign = makeLeftAlignmentBS()
  val closingAlign = makeLeftAlignmentBS()

  val matrixLen = matrix.size
  for (i in 0 until matrixLen) {
    matrix[i].alignment = makeLeftAlignmentBS()
  }

  if (insert != null) {
    for ((i, header) in insert.fields.withIndex()) {
      if (i < matrixLen) {
        header.myAlign = matrix[i].alignment
      } else {
        break
      }
    }
    insert.fieldsBlock?.openingBlock?.myAlign = openingAlign
    insert.fieldsBlock?.closingBlock?.myAlign = closingAlign
  }

  for (row in values.rows) {
    // A field that exceeds its column width forces a wrap before the next field of the same row;
    // other fields never wrap.
    var boom = false
    for ((i, elem) in row.fields.withIndex()) {
      if (i >= matrixLen) break
      val column = matrix[i]
      elem.myWrap = if (boom) wrap else noWrap
      elem.myIndent = NORMAL_INDENT
      elem.myAlign = column.alignment
      val w = elem.textRange.length
      boom = w > column.width
    }

    // All opening and all closing parentheses share one alignment each, including those of the
    // column list.
    row.openingBlock?.myAlign = openingAlign
    row.closingBlock?.myAlign = closingAlign
  }
}
