package com.intellij.database.model;

/**
 * An object that lives in a schema.
 */
public interface DasSchemaChild extends DasObject {
}
