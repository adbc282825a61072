/*
 * Builds the meta types that convert PostgreSQL-family model properties between values and their
 * stored text. Each enum type pairs its class with a static import method that delegates to
 * PropertyConverter.importEnum, and with the shared export. Grants are parsed by a Grants built on
 * PgObjectGrantController, and the time-zone map is read and written by the two helpers at the
 * end.
 */
package com.intellij.database.dialects.postgresbase.model.properties;

import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOpKt;
import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Meta types for the model properties that PostgreSQL and its kin share: enums stored by constant name, grants as
 * their controller writes them, time zones one a line as name and daylight-saving flag.
 */
public interface PgBasePropertyConverter extends PropertyConverter {
  /**
   * Each import method below exists so that the enum type can take it as a method reference; all
   * of them share PropertyConverter::export for the way back.
   */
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

  BasicMetaType<Grants<PgObjectGrant>> T_GRANTS =
    BasicMetaType.createGrantsType(PgBasePropertyConverter::importGrantsPgObjectGrant, PropertyConverter::export);
  /**
   * A single zone is read from its flag text alone: Boolean.parseBoolean yields true only for
   * "true" in any letter case, so any other text, including null, gives false.
   */
  BasicMetaType<PgTimeZone> T_PG_TIME_ZONE =
    BasicMetaType.createType(PgTimeZone.class, s -> new PgTimeZone(Boolean.parseBoolean(s)), String::valueOf);
  /**
   * The map type combines T_STRING for names and T_PG_TIME_ZONE for values with the whole-text
   * import and export below.
   */
  BasicMetaType.MapMetaType<String, PgTimeZone> T_MAP = new BasicMetaType.MapMetaType<>(
    T_STRING, T_PG_TIME_ZONE, PgBasePropertyConverter::importMapOfStringPgTimeZone, PgBasePropertyConverter::exportMapOfStringPgTimeZone);

  static Grants<PgObjectGrant> importGrantsPgObjectGrant(String text) {
    return new Grants<>(PgObjectGrantController.INSTANCE, text);
  }

  static Map<String, PgTimeZone> importMapOfStringPgTimeZone(String text) {
    // A LinkedHashMap keeps the lines' order, so exporting what was imported writes the entries
    // back in the same order; a repeated name keeps its last flag.
    Map<String, PgTimeZone> map = new LinkedHashMap<>();
    for (String line : StringUtil.splitByLines(text)) {
      // Export writes the boolean after the bar, and a boolean's text holds no bar, so the last
      // bar is the separator: for "UTC|true" the key is "UTC" and the flag true. A line with no
      // bar gives -1, and substring then throws.
      int bar = line.lastIndexOf('|');
      map.put(PgAmOpKt.unescapeAm(line.substring(0, bar)), new PgTimeZone(Boolean.parseBoolean(line.substring(bar + 1))));
    }
    return map;
  }

  static String exportMapOfStringPgTimeZone(Map<String, PgTimeZone> map) {
    // Entries are joined with a newline and no trailing one, each written as the escaped name, a
    // bar and isDst's text.
    return StringUtil.join(map.entrySet(), e -> PgAmOpKt.escapeAm(e.getKey()) + "|" + e.getValue().isDst, "\n");
  }
}
