/*
 * Finds column neighbours by position and works out which source columns must move so their order
 * matches the target. getUnsortedColumns pairs source columns with target columns, sorts the pairs
 * by source position, and keeps the longest run whose target positions strictly increase. The
 * columns left outside that run are reported as unsorted. Results are cached per source table in
 * the context's sharedData.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.openapi.util.Key

/**
 * Finds the column positioned immediately before the given one
 */
fun getPrevColumn(col: BasicLikeColumn): BasicLikeColumn? {
  val pos = col.position
  // Position 1 has no predecessor, so the table is not searched; otherwise the largest positive
  // position below pos wins.
  if (pos == 1.toShort()) return null
  val likeTable = col.likeTable ?: return null
  val columns = likeTable.columns ?: return null
  return columns
    .filter { it.position < pos && it.position > 0 }
    .maxByOrNull { it.position }
}

/**
 * Checks whether a column positioned after the given one already exists in the source.
 */
fun hasExistingColumnAfter(col: BasicLikeColumn, context: ScriptingContext): Boolean {
  // With no target mappings at all, no column can have a source element.
  if (context.byTarget.isEmpty()) return false
  val pos = col.position
  val likeTable = col.likeTable ?: return false
  val columns = likeTable.columns ?: return false
  return columns.any { it.position > pos && context.byTarget[it]?.sourceElement != null }
}

/**
 * Produces a set of modified columns belonging to this table that need reordering
 */
internal fun getUnsortedColumns(srcTable: BasicLikeTable, tgtTable: BasicLikeTable?, context: ScriptingContext): Set<BasicLikeColumn> =
  getUnsortedHolder(context).getOrPut(srcTable) { computeUnsorted(srcTable, tgtTable, context) ?: emptySet() }

/**
 * Creates the HashMap on first access and returns the same map afterwards, so each table is
 * computed once while sharedData keeps it.
 */
@Suppress("UNCHECKED_CAST")
private fun getUnsortedHolder(context: ScriptingContext): MutableMap<BasicLikeTable, Set<BasicLikeColumn>> =
  context.sharedData.computeIfAbsent(UNSORTED_COLUMNS) { HashMap<BasicLikeTable, Set<BasicLikeColumn>>() } as MutableMap<BasicLikeTable, Set<BasicLikeColumn>>

private val UNSORTED_COLUMNS = Key.create<MutableMap<BasicLikeTable, Set<BasicLikeColumn>>>("UNSORTED_COLUMNS")

private fun computeUnsorted(srcTable: BasicLikeTable, tgtTable: BasicLikeTable?, context: ScriptingContext): Set<BasicLikeColumn>? {
  val columns: MutableList<ElementAlteration<BasicLikeColumn>?> = srcTable.columns
    .mapNotNull { srcCol ->
      val alteration = findAlteration(srcCol, context, tgtTable) ?: return@mapNotNull null
      // A pair whose target is the source column itself is dropped, since there is nothing to
      // reorder.
      if (alteration.targetElement == srcCol) null else alteration
    }.toMutableList()
  // An empty or already fully sorted list yields null, which getUnsortedColumns caches as an empty
  // set.
  if (columns.isEmpty()) return null
  if (columns.size > 1) columns.sortBy { it!!.sourceElement.position }
  if (!nullizeSorted(columns)) return null
  // Only the entries left non-null, which lie off the longest sorted chain, are returned.
  return columns.mapNotNullTo(HashSet()) { it?.sourceElement }
}

private fun findAlteration(srcCol: BasicLikeColumn, context: ScriptingContext, tgtTable: BasicLikeTable?): ElementAlteration<BasicLikeColumn>? {
  @Suppress("UNCHECKED_CAST")
  val alteration = context.bySource[srcCol] as? ElementAlteration<BasicLikeColumn>
  // Without an existing alteration, a target column with the same name is paired, but only if no
  // other alteration already claims it.
  return alteration ?: return if (tgtTable == null) null
  else tgtTable.columns
         ?.get(srcCol.name)
         ?.takeIf { context.byTarget[it] == null }
         ?.let { ElementAlteration(srcCol, it) }
}

fun nullizeSorted(columns: MutableList<ElementAlteration<BasicLikeColumn>?>): Boolean {
  // a typical longest-sorted-subsequence search
  // 1) iterate and get the biggest sorted prefix for each column in temp columns[i].target.position < columns[j].target.position, i < j
  // 2) stop if all fit
  // 3) nullize path to start
  val lens = Array(columns.size) { 0 }
  val backRefs = Array(columns.size) { -1 }
  columns.indices.forEach { i: Int ->
    val maxi: Int = findSortedPrefix(columns, lens, i)
    backRefs[i] = maxi
    // Example with target positions [2,1,3]: lens becomes [1,1,2] and backRefs becomes [-1,-1,1],
    // so the chain is indices 1 and 2.
    lens[i] = if (maxi == -1) 1 else lens[maxi] + 1
  }

  var idx = lens.indexOfMax()
  if (lens[idx] == columns.size) return false // alterer can do it all at once
  while (idx != -1) {
    // In the [2,1,3] example this nulls indices 2 and 1, leaving only the column at target
    // position 2 as unsorted.
    columns[idx] = null
    idx = backRefs[idx]
  }
  return true
}

private fun findSortedPrefix(columns: List<ElementAlteration<out BasicLikeColumn>?>, lens: Array<Int>, end: Int): Int {
  val pos = columns[end]!!.targetElement.position
  var max = 0
  var maxi = -1
  for (k in (end - 1) downTo 0) {
    val prev = columns[k]
    val cur = lens[k] + 1
    // Target positions must strictly increase, and on ties the nearer k found first is kept.
    if (cur <= max || pos <= prev!!.targetElement.position)
      continue
    max = cur
    maxi = k
    // Any earlier k' has lens[k'] ≤ k'+1, so its candidate cannot exceed k+1 and the scan can
    // stop.
    if (max == k + 1) break // ended already
  }
  return maxi
}

private fun Array<Int>.indexOfMax(): Int {
  var maxi = 0
  // Reads this[0], so it needs a non-empty array, which computeUnsorted ensures by returning
  // early; on ties the first index wins.
  var max = this[0]
  forEachIndexed { i, it -> if (max < it) {
    max = it
    maxi = i
  } }
  return maxi
}
