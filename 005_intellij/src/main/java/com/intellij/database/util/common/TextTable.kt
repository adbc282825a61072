package com.intellij.database.util.common

/**
 * Rows as a plain-text table: a header line of the columns' titles, then a line a row, each cell
 * padded to its column's widest text and aligned as the column says.
 */
class TextTable<R>(vararg val columns: Column<R>) {
  class Column<R>(val title: String, val align: Align = Align.LEFT, val text: (R) -> String)

  enum class Align { LEFT, RIGHT }

  class Look {
    var tableIndent: String = ""
      private set
    var columnSeparator: String = "  "

    fun setTableIndent(indent: String) {
      tableIndent = indent
    }
  }

  val look: Look = Look()

  fun processContent(rows: Iterable<R>): StringBuilder = processContent(rows, StringBuilder())

  fun processContent(rows: Iterable<R>, b: StringBuilder): StringBuilder {
    val lines = listOf(columns.map { it.title }) + rows.map { row -> columns.map { it.text(row) } }
    val widths = columns.indices.map { i -> lines.maxOf { it[i].length } }
    for (line in lines) {
      b.append(look.tableIndent)
      line.forEachIndexed { i, cell ->
        if (i > 0) b.append(look.columnSeparator)
        val pad = " ".repeat(widths[i] - cell.length)
        b.append(if (columns[i].align == Align.RIGHT) pad + cell else if (i < line.size - 1) cell + pad else cell)
      }
      b.append('\n')
    }
    return b
  }
}
