/*
 * Builds the enum meta types that PostgreSQL model properties use. Each constant pairs an enum
 * class with a static import function, which parses text through PropertyConverter.importEnum, and
 * with PropertyConverter's shared export. Property ids such as PgView.CHECK_OPTION and
 * PgSecurityPolicy.OPERATION_TYPE point at these constants, so a value that is written out is read
 * back by the import method for the same enum.
 */
package com.intellij.database.dialects.postgres.model.properties;

import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * Enum meta types for PostgreSQL's own model properties, stored by constant name.
 */
public interface PgPropertyConverter extends PropertyConverter {
  /**
   * Each type's import reference names the method for its own enum class; pairing a type with
   * another enum's import would parse text into the wrong enum.
   */
  BasicMetaType.EnumMetaType<PgCheckOption> T_PG_CHECK_OPTION =
    BasicMetaType.createEnumType(PgCheckOption.class, PgPropertyConverter::importPgCheckOption, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgDataTypeSubCategory> T_PG_DATA_TYPE_SUB_CATEGORY =
    BasicMetaType.createEnumType(PgDataTypeSubCategory.class, PgPropertyConverter::importPgDataTypeSubCategory, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgIdentityKind> T_PG_IDENTITY_KIND =
    BasicMetaType.createEnumType(PgIdentityKind.class, PgPropertyConverter::importPgIdentityKind, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgRoutineConcurrencyKind> T_PG_ROUTINE_CONCURRENCY_KIND =
    BasicMetaType.createEnumType(PgRoutineConcurrencyKind.class, PgPropertyConverter::importPgRoutineConcurrencyKind, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgSecurityPolicyOperationType> T_PG_SECURITY_POLICY_OPERATION_TYPE =
    BasicMetaType.createEnumType(PgSecurityPolicyOperationType.class, PgPropertyConverter::importPgSecurityPolicyOperationType, PropertyConverter::export);

  /**
   * This thin wrapper gives the method reference a single String parameter; how unknown text is
   * handled is left to importEnum.
   */
  static PgCheckOption importPgCheckOption(String text) {
    return PropertyConverter.importEnum(PgCheckOption.class, text);
  }

  static PgDataTypeSubCategory importPgDataTypeSubCategory(String text) {
    return PropertyConverter.importEnum(PgDataTypeSubCategory.class, text);
  }

  static PgIdentityKind importPgIdentityKind(String text) {
    return PropertyConverter.importEnum(PgIdentityKind.class, text);
  }

  static PgRoutineConcurrencyKind importPgRoutineConcurrencyKind(String text) {
    return PropertyConverter.importEnum(PgRoutineConcurrencyKind.class, text);
  }

  static PgSecurityPolicyOperationType importPgSecurityPolicyOperationType(String text) {
    return PropertyConverter.importEnum(PgSecurityPolicyOperationType.class, text);
  }
}
