package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.intellij.openapi.util.Version

/** The part of meson-info/meson-info.json read before anything else: the introspection format. */
data class MesonInfoCore(val introspection: MesonIntrospectionInfo)

/** meson-info/meson-info.json: the introspection format and files, and whether the last configure failed. */
data class MesonInfo(
  val introspection: MesonIntrospectionInfo,
  val error: Boolean = false,
  @JsonProperty("error_list") val errorList: List<String> = emptyList(),
  @JsonProperty("meson_version") @JsonDeserialize(using = MesonVersionDeserializer::class) val mesonVersion: Version? = null,
)

data class MesonIntrospectionInfo(
  @JsonDeserialize(using = MesonVersionDeserializer::class) val version: Version,
  val information: MesonIntrospectionFiles = MesonIntrospectionFiles(),
)

/** The introspection files meson wrote, by kind ("targets", "compilers"...). */
class MesonIntrospectionFiles(
  @JsonProperty("targets") targets: MesonIntroFile? = null,
  @JsonProperty("compilers") compilers: MesonIntroFile? = null,
) {
  val targetsFile: String = targets?.file ?: ""
  val compilersFile: String? = compilers?.file
}

data class MesonIntroFile(val file: String, val updated: Boolean = false)

/** A version written as {"major": 1, "minor": 0, "patch": 0}. */
class MesonVersionDeserializer : JsonDeserializer<Version>() {
  override fun deserialize(parser: JsonParser, context: DeserializationContext): Version {
    val node = parser.codec.readTree<JsonNode>(parser)
    return Version(node.path("major").asInt(), node.path("minor").asInt(), node.path("patch").asInt())
  }
}
