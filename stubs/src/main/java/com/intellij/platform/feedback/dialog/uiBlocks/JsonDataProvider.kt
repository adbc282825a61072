// Stand-in for the platform's JsonDataProvider (in-IDE feedback framework): a block that puts its answers into the report.
package com.intellij.platform.feedback.dialog.uiBlocks

import kotlinx.serialization.json.JsonObjectBuilder

interface JsonDataProvider {
  fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder)
}
