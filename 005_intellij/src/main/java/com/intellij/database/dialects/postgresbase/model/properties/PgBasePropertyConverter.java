package com.intellij.database.dialects.postgresbase.model.properties;

import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * Enum meta types for the model properties that PostgreSQL and its kin share, stored by constant name.
 */
public interface PgBasePropertyConverter extends PropertyConverter {
  BasicMetaType.EnumMetaType<PgCastContext> T_PG_CAST_CONTEXT =
    BasicMetaType.createEnumType(PgCastContext.class, PgBasePropertyConverter::importPgCastContext, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgCastMethod> T_PG_CAST_METHOD =
    BasicMetaType.createEnumType(PgCastMethod.class, PgBasePropertyConverter::importPgCastMethod, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgDataTypeSubKind> T_PG_DATA_TYPE_SUB_KIND =
    BasicMetaType.createEnumType(PgDataTypeSubKind.class, PgBasePropertyConverter::importPgDataTypeSubKind, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgDateInputStyle> T_PG_DATE_INPUT_STYLE =
    BasicMetaType.createEnumType(PgDateInputStyle.class, PgBasePropertyConverter::importPgDateInputStyle, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgOperatorKind> T_PG_OPERATOR_KIND =
    BasicMetaType.createEnumType(PgOperatorKind.class, PgBasePropertyConverter::importPgOperatorKind, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgRoutineKind> T_PG_ROUTINE_KIND =
    BasicMetaType.createEnumType(PgRoutineKind.class, PgBasePropertyConverter::importPgRoutineKind, PropertyConverter::export);
  BasicMetaType.EnumMetaType<PgVolatilityKind> T_PG_VOLATILITY_KIND =
    BasicMetaType.createEnumType(PgVolatilityKind.class, PgBasePropertyConverter::importPgVolatilityKind, PropertyConverter::export);

  static PgCastContext importPgCastContext(String text) {
    return PropertyConverter.importEnum(PgCastContext.class, text);
  }

  static PgCastMethod importPgCastMethod(String text) {
    return PropertyConverter.importEnum(PgCastMethod.class, text);
  }

  static PgDataTypeSubKind importPgDataTypeSubKind(String text) {
    return PropertyConverter.importEnum(PgDataTypeSubKind.class, text);
  }

  static PgDateInputStyle importPgDateInputStyle(String text) {
    return PropertyConverter.importEnum(PgDateInputStyle.class, text);
  }

  static PgOperatorKind importPgOperatorKind(String text) {
    return PropertyConverter.importEnum(PgOperatorKind.class, text);
  }

  static PgRoutineKind importPgRoutineKind(String text) {
    return PropertyConverter.importEnum(PgRoutineKind.class, text);
  }

  static PgVolatilityKind importPgVolatilityKind(String text) {
    return PropertyConverter.importEnum(PgVolatilityKind.class, text);
  }
}
