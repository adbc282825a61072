/*
 * Describes a routine declared inside an Oracle object type, on top of the general routine and
 * inner-routine contracts. It adds three boolean flags and a member kind. Each setting has a
 * BasicMetaPropertyId naming it, its converter and its title key, paired with a getter and setter.
 * The parent is narrowed to OraObjectType, which getObjectType returns as is.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTypeMemberFunctionKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's ObjectTypeRoutine as its implementation and callers use it.
 */
public interface OraObjectTypeRoutine extends OraRoutine, OraInnerRoutine {
  /**
   * Each id binds a setting's name to the converter that reads and writes its value and to the
   * message key of its display title. The getter and setter pairs below hold the values these ids
   * describe.
   */
  BasicMetaPropertyId<Boolean> FINAL = BasicMetaPropertyId.create("Final", PropertyConverter.T_BOOLEAN, "property.Final.title");
  BasicMetaPropertyId<Boolean> INSTANTIABLE = BasicMetaPropertyId.create("Instantiable", PropertyConverter.T_BOOLEAN, "property.Instantiable.title");
  /**
   * Unlike the boolean flags, this id uses the Oracle-specific converter, so the setting is typed
   * as OraTypeMemberFunctionKind.
   */
  BasicMetaPropertyId<OraTypeMemberFunctionKind> MEMBER_KIND = BasicMetaPropertyId.create("MemberKind", OraPropertyConverter.T_ORA_TYPE_MEMBER_FUNCTION_KIND, "property.MemberKind.title");
  BasicMetaPropertyId<Boolean> OVERRIDING = BasicMetaPropertyId.create("Overriding", PropertyConverter.T_BOOLEAN, "property.Overriding.title");
  boolean isFinal();

  void setFinal(boolean value);

  boolean isInstantiable();

  void setInstantiable(boolean instantiable);

  OraTypeMemberFunctionKind getMemberKind();

  void setMemberKind(OraTypeMemberFunctionKind memberKind);

  boolean isOverriding();

  void setOverriding(boolean overriding);

  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraObjectType getParent();

  default @Nullable OraObjectType getObjectType() { return getParent(); }
}
