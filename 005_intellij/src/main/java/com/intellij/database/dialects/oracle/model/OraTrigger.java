/*
 * An Oracle trigger that names the schema it belongs to through the InSchema reference. The raw
 * reference is read and written directly, while its info and the resolved OraSchema are only read.
 * All four reference getters may return null.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Trigger as its implementation and callers use it.
 */
public interface OraTrigger extends BasicModTrigger, BasicModSourceAware {
  /**
   * A reference id takes the target class OraSchema where a property id takes a converter.
   */
  BasicMetaReferenceId<OraSchema> IN_SCHEMA_REF = BasicMetaReferenceId.create("InSchema", OraSchema.class, "property.InSchema.title");
  @Nullable BasicReference getInSchemaRef();

  void setInSchemaRef(@Nullable BasicReference inSchemaRef);

  @Nullable BasicReferenceInfo<? extends OraSchema> getInSchemaRefInfo();

  @Nullable BasicMajorObject getMajorObject();

  @Nullable OraSchema getInSchema();
}
