/*
 * Reads the required entries array of the cache-v2 reply into cache variables keyed by name, in
 * reply order.
 */
package com.jetbrains.cidr.cpp.cmake.model.api.model

import com.google.gson.JsonObject
import com.jetbrains.cidr.cpp.cmake.model.CMakeVariable
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiFailLogger
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiJsonUtils

/** The cache-v2 reply: the cache entries by name. */
class CacheV2(val variables: Map<String, CMakeVariable>)

fun readCacheV2(obj: JsonObject, logger: CMakeApiFailLogger): CacheV2 {
  val variables = LinkedHashMap<String, CMakeVariable>()
  for (element in CMakeApiJsonUtils.getJsonArray(obj, "entries", logger)) {
    val entry = element.asJsonObject
    // Entries without a name are skipped. A repeated name keeps its first position but takes the
    // later entry's type and value. A missing or unknown type becomes UNINITIALIZED.
    val name = entry.get("name")?.asString ?: continue
    variables[name] = CMakeVariable(name, CMakeVariable.Type.fromString(entry.get("type")?.asString), entry.get("value")?.asString)
  }
  return CacheV2(variables)
}
