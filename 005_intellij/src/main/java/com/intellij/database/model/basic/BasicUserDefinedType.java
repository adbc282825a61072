/*
 * A user-defined type that lives in a schema, joined with its mixin contract.
 */
package com.intellij.database.model.basic;

public interface BasicUserDefinedType extends BasicMixinUserDefinedType, BasicSchemaObject {
}
