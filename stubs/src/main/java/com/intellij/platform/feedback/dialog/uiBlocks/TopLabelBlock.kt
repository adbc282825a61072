// Stand-in for the platform's TopLabelBlock (in-IDE feedback framework): the dialog's heading.
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.ui.dsl.builder.Panel

class TopLabelBlock(val text: String) : FeedbackBlock {
  override fun addToPanel(panel: Panel) {
    panel.row { text("<b>$text</b>") }
  }
}
