// Stand-in for the rd library's printable: a value that prints itself into a PrettyPrinter.
package com.jetbrains.rd.util.string

interface IPrintable {
  /** By default a value prints its type's name. */
  fun print(printer: PrettyPrinter) {
    printer.print(this::class.simpleName ?: "")
  }
}
