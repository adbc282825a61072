// Stand-in for the IDE protocol's highlighter model: a highlighted range of a document version, as sent to a client.
package com.jetbrains.rd.ide.model

open class HighlighterModel(
  val layer: Int,
  val isExactRange: Boolean,
  val documentVersion: Long,
  val isGreedyToLeft: Boolean,
  val isGreedyToRight: Boolean,
  val isThinErrorStripeMark: Boolean,
  val textToHighlight: String?,
  val tooltip: String?,
  val id: Long,
  val properties: Map<String, String>,
  val start: Int,
  val end: Int
)
