/*
 * Models the root of an Oracle database model, a single-database root that is also a multi-level
 * introspectable area. It stores three root-wide settings, each with a property id and a getter
 * and setter pair. It exposes its schemas, tablespaces and users as child families. The schema
 * family override narrows the inherited element type to OraSchema.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Root as its implementation and callers use it.
 */
public interface OraRoot extends BasicModSingleDatabaseRoot, BasicModMultiLevelIntrospectableArea {
  /**
   * Catalog access permissions are a nullable string, so an unset value reads as null.
   */
  BasicMetaPropertyId<String> CATALOG_ACCESS_PERMISSIONS = BasicMetaPropertyId.create("CatalogAccessPermissions", PropertyConverter.T_STRING, "property.CatalogAccessPermissions.title");
  /**
   * The tablespaces hash is a primitive long, so unlike the permissions string its getter has no
   * null case.
   */
  BasicMetaPropertyId<Long> TABLESPACES_HASH = BasicMetaPropertyId.create("TablespacesHash", PropertyConverter.T_LONG, "property.TablespacesHash.title");
  /**
   * The tenant category uses the Oracle-specific converter and is stored as an OraTenantCategory.
   */
  BasicMetaPropertyId<OraTenantCategory> TENANT_CATEGORY = BasicMetaPropertyId.create("TenantCategory", OraPropertyConverter.T_ORA_TENANT_CATEGORY, "property.TenantCategory.title");
  @Nullable String getCatalogAccessPermissions();

  void setCatalogAccessPermissions(@Nullable String catalogAccessPermissions);

  long getTablespacesHash();

  void setTablespacesHash(long tablespacesHash);

  OraTenantCategory getTenantCategory();

  void setTenantCategory(OraTenantCategory tenantCategory);

  /**
   * Schemas and users are kept in identifying naming families, while tablespaces use a plain
   * naming family.
   */
  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraSchema> getSchemas();

  @NotNull ModNamingFamily<? extends OraTablespace> getTablespaces();

  @NotNull ModNamingIdentifyingFamily<? extends OraUser> getUsers();
}
