/*
 * Holds what a collection type stores: the element's stored DasType, the collection's kind and an
 * upper bound. Each sits behind a meta property id with the converter for its value type.
 * getElementType derives the usable element type from the stored one and keeps no second field, so
 * setting the stored type is the only way to change both.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;

/**
 * The Oracle model's CollectionTypeBase as its implementation and callers use it.
 */
public interface OraCollectionTypeBase extends BasicModElement {
  BasicMetaPropertyId<DasType> ELEMENT_STORED_TYPE = BasicMetaPropertyId.create("ElementStoredType", PropertyConverter.T_DAS_TYPE, "property.ElementStoredType.title");
  BasicMetaPropertyId<OraCollectionTypeKind> TYPE_KIND = BasicMetaPropertyId.create("TypeKind", OraPropertyConverter.T_ORA_COLLECTION_TYPE_KIND, "property.TypeKind.title");
  BasicMetaPropertyId<Integer> UPPER_BOUND = BasicMetaPropertyId.create("UpperBound", PropertyConverter.T_INT, "property.UpperBound.title");
  @NotNull DasType getElementStoredType();

  void setElementStoredType(@NotNull DasType elementStoredType);

  OraCollectionTypeKind getTypeKind();

  void setTypeKind(OraCollectionTypeKind typeKind);

  int getUpperBound();

  void setUpperBound(int upperBound);

  /** The element type as its stored type actualizes. */
  default @NotNull DasType getElementType() {
    // Recomputed on every call from the current stored type and never cached here, so a later
    // setElementStoredType shows up at once.
    return DasTypeUtilsKt.actualizeStoredType(getElementStoredType());
  }
}
