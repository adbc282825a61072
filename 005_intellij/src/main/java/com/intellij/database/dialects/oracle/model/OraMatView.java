/*
 * Describes an Oracle MatView as a major schema object that is also a view, a source-aware element
 * and a table-like one. It keeps Modifiable and Prebuilt flags and a refresh method and mode, each
 * behind a meta property id whose converter matches its type; the two enums go through the Oracle
 * converters. It also offers a tablespace with its reference info, families of partitions and
 * triggers, and the OraSchema parent that getSchema returns.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMatView;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMethod;
import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMode;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's MatView as its implementation and callers use it.
 */
public interface OraMatView extends OraMajorSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModSourceAware, BasicModView, BasicMatView, OraCatalogObject, OraLikeTable, OraSourceAware, OraStoredSchemaObject {
  BasicMetaPropertyId<Boolean> MODIFIABLE = BasicMetaPropertyId.create("Modifiable", PropertyConverter.T_BOOLEAN, "property.Modifiable.title");
  BasicMetaPropertyId<Boolean> PREBUILT = BasicMetaPropertyId.create("Prebuilt", PropertyConverter.T_BOOLEAN, "property.Prebuilt.title");
  BasicMetaPropertyId<OraMatViewRefreshMethod> REFRESH_METHOD = BasicMetaPropertyId.create("RefreshMethod", OraPropertyConverter.T_ORA_MAT_VIEW_REFRESH_METHOD, "property.RefreshMethod.title");
  BasicMetaPropertyId<OraMatViewRefreshMode> REFRESH_MODE = BasicMetaPropertyId.create("RefreshMode", OraPropertyConverter.T_ORA_MAT_VIEW_REFRESH_MODE, "property.RefreshMode.title");
  boolean isModifiable();

  void setModifiable(boolean modifiable);

  boolean isPrebuilt();

  void setPrebuilt(boolean prebuilt);

  /**
   * The refresh method and mode getters carry no nullability annotation, unlike getTablespace, so
   * callers should check for null.
   */
  OraMatViewRefreshMethod getRefreshMethod();

  void setRefreshMethod(OraMatViewRefreshMethod refreshMethod);

  OraMatViewRefreshMode getRefreshMode();

  void setRefreshMode(OraMatViewRefreshMode refreshMode);

  @Nullable OraTablespace getTablespace();

  @Nullable BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo();

  @NotNull ModNamingIdentifyingFamily<? extends OraMatViewPartition> getPartitions();

  @NotNull ModNamingIdentifyingFamily<? extends OraMatViewTrigger> getTriggers();

  @Override
  @Nullable OraSchema getParent();

  /**
   * Null when the view has no parent.
   */
  default @Nullable OraSchema getSchema() { return getParent(); }
}
