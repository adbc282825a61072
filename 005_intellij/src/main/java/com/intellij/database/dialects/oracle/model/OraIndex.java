/*
 * Describes an Oracle index with a Bitmap flag, an Indextype reference, its partitions, a
 * tablespace and the catalog timestamps. The indextype is held as a BasicReference through
 * getIndextypeRef and setIndextypeRef, alongside getIndextype and getIndextypeRefInfo. getTable
 * narrows the inherited like-table to an OraTable, and getSchema is redeclared to return an
 * OraSchema.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Index as its implementation and callers use it.
 */
public interface OraIndex extends BasicModIdentifiedElement, BasicModIndex, OraCatalogObject, OraStoredSchemaObject {
  BasicMetaPropertyId<Boolean> BITMAP = BasicMetaPropertyId.create("Bitmap", PropertyConverter.T_BOOLEAN, "property.Bitmap.title");
  /**
   * Typed to BasicModElement and not to an Oracle class, so the referenced indextype is read as a
   * plain model element.
   */
  BasicMetaReferenceId<BasicModElement> INDEXTYPE_REF = BasicMetaReferenceId.create("Indextype", BasicModElement.class, "property.Indextype.title");
  boolean isBitmap();

  void setBitmap(boolean bitmap);

  BasicReference getIndextypeRef();

  void setIndextypeRef(BasicReference indextypeRef);

  @NotNull ModNamingIdentifyingFamily<? extends OraIndexPartition> getPartitions();

  BasicModElement getIndextype();

  @Nullable BasicReferenceInfo<? extends BasicModElement> getIndextypeRefInfo();

  OraTablespace getTablespace();

  @Nullable BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo();

  @Override
  default @Nullable OraTable getTable() {
    // Null when the like-table is missing or is not an OraTable.
    return ObjectUtils.tryCast(getLikeTable(), OraTable.class);
  }

  @Override
  @Nullable OraSchema getSchema();
}
