/*
 * Declares a SQL Server security policy: three boolean options, each with a meta id and accessors,
 * plus an ordered family of child MsSecurityPredicate elements. Each child points back to its
 * policy through getSecurityPolicy.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;

/**
 * The SQL Server model's security policy as its callers use it.
 */
public interface MsSecurityPolicy extends MsSchemaObject {
  /**
   * Boolean id "Enabled", exposed by isEnabled and setEnabled.
   */
  BasicMetaPropertyId<Boolean> ENABLED = BasicMetaPropertyId.create("Enabled", PropertyConverter.T_BOOLEAN, "property.Enabled.title");
  BasicMetaPropertyId<Boolean> SCHEMA_BINDING = BasicMetaPropertyId.create("SchemaBinding", PropertyConverter.T_BOOLEAN, "property.SchemaBinding.title");
  /**
   * Same property name, "NotForReplication", as the MsTrigger flag, but a separate id constant.
   */
  BasicMetaPropertyId<Boolean> NOT_FOR_REPLICATION = BasicMetaPropertyId.create("NotForReplication", PropertyConverter.T_BOOLEAN, "property.NotForReplication.title");

  boolean isEnabled();

  void setEnabled(boolean enabled);

  boolean isSchemaBinding();

  void setSchemaBinding(boolean schemaBinding);

  boolean isNotForReplication();

  void setNotForReplication(boolean notForReplication);

  /**
   * Positioning naming family, so predicates are kept in a family of that kind, not a plain naming
   * family.
   */
  @NotNull ModPositioningNamingFamily<? extends MsSecurityPredicate> getPredicates();
}
