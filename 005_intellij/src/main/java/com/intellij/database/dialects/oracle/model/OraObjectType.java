/*
 * Describes an Oracle ObjectType as a module: a major, source-aware schema object with bodies,
 * attributes and routines. It carries Final, Incomplete and Instantiable flags and SuperSchemaName
 * and SuperObjectName strings, each behind a meta property id with a matching converter. Bodies
 * form a singleton family, attributes a positioning naming family and routines a naming family.
 * getSchema returns the OraSchema parent.
 */
package com.intellij.database.dialects.oracle.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;

/**
 * The Oracle model's ObjectType as its implementation and callers use it.
 */
public interface OraObjectType extends OraMajorSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModSourceAware, OraCatalogObject, OraSourceAware, OraModule {
  BasicMetaPropertyId<Boolean> FINAL = BasicMetaPropertyId.create("Final", PropertyConverter.T_BOOLEAN, "property.Final.title");
  BasicMetaPropertyId<Boolean> INCOMPLETE = BasicMetaPropertyId.create("Incomplete", PropertyConverter.T_BOOLEAN, "property.Incomplete.title");
  BasicMetaPropertyId<Boolean> INSTANTIABLE = BasicMetaPropertyId.create("Instantiable", PropertyConverter.T_BOOLEAN, "property.Instantiable.title");
  BasicMetaPropertyId<String> SUPER_OBJECT_NAME = BasicMetaPropertyId.create("SuperObjectName", PropertyConverter.T_STRING, "property.SuperObjectName.title");
  BasicMetaPropertyId<String> SUPER_SCHEMA_NAME = BasicMetaPropertyId.create("SuperSchemaName", PropertyConverter.T_STRING, "property.SuperSchemaName.title");
  boolean isFinal();

  /**
   * The parameter is named value because final is a Java keyword and cannot be used as a name.
   */
  void setFinal(boolean value);

  boolean isIncomplete();

  void setIncomplete(boolean incomplete);

  boolean isInstantiable();

  void setInstantiable(boolean instantiable);

  /**
   * The super names carry no nullability annotation, so callers should not assume either one is
   * set.
   */
  String getSuperObjectName();

  void setSuperObjectName(String superObjectName);

  String getSuperSchemaName();

  void setSuperSchemaName(String superSchemaName);

  @NotNull ModSingletonFamily<? extends OraObjectTypeBody> getBodies();

  @NotNull ModPositioningNamingFamily<? extends OraObjectTypeAttribute> getAttributes();

  @NotNull ModNamingFamily<? extends OraObjectTypeRoutine> getRoutines();

  @Override
  @Nullable OraSchema getParent();

  @Override
  default @Nullable OraSchema getSchema() { return getParent(); }
}
