/*
 * Turns the JSON text of a CMake presets file into a Schema. It reads the schema version, logs it,
 * decodes the text with the serializer for that version, and lets a SchemaVisitor fold the result
 * into the given schema. The version is logged before decoding, so unsupported or malformed files
 * are still counted. A missing preset name is reported as its own exception, while other decode
 * errors pass through.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin

import com.jetbrains.cidr.cpp.cmake.presets.PresetContent
import com.jetbrains.cidr.cpp.cmake.presets.Schema
import com.jetbrains.cidr.cpp.cmake.presets.SchemaWithEmptyPresetNamesException
import com.jetbrains.cidr.cpp.cmake.presets.UnsupportedSchemaException
import com.jetbrains.cidr.cpp.cmake.presets.fus.PresetLoadCollector
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.VersionedSchema

import kotlinx.serialization.MissingFieldException

internal class KxSerializationSchemaParser {
  companion object {
    fun parse(presetContent: PresetContent, schema: Schema): Schema {
      // The visitor carries the incoming schema and the file, and its schema is what each branch
      // returns.
      val visitor = SchemaVisitor(schema, presetContent.file)
      val data = presetContent.data
      val schemaVersion = VersionedSchema.getVersion(data)
      PresetLoadCollector.PARSE.log(schemaVersion)
      return try {
        // Each version from 1 to 10 has its own model package; for example, version 3 decodes with
        // the v3 serializer. Any other value throws UnsupportedSchemaException.
        when (schemaVersion) {
          1 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1.Schema.serializer(), data)
            .accept(visitor).schema
          2 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v2.Schema.serializer(), data)
            .accept(visitor).schema
          3 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.Schema.serializer(), data)
            .accept(visitor).schema
          4 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v4.Schema.serializer(), data)
            .accept(visitor).schema
          5 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v5.Schema.serializer(), data)
            .accept(visitor).schema
          6 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v6.Schema.serializer(), data)
            .accept(visitor).schema
          7 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v7.Schema.serializer(), data)
            .accept(visitor).schema
          8 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v8.Schema.serializer(), data)
            .accept(visitor).schema
          9 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v9.Schema.serializer(), data)
            .accept(visitor).schema
          10 -> JSON.decodeFromString(com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v10.Schema.serializer(), data)
            .accept(visitor).schema
          else -> throw UnsupportedSchemaException(schemaVersion)
        }
      } catch (ex: MissingFieldException) {
        // A missing name field means a preset without a name, which gets a dedicated exception;
        // any other missing field is rethrown unchanged.
        if (ex.missingFields.contains("name")) {
          throw SchemaWithEmptyPresetNamesException()
        }
        throw ex
      }
    }
  }
}
