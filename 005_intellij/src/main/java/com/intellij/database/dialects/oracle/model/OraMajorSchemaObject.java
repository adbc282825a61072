package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMajorSchemaObject;
import com.intellij.database.model.basic.BasicModMultiLevelObject;

/**
 * The Oracle model's major schema object (a cluster, table, view, package, sequence, synonym,
 * type or database link: what a synonym can name) as its implementation and callers use it.
 */
public interface OraMajorSchemaObject extends OraSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModMajorSchemaObject, OraCatalogObject {
}
