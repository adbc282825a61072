package com.intellij.database.dialects.oracle.model;


/**
 * The Oracle model's module (a package or an object type), as its script generator creates it and a source's introspection finds it.
 */
public interface OraModule extends OraMajorSchemaObject, OraSourceAware {
}
