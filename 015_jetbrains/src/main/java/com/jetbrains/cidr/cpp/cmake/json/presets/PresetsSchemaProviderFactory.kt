package com.jetbrains.cidr.cpp.cmake.json.presets

import com.intellij.openapi.project.Project
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory

/** Gives the CMake presets schema to the JSON support. */
class PresetsSchemaProviderFactory : JsonSchemaProviderFactory {
  override fun getProviders(project: Project): List<JsonSchemaFileProvider> = listOf(PresetsSchemaProvider())
}
