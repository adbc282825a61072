package com.jetbrains.cidr.cpp.cmake.presets.parser.gson

import com.google.gson.JsonParser
import com.jetbrains.cidr.cpp.cmake.presets.PresetContent
import com.jetbrains.cidr.cpp.cmake.presets.Schema
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.KxSerializationSchemaParser

/**
 * The older parser: Gson reads the document (its JsonParseException reports malformed JSON), and the versioned data
 * classes then fill the schema.
 */
internal object GsonSchemaParser {
  fun parse(schema: Schema, content: PresetContent): Schema {
    val tree = JsonParser.parseString(content.data)
    val normalized = object : PresetContent {
      override fun getFile() = content.file
      override fun getData() = tree.toString()
    }
    return KxSerializationSchemaParser.parse(normalized, schema)
  }
}
