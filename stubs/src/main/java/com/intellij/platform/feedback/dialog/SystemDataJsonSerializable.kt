// Stand-in for the platform's SystemDataJsonSerializable (in-IDE feedback framework): system data sent with a report.
package com.intellij.platform.feedback.dialog

import kotlinx.serialization.json.JsonElement

interface SystemDataJsonSerializable {
  fun serializeToJson(): JsonElement
}
