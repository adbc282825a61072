/*
 * Fetches a required object or array member from a File API JSON object. When the member is absent
 * or of the wrong JSON kind, it fails through the logger with a localized message naming the
 * member.
 */
package com.jetbrains.cidr.cpp.cmake.model.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jetbrains.cidr.cpp.CLionCMakeBundle

/** Members of File API objects that must be there. */
object CMakeApiJsonUtils {
  @JvmStatic
  @Throws(CMakeApiException::class)
  fun getJsonObject(parent: JsonObject, name: String, logger: CMakeApiFailLogger): JsonObject {
    val element = parent.get(name)
    // A JSON null or a primitive under the name also counts as missing. logger.fail always throws,
    // so the return only satisfies the type.
    if (element == null || !element.isJsonObject) return logger.fail(CLionCMakeBundle.message("cmake.api.no.object", name))
    return element.asJsonObject
  }

  @JvmStatic
  @Throws(CMakeApiException::class)
  fun getJsonArray(parent: JsonObject, name: String, logger: CMakeApiFailLogger): JsonArray {
    val element = parent.get(name)
    if (element == null || !element.isJsonArray) return logger.fail(CLionCMakeBundle.message("cmake.api.no.array", name))
    return element.asJsonArray
  }
}
