// Stand-in for the IDE protocol's caret of an editor the patch engine synchronizes: its offset and selection, written
// like the generated structs.
package com.jetbrains.rd.ide.model

data class RdCaret(val offset: Int, val selectionStart: Int, val selectionEnd: Int)
