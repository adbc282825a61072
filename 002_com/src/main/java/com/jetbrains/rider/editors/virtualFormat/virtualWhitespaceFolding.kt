package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.util.Key

private val VIRTUAL_WHITESPACE_FOLDING = Key.create<Boolean>("rider.virtual.whitespace.folding")

/** Whether the region is one virtual formatting made to hide whitespace (null: not marked). */
val FoldRegion.isVirtualWhitespaceFolding: Boolean? get() = getUserData(VIRTUAL_WHITESPACE_FOLDING)
