// Stand-in for the JSON-schema plug-in's SchemaType: where a schema comes from.
package com.jetbrains.jsonSchema.extension;

public enum SchemaType { schema, userSchema, embeddedSchema, remoteSchema }
