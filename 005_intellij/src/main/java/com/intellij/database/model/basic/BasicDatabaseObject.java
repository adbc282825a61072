package com.intellij.database.model.basic;

/**
 * An object of a database, outside any schema.
 */
public interface BasicDatabaseObject extends BasicNamedElement {
}
