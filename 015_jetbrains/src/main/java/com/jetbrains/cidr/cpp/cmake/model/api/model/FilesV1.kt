package com.jetbrains.cidr.cpp.cmake.model.api.model

import com.google.gson.JsonObject
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiFailLogger
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiJsonUtils

/** One input file of the cmakeFiles-v1 reply. */
class FileV1(val path: String, val isCMake: Boolean, val isGenerated: Boolean, val isExternal: Boolean)

/** The cmakeFiles-v1 reply: the files cmake read while configuring. */
class FilesV1(val descriptors: List<FileV1>) {
  /** By path as the reply gives it. */
  val inputs: Map<String, FileV1> = descriptors.associateBy { it.path }

  val files: List<String> get() = descriptors.map { it.path }
}

fun readFilesV1(obj: JsonObject, logger: CMakeApiFailLogger): FilesV1 =
  FilesV1(CMakeApiJsonUtils.getJsonArray(obj, "inputs", logger).map { element ->
    val input = element.asJsonObject
    fun flag(name: String) = input.get(name)?.asBoolean == true
    FileV1(input.get("path").asString, flag("isCMake"), flag("isGenerated"), flag("isExternal"))
  })
