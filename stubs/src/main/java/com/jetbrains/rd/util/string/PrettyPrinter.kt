// Stand-in for the rd library's pretty printer: collects text, indenting nested lines by two spaces.
package com.jetbrains.rd.util.string

class PrettyPrinter {
  private val builder = StringBuilder()
  private var indent = 0
  private var lineStart = true
  private var oneLine = false

  /** Prints the rest on one line: a line break becomes a space and nothing is indented. */
  fun singleLine(): PrettyPrinter = apply { oneLine = true }

  fun print(text: String) {
    if (lineStart && text.isNotEmpty() && !oneLine) builder.append(" ".repeat(indent))
    builder.append(text)
    lineStart = false
  }

  fun println() {
    builder.append(if (oneLine) ' ' else '\n')
    lineStart = true
  }

  fun println(text: String) {
    print(text)
    println()
  }

  fun indent(block: PrettyPrinter.() -> Unit) {
    indent += 2
    try { block() } finally { indent -= 2 }
  }

  override fun toString(): String = builder.toString()
}

/** Prints a printable by its own form, anything else by its toString. */
fun Any?.print(printer: PrettyPrinter) {
  if (this is IPrintable) print(printer) else printer.print(toString())
}
