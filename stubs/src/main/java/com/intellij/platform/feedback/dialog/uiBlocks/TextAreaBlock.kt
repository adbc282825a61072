// Stand-in for the platform's TextAreaBlock (in-IDE feedback framework): a labelled text area whose text goes into
// the report under its JSON element name.
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import javax.swing.JTextArea

class TextAreaBlock(val label: String, val jsonElementName: String) : FeedbackBlock {
  val textArea: JTextArea = JTextArea(5, 40)

  override fun addToPanel(panel: Panel) {
    panel.row(label) { cell(textArea) }
  }

  override fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder) {
    jsonObjectBuilder.put(jsonElementName, JsonPrimitive(textArea.text))
  }
}
