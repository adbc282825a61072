package com.intellij.database.util.common

/**
 * A plain text table: a header line with the columns' titles, then a line per item whose cells the
 * columns compute from it, each column padded to its widest cell.
 */
class TextTable<T>(vararg columns: Column<T>) {
  private val columns: List<Column<T>> = columns.asList()

  /** How the table looks: the text put before each of its lines. */
  val look: Look = Look()

  class Column<T>(val title: String, val align: Align = Align.LEFT, val cell: (T) -> String)

  enum class Align { LEFT, RIGHT }

  class Look {
    var tableIndent: String = ""
      private set

    fun setTableIndent(indent: String) {
      tableIndent = indent
    }
  }

  fun processContent(items: Iterable<T>): StringBuilder = processContent(items, StringBuilder())

  fun processContent(items: Iterable<T>, b: StringBuilder): StringBuilder {
    val rows = items.map { item -> columns.map { it.cell(item) } }
    val widths = columns.indices.map { i -> maxOf(columns[i].title.length, rows.maxOfOrNull { it[i].length } ?: 0) }
    appendLine(b, columns.map { it.title }, widths)
    for (row in rows) appendLine(b, row, widths)
    return b
  }

  private fun appendLine(b: StringBuilder, cells: List<String>, widths: List<Int>) {
    val line = cells.indices.joinToString("  ") { i ->
      if (columns[i].align == Align.RIGHT) cells[i].padStart(widths[i]) else cells[i].padEnd(widths[i])
    }
    b.append(look.tableIndent).append(line.trimEnd()).append('\n')
  }
}
