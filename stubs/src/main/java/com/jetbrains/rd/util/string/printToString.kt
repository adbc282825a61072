// Stand-in for the rd library's printing helper: a printable's pretty-printed text.
package com.jetbrains.rd.util.string

fun IPrintable.printToString(): String = PrettyPrinter().also { print(it) }.toString()
