// Stand-in for the IDE protocol's hint inlay model: an inlay hint's text, icon and placement with its range.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.ui.icons.ProtocolIconRegistryService

class HintInlayHighlighterModel(
  val placement: String,
  val relatesToPrecedingText: Boolean,
  val priority: Int,
  val text: String,
  val icon: ProtocolIconRegistryService.IconModel?,
  val inlayProperties: Map<String, String>?,
  layer: Int, isExactRange: Boolean, documentVersion: Long, isGreedyToLeft: Boolean, isGreedyToRight: Boolean,
  isThinErrorStripeMark: Boolean, textToHighlight: String?, textAttributesKey: String?, id: Long, properties: Map<String, String>,
  start: Int, end: Int
) : HighlighterModel(layer, isExactRange, documentVersion, isGreedyToLeft, isGreedyToRight, isThinErrorStripeMark,
                     textToHighlight, textAttributesKey, id, properties, start, end)
