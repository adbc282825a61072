/*
 * Declares the model's view of a user-defined PostgreSQL type in a schema. It holds a subcategory,
 * child families of checks and attributes, labels, an optional base type and an owning role. The
 * child elements, PgDefTypeCheck and PgDefTypeAttribute, find this type again through their
 * getDefType, which reads their parent.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgDataTypeSubCategory;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's DefType as its implementation and callers use it.
 */
public interface PgDefType extends PgGPlumBaseDefType, BasicModIdentifiedElement, BasicModMultiLevelObject, PgBaseCatalogObject, PgBaseObjectWithOwner {
  /**
   * Meta id for reading and writing the subcategory by name, converted with PgPropertyConverter's
   * subcategory converter.
   */
  BasicMetaPropertyId<PgDataTypeSubCategory> SUB_CATEGORY = BasicMetaPropertyId.create("SubCategory", PgPropertyConverter.T_PG_DATA_TYPE_SUB_CATEGORY, "property.SubCategory.title");
  PgDataTypeSubCategory getSubCategory();

  void setSubCategory(PgDataTypeSubCategory subCategory);

  /**
   * Checks are a naming-identifying family and attributes a positioning naming family, both
   * annotated non-null.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgDefTypeCheck> getChecks();

  @NotNull ModPositioningNamingFamily<? extends PgDefTypeAttribute> getAttributes();

  void setLabels(String... value);

  /**
   * The base type is another PgDefType and may be null.
   */
  @Nullable PgDefType getBaseType();

  @Nullable com.intellij.database.model.properties.BasicReferenceInfo<? extends PgDefType> getBaseTypeRefInfo();

  @Nullable PgRole getOwner();

  @Nullable com.intellij.database.model.properties.BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  @Override
  @Nullable PgSchema getParent();

  /**
   * Returns the same nullable parent as getParent, typed as the schema.
   */
  default @Nullable PgSchema getSchema() { return getParent(); }
}
