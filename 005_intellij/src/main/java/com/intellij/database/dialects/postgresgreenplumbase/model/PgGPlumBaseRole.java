/*
 * Adds to the base role the login, create-role and inherit flags and a list of role grants, each
 * with its metadata id and accessor pair. The flags use the common boolean converter. The grants
 * are PgRoleGrant values converted as a whole list by PgGPlumBasePropertyConverter, and the root
 * getter gives the owning PgRoot or null.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgres.model.PgRoot;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgRoleGrant;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;

/**
 * The PostgreSQL and Greenplum model's Role as its implementation and callers use it.
 */
public interface PgGPlumBaseRole extends PgBaseRole {
  BasicMetaPropertyId<Boolean> CAN_LOGIN = BasicMetaPropertyId.create("CanLogin", PropertyConverter.T_BOOLEAN, "property.CanLogin.title");
  BasicMetaPropertyId<Boolean> CREATE_ROLE = BasicMetaPropertyId.create("CreateRole", PropertyConverter.T_BOOLEAN, "property.CreateRole.title");
  BasicMetaPropertyId<Boolean> INHERIT = BasicMetaPropertyId.create("Inherit", PropertyConverter.T_BOOLEAN, "property.Inherit.title");
  /**
   * This is a property id, not a reference-list id: grants are PgRoleGrant values held in the
   * role's own list.
   */
  BasicMetaPropertyId<List<PgRoleGrant>> ROLE_GRANTS = BasicMetaPropertyId.create("RoleGrants", PgGPlumBasePropertyConverter.T_LIST_OF_PG_ROLE_GRANT, "property.RoleGrants.title");
  boolean isCanLogin();

  void setCanLogin(boolean canLogin);

  boolean isCreateRole();

  void setCreateRole(boolean createRole);

  boolean isInherit();

  void setInherit(boolean inherit);

  List<PgRoleGrant> getRoleGrants();

  void setRoleGrants(List<PgRoleGrant> roleGrants);

  @Nullable PgRoot getRoot();
}
