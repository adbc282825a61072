// Stand-in for the rd library's printable: a value that prints itself into a PrettyPrinter.
package com.jetbrains.rd.util.string

interface IPrintable {
  fun print(printer: PrettyPrinter)
}
