/*
 * Builds the meta types through which the SQL Server model imports and exports its enum-valued
 * properties and its grants. Each type pairs an import function defined here with the shared
 * PropertyConverter.export. The enum imports hand their enum class to
 * PropertyConverter.importEnum, and the grants import wraps the text in a Grants tied to
 * MsObjectGrantController. As interface fields these constants are static and final, built once
 * when the interface is initialized.
 */
package com.intellij.database.dialects.mssql.model.properties;

import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * Enum meta types for the SQL Server model's properties, stored by constant name.
 */
public interface MsPropertyConverter extends PropertyConverter {
  BasicMetaType.EnumMetaType<MsServerPrincipalType> T_MS_SERVER_PRINCIPAL_TYPE =
    BasicMetaType.createEnumType(MsServerPrincipalType.class, MsPropertyConverter::importMsServerPrincipalType, PropertyConverter::export);
  BasicMetaType.EnumMetaType<MsDatabasePrincipalType> T_MS_DATABASE_PRINCIPAL_TYPE =
    BasicMetaType.createEnumType(MsDatabasePrincipalType.class, MsPropertyConverter::importMsDatabasePrincipalType, PropertyConverter::export);
  BasicMetaType.EnumMetaType<MsRoutineType> T_MS_ROUTINE_TYPE =
    BasicMetaType.createEnumType(MsRoutineType.class, MsPropertyConverter::importMsRoutineType, PropertyConverter::export);
  BasicMetaType.EnumMetaType<MsDataSpaceKind> T_MS_DATA_SPACE_KIND =
    BasicMetaType.createEnumType(MsDataSpaceKind.class, MsPropertyConverter::importMsDataSpaceKind, PropertyConverter::export);
  BasicMetaType.EnumMetaType<MsSecurityPredicateType> T_MS_SECURITY_PREDICATE_TYPE =
    BasicMetaType.createEnumType(MsSecurityPredicateType.class, MsPropertyConverter::importMsSecurityPredicateType, PropertyConverter::export);
  BasicMetaType.EnumMetaType<MsSecurityPredicateOperation> T_MS_SECURITY_PREDICATE_OPERATION =
    BasicMetaType.createEnumType(MsSecurityPredicateOperation.class, MsPropertyConverter::importMsSecurityPredicateOperation, PropertyConverter::export);

  /**
   * Grants use createGrantsType instead of createEnumType, with the same export as the enums.
   */
  BasicMetaType<Grants<MsObjectGrant>> T_GRANTS =
    BasicMetaType.createGrantsType(MsPropertyConverter::importGrantsMsObjectGrant, PropertyConverter::export);

  /**
   * MsObjectGrantController is a Kotlin object, so Java reaches its single instance through
   * INSTANCE; the Grants built here carries it with the text.
   */
  static Grants<MsObjectGrant> importGrantsMsObjectGrant(String text) {
    return new Grants<>(MsObjectGrantController.INSTANCE, text);
  }

  /**
   * These importers are the method references used by the types above; each differs only in the
   * enum class it passes to importEnum.
   */
  static MsServerPrincipalType importMsServerPrincipalType(String text) {
    return PropertyConverter.importEnum(MsServerPrincipalType.class, text);
  }

  static MsDatabasePrincipalType importMsDatabasePrincipalType(String text) {
    return PropertyConverter.importEnum(MsDatabasePrincipalType.class, text);
  }

  static MsRoutineType importMsRoutineType(String text) {
    return PropertyConverter.importEnum(MsRoutineType.class, text);
  }

  static MsDataSpaceKind importMsDataSpaceKind(String text) {
    return PropertyConverter.importEnum(MsDataSpaceKind.class, text);
  }

  static MsSecurityPredicateType importMsSecurityPredicateType(String text) {
    return PropertyConverter.importEnum(MsSecurityPredicateType.class, text);
  }

  static MsSecurityPredicateOperation importMsSecurityPredicateOperation(String text) {
    return PropertyConverter.importEnum(MsSecurityPredicateOperation.class, text);
  }
}
