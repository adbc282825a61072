package com.intellij.database.model;

/**
 * An object that names a space of other objects, such as a database or a schema.
 */
public interface DasNamespace extends DasObject {
}
