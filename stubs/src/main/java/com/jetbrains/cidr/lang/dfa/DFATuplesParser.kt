// Stand-in for the C/C++ language engine's reader of clangd's data-flow tuples: an engine location as a path and a range.
package com.jetbrains.cidr.lang.dfa

import com.intellij.openapi.util.TextRange
import com.intellij.rml.dfa.ir.IrLocation

fun convert(location: IrLocation): Pair<String, TextRange> = location.filePath() to TextRange(location.offset1(), location.offset2())
