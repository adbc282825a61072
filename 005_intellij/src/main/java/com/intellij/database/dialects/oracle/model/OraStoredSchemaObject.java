/*
 * Gives a schema object a tablespace reference, keyed by a reference id typed to OraTablespace. It
 * exposes the stored BasicReference, the resolved tablespace or null, and the reference info.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's StoredSchemaObject as its implementation and callers use it.
 */
public interface OraStoredSchemaObject {
  /**
   * This is a reference id rather than a property id. The stored value is therefore a
   * BasicReference, while getTablespace yields the resolved element.
   */
  BasicMetaReferenceId<OraTablespace> TABLESPACE_REF = BasicMetaReferenceId.create("Tablespace", OraTablespace.class, "property.Tablespace.title");
  BasicReference getTablespaceRef();

  void setTablespaceRef(BasicReference tablespaceRef);

  @Nullable OraTablespace getTablespace();

  @Nullable BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo();
}
