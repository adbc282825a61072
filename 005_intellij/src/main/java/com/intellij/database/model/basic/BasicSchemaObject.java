package com.intellij.database.model.basic;

/**
 * An element that lives in a schema.
 */
public interface BasicSchemaObject extends BasicElement {
}
