/*
 * Lets an element carry its grants and a permissions checksum. Each has a meta property id, so the
 * model can read, write and serialize both by name. Grants go through the dialect's grants
 * converter, and the checksum is a plain long.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.dialects.mssql.model.properties.MsObjectGrant;
import com.intellij.database.dialects.mssql.model.properties.MsPropertyConverter;
import com.intellij.database.model.basic.BasicGrantsHolder;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;

/**
 * The SQL Server model's holder of grants as its callers use it.
 */
public interface MsGrantsHolder extends BasicGrantsHolder<MsObjectGrant>, BasicModElement {
  BasicMetaPropertyId<Grants<MsObjectGrant>> GRANTS = BasicMetaPropertyId.create("Grants", MsPropertyConverter.T_GRANTS, "property.Grants.title");
  BasicMetaPropertyId<Long> PERMISSIONS_CHECK_SUM = BasicMetaPropertyId.create("PermissionsCheckSum", PropertyConverter.T_LONG, "property.PermissionsCheckSum.title");

  void setGrants(@NotNull Grants<MsObjectGrant> grants);

  /**
   * The checksum is kept apart from the grants themselves. In the model classes, 0 is its default,
   * is left out of exports and is restored on import when the key is missing.
   */
  long getPermissionsCheckSum();

  void setPermissionsCheckSum(long permissionsCheckSum);
}
