/*
 * Registers a bundled JSON Schema (draft 7) for vcpkg manifests with the IDE's JSON schema
 * support. The IDE calls isAvailable for each file, and on a match it loads the embedded resource
 * as that file's schema. Both the name and the presentable name come from a single localized
 * bundle string.
 */
package com.jetbrains.cidr.packagemanager.schema

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import com.jetbrains.jsonSchema.extension.SchemaType
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion

/**
 * A schema file provider for vcpkg.json files. If a user opens a file
 * called `vcpkg.json`, the schema file `vcpkgFormat.json` is used for it.
 */
object VcpkgJsonSchemaFileProvider : JsonSchemaFileProvider {
  override fun isAvailable(file: VirtualFile): Boolean {
    // The check compares only the bare file name, exactly and case-sensitively, so a manifest in
    // any directory matches but "VCPKG.json" does not.
    return "vcpkg.json" == file.name
  }

  override fun getName(): String {
    return presentableName
  }

  override fun getSchemaFile(): VirtualFile? {
    return JsonSchemaProviderFactory.getResourceFile(this.javaClass, "/schema/vcpkgFormat.json")
  }

  override fun getSchemaType(): SchemaType {
    return SchemaType.embeddedSchema
  }

  override fun getSchemaVersion(): JsonSchemaVersion {
    return JsonSchemaVersion.SCHEMA_7
  }

  override fun getPresentableName(): String {
    return vcpkgSchemaName
  }

  private val vcpkgSchemaName = PackageManagerBundle.message("vcpkg.scheme.name")
}
