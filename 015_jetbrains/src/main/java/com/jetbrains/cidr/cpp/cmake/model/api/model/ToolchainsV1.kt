/*
 * Reads the toolchains-v1 reply into one record per element of its required toolchains array, in
 * reply order. Within a toolchain, every compiler field is optional: missing strings become null
 * and missing lists become empty lists.
 */
package com.jetbrains.cidr.cpp.cmake.model.api.model

import com.google.gson.JsonObject
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiFailLogger
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiJsonUtils

/** The compiler of a language in the toolchains-v1 reply. */
class CompilerV1(val path: String?, val id: String?, val version: String?, val target: String?,
                 val implicitLinkFrameworkDirectories: List<String>)

class ToolchainV1(val language: String, val compiler: CompilerV1, val sourceFileExtensions: List<String>)

/** The toolchains-v1 reply: one toolchain per enabled language. */
class ToolchainsV1(val toolchains: List<ToolchainV1>)

fun readToolchainsV1(obj: JsonObject, logger: CMakeApiFailLogger): ToolchainsV1 =
  ToolchainsV1(CMakeApiJsonUtils.getJsonArray(obj, "toolchains", logger).map { element ->
    val toolchain = element.asJsonObject
    /**
     * A toolchain without a compiler object gets an empty one. Every compiler field then reads as
     * null, and the implicit link framework directories read as an empty list.
     */
    val compiler = toolchain.getAsJsonObject("compiler") ?: JsonObject()
    val implicit = compiler.getAsJsonObject("implicit")
    ToolchainV1(
      toolchain.get("language").asString,
      CompilerV1(compiler.get("path")?.asString, compiler.get("id")?.asString, compiler.get("version")?.asString,
                 compiler.get("target")?.asString,
                 implicit?.getAsJsonArray("linkFrameworkDirectories")?.map { it.asString } ?: emptyList()),
      toolchain.getAsJsonArray("sourceFileExtensions")?.map { it.asString } ?: emptyList())
  })
