/*
 * Registers the c_cpp_properties.json schema provider by returning it as the sole provider for
 * every project.
 */
package com.intellij.clion.openfolder.json

import com.intellij.openapi.project.Project
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory

class CCppPropertiesJsonSchemaProviderFactory : JsonSchemaProviderFactory {
    override fun getProviders(project: Project) = listOf(CCppPropertiesSchemaProvider)
}
