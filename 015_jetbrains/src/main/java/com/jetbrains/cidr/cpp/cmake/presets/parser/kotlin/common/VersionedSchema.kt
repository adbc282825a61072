/*
 * Decodes a presets JSON string with the shared JSON instance into VersionedSchema, returns its
 * integer version, and rethrows any decoding failure as InvalidSchemaException.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common

import com.jetbrains.cidr.cpp.cmake.presets.InvalidSchemaException
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.JSON
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString

@Serializable
data class VersionedSchema(val version: Int) {
  companion object {
    @Throws(InvalidSchemaException::class)
    fun getVersion(content: String): Int = try {
      JSON.decodeFromString<VersionedSchema>(content).version
    } catch (ex: MissingFieldException) {
      throw InvalidSchemaException(ex)
    } catch (ex: SerializationException) {
      throw InvalidSchemaException(ex)
    }
  }
}
