/*
 * Registers the vcpkg.json schema with the JSON-schema support. Each call returns a one-element
 * list holding the same provider, whatever the project.
 */
package com.jetbrains.cidr.packagemanager.schema

import com.intellij.openapi.project.Project
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory

/** Gives the JSON-schema support the vcpkg.json schema. */
class VcpkgJsonSchemaProviderFactory : JsonSchemaProviderFactory {
  override fun getProviders(project: Project): List<JsonSchemaFileProvider> = listOf(VcpkgJsonSchemaFileProvider)
}
