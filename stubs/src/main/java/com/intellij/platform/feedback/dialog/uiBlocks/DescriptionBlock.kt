// Stand-in for the platform's DescriptionBlock (in-IDE feedback framework): a paragraph of text.
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.ui.dsl.builder.Panel

class DescriptionBlock(val text: String) : FeedbackBlock {
  override fun addToPanel(panel: Panel) {
    panel.row { text(text) }
  }
}
