/*
 * Supplies the JSON schema used for CMake preset files: isAvailable limits it to files that
 * isPresetFile accepts, and the schema is loaded from a bundled resource and read as a draft-7
 * schema.
 */
package com.jetbrains.cidr.cpp.cmake.json.presets

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.presets.isPresetFile
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import com.jetbrains.jsonSchema.extension.SchemaType
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion

/**
 * Provider of schema for CMake preset files.
 */
class PresetsSchemaProvider : JsonSchemaFileProvider {
    override fun isAvailable(file: VirtualFile): Boolean = isPresetFile(file)

    override fun getName(): String = CLionCMakeBundle.message("cmake.presets.schema")

    /**
     * The path is looked up as a resource next to this class, so the schema ships with the plugin.
     */
    override fun getSchemaFile(): VirtualFile? =
      JsonSchemaProviderFactory.getResourceFile(PresetsSchemaProvider::class.java, "/presets/schema.json")

    override fun getSchemaType(): SchemaType = SchemaType.schema

    /**
     * Sets the draft used to read the schema's keywords.
     */
    override fun getSchemaVersion(): JsonSchemaVersion = JsonSchemaVersion.SCHEMA_7
}
