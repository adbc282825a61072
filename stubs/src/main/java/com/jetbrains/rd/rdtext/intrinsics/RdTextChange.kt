// Stand-in for the rd text buffer's change record: the kind, where it starts, the text it replaced and the text put in (and the text's length after it).
package com.jetbrains.rd.rdtext.intrinsics

enum class RdTextChangeKind { Insert, InsertLeftSide, InsertRightSide, PromoteVersion, Reset, Remove, Replace }

data class RdTextChange(val kind: RdTextChangeKind, val startOffset: Int, val old: String, val new: String, val fullTextLength: Int)
