package com.intellij.database.model.basic;

/**
 * A namespace of a database: a schema, or a database that is its own schema.
 */
public interface BasicMateNamespace extends BasicNamespace {
}
