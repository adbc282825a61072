// Stand-in for the JSON-schema plug-in's JsonSchemaFileProvider: which schema applies to which JSON files.
package com.jetbrains.jsonSchema.extension;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion;

public interface JsonSchemaFileProvider {
  boolean isAvailable(VirtualFile file);

  String getName();

  VirtualFile getSchemaFile();

  SchemaType getSchemaType();

  default JsonSchemaVersion getSchemaVersion() { return JsonSchemaVersion.SCHEMA_4; }

  default String getPresentableName() { return getName(); }

  default boolean isUserVisible() { return true; }
}
