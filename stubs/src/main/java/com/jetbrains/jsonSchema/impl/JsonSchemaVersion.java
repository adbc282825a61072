// Stand-in for the JSON-schema plug-in's JsonSchemaVersion: the draft a schema follows.
package com.jetbrains.jsonSchema.impl;

public enum JsonSchemaVersion { SCHEMA_4, SCHEMA_6, SCHEMA_7 }
