// Stand-in for the platform's CommonFeedbackSystemData (in-IDE feedback framework): the system a report comes from.
package com.intellij.platform.feedback.dialog

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

data class CommonFeedbackSystemData(val osVersion: String, val javaVersion: String) : SystemDataJsonSerializable {
  /**
   * Sends only OS and Java versions; the platform's also sends memory size.
   */
  override fun serializeToJson(): JsonElement = buildJsonObject {
    put("os_version", JsonPrimitive(osVersion))
    put("java_version", JsonPrimitive(javaVersion))
  }

  companion object {
    @JvmStatic
    fun getCurrentData(): CommonFeedbackSystemData =
      CommonFeedbackSystemData(System.getProperty("os.name") + " " + System.getProperty("os.version"), System.getProperty("java.version"))
  }
}
