/*
 * Describes an operator class: whether it is the default, its indexed and key types, and its
 * operator family. These sit on top of the access method and the operator and procedure lists from
 * PgGPlumBaseOperatorAmHolder. Types are stored in stored form through T_DAS_TYPE, and the default
 * methods getInType and getKeyType derive usable types from them on each call. The family is kept
 * as a BasicReference with a nullable resolved getter.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgres.model.PgSchema;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.dialects.postgres.model.PgAccessMethod;
import com.intellij.database.dialects.postgres.model.PgOperatorFamily;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's OperatorClass as its implementation and callers use it.
 */
public interface PgGPlumBaseOperatorClass extends BasicModElement, PgGPlumBaseOperatorAmHolder {
  /**
   * The default flag marks this class as the default one for its access method and input type, in
   * the sense PostgreSQL gives it.
   */
  BasicMetaPropertyId<Boolean> DEFAULT_CLASS = BasicMetaPropertyId.create("DefaultClass", PropertyConverter.T_BOOLEAN, "property.DefaultClass.title");
  BasicMetaPropertyId<DasType> IN_STORED_TYPE = BasicMetaPropertyId.create("InStoredType", PropertyConverter.T_DAS_TYPE, "property.InStoredType.title");
  BasicMetaPropertyId<DasType> KEY_STORED_TYPE = BasicMetaPropertyId.create("KeyStoredType", PropertyConverter.T_DAS_TYPE, "property.KeyStoredType.title");
  BasicMetaReferenceId<PgOperatorFamily> OPERATOR_FAMILY_REF = BasicMetaReferenceId.create("OperatorFamily", PgOperatorFamily.class, "property.OperatorFamily.title");
  boolean isDefaultClass();

  void setDefaultClass(boolean defaultClass);

  DasType getInStoredType();

  void setInStoredType(DasType inStoredType);

  DasType getKeyStoredType();

  void setKeyStoredType(DasType keyStoredType);

  BasicReference getOperatorFamilyRef();

  void setOperatorFamilyRef(BasicReference operatorFamilyRef);

  @Nullable PgOperatorFamily getOperatorFamily();

  /**
   * Redeclares the holder's access-method reference info with the same signature.
   */
  @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo();

  /** The type the class indexes, its stored type actualized. */
  default @NotNull DasType getInType() {
    // The type is computed from the stored property on every call and nothing is cached, so after
    // setInStoredType the next getInType reflects the new value.
    return DasTypeUtilsKt.actualizeStoredType(getInStoredType());
  }

  /** The type the index stores, its stored type actualized. */
  default @NotNull DasType getKeyType() {
    // The key type is derived the same way on every call, from getKeyStoredType.
    return DasTypeUtilsKt.actualizeStoredType(getKeyStoredType());
  }

  @Nullable PgSchema getSchema();
}
