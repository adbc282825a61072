/*
 * Tells the JSON schema support which bundled schema applies to c_cpp_properties.json files. Files
 * are matched by name suffix alone, and the schema is loaded from a classpath resource next to
 * this class. The provider stays hidden from the user's schema list and reports draft 4 as the
 * schema version.
 */
package com.intellij.clion.openfolder.json

import com.intellij.clion.openfolder.CLionOpenFolderBundle
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import com.jetbrains.jsonSchema.extension.SchemaType
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion

object CCppPropertiesSchemaProvider : JsonSchemaFileProvider {
    /**
     * The check is a case-sensitive suffix match, so a name such as "my_c_cpp_properties.json"
     * also gets this schema.
     */
    override fun isAvailable(file: VirtualFile) = file.name.endsWith("c_cpp_properties.json")

    override fun getName() = ourPresentableName

    override fun getSchemaFile() =
        JsonSchemaProviderFactory.getResourceFile(CCppPropertiesSchemaProvider::class.java, "/schemas/c_cpp_properties.schema.json")

    override fun isUserVisible() = false

    override fun getSchemaType() = SchemaType.embeddedSchema

    override fun getSchemaVersion() = JsonSchemaVersion.SCHEMA_4

    override fun getPresentableName() = ourPresentableName

    /**
     * Resolved from the message bundle on first use, then shared by getName and
     * getPresentableName.
     */
    private val ourPresentableName by lazy {
        CLionOpenFolderBundle.message("openfolder.ccppproperties.schema.provider.factory.name")
    }
}
