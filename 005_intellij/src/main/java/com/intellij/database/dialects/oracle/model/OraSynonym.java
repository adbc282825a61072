package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModSynonym;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Synonym as its implementation and callers use it.
 */
public interface OraSynonym extends OraMajorSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModSynonym, OraCatalogObject {
  BasicMetaReferenceId<OraMajorSchemaObject> TARGET_OBJECT_REF = BasicMetaReferenceId.create("TargetObject", OraMajorSchemaObject.class, "property.TargetObject.title");
  BasicMetaPropertyId<Boolean> INVALID = BasicMetaPropertyId.create("Invalid", PropertyConverter.T_BOOLEAN, "property.Invalid.title");
  boolean isInvalid();

  void setInvalid(boolean invalid);

  @Nullable BasicReferenceInfo<? extends OraMajorSchemaObject> getTargetObjectRefInfo();

  @Override
  @Nullable OraSchema getParent();

  @Override
  default @Nullable OraSchema getSchema() { return getParent(); }

  /** The target's name as the synonym stores it. */
  default @Nullable String getTargetObjectName() {
    BasicReference ref = getTargetObjectRef();
    return ref == null ? null : ref.getName();
  }

  /** The target's schema as the synonym stores it (the reference's first parent). */
  default @Nullable String getTargetSchemaName() {
    BasicReference ref = getTargetObjectRef();
    return ref == null ? null : ref.getParentName(1);
  }

  /** The database link the target is reached by: the reference's parent above the schema (the model's root is a single database, so a name there is another one's link). */
  default @Nullable String getTargetDbLinkName() {
    BasicReference ref = getTargetObjectRef();
    return ref == null ? null : ref.getParentName(2);
  }

  /** A public synonym is one of the schema PUBLIC. */
  default boolean isPublicSynonym() {
    OraSchema schema = getSchema();
    return schema != null && "PUBLIC".equals(schema.getName());
  }
}
