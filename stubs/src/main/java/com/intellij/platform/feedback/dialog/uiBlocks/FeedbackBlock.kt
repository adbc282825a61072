// Stand-in for the platform's FeedbackBlock (in-IDE feedback framework): one part of a feedback dialog.
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder

interface FeedbackBlock {
  fun addToPanel(panel: Panel)

  fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder) {}
}
