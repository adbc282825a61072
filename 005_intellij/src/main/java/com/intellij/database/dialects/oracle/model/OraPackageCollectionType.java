/*
 * Describes a collection type declared inside an Oracle package, named within it and sharing the
 * common collection-type contract. It adds one typed setting, the stored type of index elements,
 * and narrows its parent to OraPackage.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's PackageCollectionType as its implementation and callers use it.
 */
public interface OraPackageCollectionType extends BasicModNamedElement, OraCollectionTypeBase {
  /**
   * The id ties this setting to the DasType converter. Getter and setter are both annotated
   * non-null, so callers need not check the result and must not pass null.
   */
  BasicMetaPropertyId<DasType> INDEX_ELEMENT_STORED_TYPE = BasicMetaPropertyId.create("IndexElementStoredType", PropertyConverter.T_DAS_TYPE, "property.IndexElementStoredType.title");
  @NotNull DasType getIndexElementStoredType();

  void setIndexElementStoredType(@NotNull DasType indexElementStoredType);

  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraPackage getParent();

  default @Nullable OraPackage getPackage() { return getParent(); }
}
