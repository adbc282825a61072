package com.intellij.database.model.basic;

import com.intellij.database.model.DasSchemaChild;

/**
 * Interface for major objects that belong to the schema.
 * 
 */
public interface BasicMajorSchemaObject extends BasicMajorObject, BasicSchemaObject, DasSchemaChild {
}
