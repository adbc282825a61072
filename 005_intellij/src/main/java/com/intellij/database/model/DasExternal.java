package com.intellij.database.model;

/**
 * An object that does not come from the database's own catalog, such as a relation that a provider adds to the model.
 */
public interface DasExternal {
}
