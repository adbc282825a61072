package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSchemaObject;

/**
 * The Oracle model's object of a schema that has an object id, as a source's dependencies find it.
 */
public interface OraSchemaObject extends BasicModIdentifiedElement, BasicModSchemaObject {
}
