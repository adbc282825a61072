// Stand-in for the thin client's conversion of a text range to the protocol's.
package com.jetbrains.rdclient.util.idea

import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.ide.model.RdTextRange

fun TextRange.toRdTextRange(): RdTextRange = RdTextRange(startOffset, endOffset)
