/*
 * Describes a role in the PostgreSQL model. It adds bypass-row-level-security and replication
 * flags with their meta identifiers, a configuration list and role grants. Its getRoot returns the
 * parent only when that parent is a PgRoot, and null for any other parent.
 */
package com.intellij.database.dialects.postgres.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgRoleGrant;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL model's Role as its implementation and callers use it.
 */
public interface PgRole extends PgGPlumBaseRole, BasicModIdentifiedElement, BasicModNamedElement {
  /**
   * Meta identifier of the boolean BypassRls property.
   */
  BasicMetaPropertyId<Boolean> BYPASS_RLS = BasicMetaPropertyId.create("BypassRls", PropertyConverter.T_BOOLEAN, "property.BypassRls.title");
  /**
   * Meta identifier of the boolean Replication property.
   */
  BasicMetaPropertyId<Boolean> REPLICATION = BasicMetaPropertyId.create("Replication", PropertyConverter.T_BOOLEAN, "property.Replication.title");
  /**
   * Primitive getter, so there is no null state.
   */
  boolean isBypassRls();

  /**
   * Pairs with BYPASS_RLS above.
   */
  void setBypassRls(boolean bypassRls);

  /**
   * Primitive getter, so there is no null state.
   */
  boolean isReplication();

  void setReplication(boolean replication);

  /**
   * Replaces the configuration list as a whole.
   */
  void setConfig(String... _value);

  /**
   * Replaces all role grants as a whole.
   */
  void setRoleGrants(PgRoleGrant... _value);

  /** The server root this element belongs to: its parent. */
  default @Nullable PgRoot getRoot() { return getParent() instanceof PgRoot p ? p : null; }
}
