package com.intellij.database.model.basic;

/**
 * Joins the major schema object view with its modifiable major and schema object forms.
 */
public interface BasicModMajorSchemaObject extends BasicMajorSchemaObject, BasicModMajorObject, BasicModSchemaObject {
}
