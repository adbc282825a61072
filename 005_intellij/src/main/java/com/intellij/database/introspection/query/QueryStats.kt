/*
 * Collects timing and fetch counters for each query name and renders them as a fixed-width text
 * table. A caller gets an entry through registerStart, which creates it on first use with the next
 * turn number. The outcome is then reported through that entry's registerFinish. The table orders
 * entries by descending total duration, then by descending maximum duration, then by ascending
 * turn, and ends with the grand total. The same entries are also exposed through the Map
 * interface.
 */
package com.intellij.database.introspection.query

import com.intellij.database.util.common.replicate
import com.intellij.openapi.util.NlsSafe
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class QueryStats(private val stats: MutableMap<String, StatEntry> = HashMap())
  : Map<String, QueryStats.StatEntry> by stats {
  /**
   * Turn numbers are handed out from this counter. It is incremented only inside the
   * computeIfAbsent factory, so turns start at 1 and follow the order in which names were first
   * registered.
   */
  @Volatile
  private var turnSequence = 0

  fun registerStart(name: String): StatEntry {
    val e = stats.computeIfAbsent(name) { _ -> StatEntry(++turnSequence, name) }
    e.registerStart()
    return e
  }

  private val sortedList: List<StatEntry>
    get() {
      return stats.values.sortedWith(StatEntry.DurationComparator)
    }

  val sortedText: String
    get() {
      val rows = sortedList
      // The grand total drives both the percent column and the closing line.
      val totalDuration = rows.sumOf { it.durationSum }
      val b = StringBuilder(1000)
      val horizontalLine = "-".replicate(prettyTextWidth)
      b.append("Query Performance Statistics:\n")
        .append(horizontalLine).append('\n')
        .append("##  count err    T.min     T.avg     T.max     T.sum   %     rows packs  Query \n")
        .append(horizontalLine).append('\n')
      for (row in rows) {
        val nr = row.turn.toString().padStart(length = 2)
        val count = row.numberOfFinishes.toString().padStart(length = 5)
        val errs = row.numberOfFails.toStringIfNotZero().padStart(length = 3)
        val tMin = row.durationMin.formatToSeconds()
        val tAvg = row.durationAvg.formatToSeconds()
        val tMax = row.durationMax.formatToSeconds()
        val tSum = row.durationSum.formatToSeconds()
        // Each row's share of the grand total is rounded to a whole percent. For example, 250 of
        // 1000 ms gives 25, and a zero total prints 0 instead of dividing by zero.
        val percent = (if (totalDuration == 0L) 0 else (100.0 * row.durationSum / totalDuration).roundToInt()).toString().padStart(length = 3)
        val nRows = row.fetchedRows.toStringIfNotZero().padStart(length = 8)
        val nPacks = row.fetchedPacks.toStringIfNotZero().padStart(length = 5)

        b
          .append(nr).space()
          .append(count).space()
          .append(errs).space()
          .append(tMin).space()
          .append(tAvg).space()
          .append(tMax).space()
          .append(tSum).space()
          .append(percent).space()
          .append(nRows).space()
          .append(nPacks).space()
          .space()
          .append(row.name).append('\n')
      }
      b
        .append(horizontalLine).append('\n')
        .append("Total duration of all queries: ").append(totalDuration.formatToSeconds()).append(" s.")
      return b.toString()
    }

  class StatEntry(val turn: Int, @NlsSafe val name: String) {
    private var numberOfStarts = 0
    var numberOfFinishes = 0
    var numberOfFails = 0
    var fetchedPacks = 0
    var fetchedRows = 0
    var durationMin = 0L
    var durationMax = 0L
    var durationSum = 0L
    val durationAvg: Long
      get() {
        // Integer division truncates the average, so sums of 5 over 2 finishes give 2; with no
        // finishes the average is 0.
        return if (numberOfFinishes != 0) durationSum / numberOfFinishes else 0L
      }

    fun registerStart() {
      ++numberOfStarts
    }

    fun registerFinish(duration: Long, packs: Int, rows: Int, failed: Boolean = false) {
      // Negative durations are counted as 1 ms; the first finish initialises min, max and sum.
      val d = if (duration >= 0) duration else 1L
      if (numberOfFinishes == 0) {
        durationMin = d
        durationMax = d
        durationSum = d
      }
      else {
        durationMin = min(durationMin, d)
        durationMax = max(durationMax, d)
        durationSum += d
      }
      // Packs and rows are summed for every finish, whether or not it failed.
      fetchedPacks += packs
      fetchedRows += rows
      ++numberOfFinishes
      if (failed) {
        ++numberOfFails
      }
    }

    object DurationComparator : Comparator<StatEntry> {
      override fun compare(o1: StatEntry, o2: StatEntry): Int {
        if (o1.durationSum < o2.durationSum) return 1
        if (o1.durationSum > o2.durationSum) return -1
        if (o1.durationMax < o2.durationMax) return 1
        if (o1.durationMax > o2.durationMax) return -1
        if (o1.turn < o2.turn) return -1
        if (o1.turn > o2.turn) return 1
        return 0
      }
    }
  }

  companion object {
    const val prettyTextWidth = 140
    /**
     * A zero value yields an empty string, so the padded cell stays blank.
     */
    private fun Int.toStringIfNotZero() = if (this != 0) toString() else ""
    /**
     * Milliseconds become seconds with three decimals. For example, 12345 renders as "   12.345",
     * with seconds padded to five characters and the remainder zero-padded to three.
     */
    private fun Long.formatToSeconds(): String = "${(this / 1000).toString().padStart(length = 5)}.${(this % 1000).toString().padStart(length = 3, padChar = '0')}"
    private fun StringBuilder.space(): StringBuilder = append(' ')
  }
}
