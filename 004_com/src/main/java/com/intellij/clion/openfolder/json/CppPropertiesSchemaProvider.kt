/*
 * Tells the JSON schema support which bundled schema applies to CppProperties.json files. Files
 * are matched by name suffix, and the schema is read from a resource bundled with this class. The
 * provider is hidden from the user's schema list and declares draft 4 as the schema version.
 */
package com.intellij.clion.openfolder.json

import com.intellij.clion.openfolder.CLionOpenFolderBundle
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import com.jetbrains.jsonSchema.extension.SchemaType
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion

object CppPropertiesSchemaProvider : JsonSchemaFileProvider {
    /**
     * The suffix match is case-sensitive, so "c_cpp_properties.json" does not match here but
     * "MyCppProperties.json" does.
     */
    override fun isAvailable(file: VirtualFile) = file.name.endsWith("CppProperties.json")

    override fun getName() = ourPresentableName

    override fun getSchemaFile() =
        JsonSchemaProviderFactory.getResourceFile(CppPropertiesSchemaProvider::class.java, "/schemas/CppProperties.schema.json")

    override fun isUserVisible() = false

    override fun getSchemaType() = SchemaType.embeddedSchema

    override fun getSchemaVersion() = JsonSchemaVersion.SCHEMA_4

    override fun getPresentableName() = ourPresentableName

    /**
     * Looked up once on first access and reused for both name getters.
     */
    private val ourPresentableName by lazy {
        CLionOpenFolderBundle.message("openfolder.cppproperties.schema.provider.factory.name")
    }
}
