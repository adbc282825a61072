/*
 * Registers the CppProperties.json schema provider by returning it as the sole provider for every
 * project.
 */
package com.intellij.clion.openfolder.json

import com.intellij.openapi.project.Project
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory

private class CppPropertiesJsonSchemaProviderFactory : JsonSchemaProviderFactory {
    override fun getProviders(project: Project) = listOf(CppPropertiesSchemaProvider)
}
