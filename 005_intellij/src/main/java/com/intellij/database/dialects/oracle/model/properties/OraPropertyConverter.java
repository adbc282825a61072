/*
 * Declares text codecs for Oracle-specific enum properties of the database model. Each T_ constant
 * gives BasicMetaType a pair of functions: one turns stored text into an enum value and the other
 * turns the value back into text. Three lookup styles are mixed. Some types use the generic enum
 * import and export from PropertyConverter, tenant category and table organization look up a name
 * or code field, and the tablespace and data file types use the enums' own
 * importValue/exportValue. For any one type, import and export must stay inverses so a value
 * survives a write-then-read round trip.
 */
package com.intellij.database.dialects.oracle.model.properties;

import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;

public interface OraPropertyConverter extends PropertyConverter {
  /**
   * Table organization is read by its code and written back through the export(TableOrganization)
   * overload below, so the stored text is the code field rather than the constant name. The lambda
   * is what selects that overload.
   */
  BasicMetaType.EnumMetaType<TableOrganization> T_TABLE_ORGANIZATION = BasicMetaType.createEnumType(TableOrganization.class, OraPropertyConverter::importTableOrganization,
                                                                        tableOrganization -> export(tableOrganization));
  /**
   * Same pattern for tenant categories, keyed on the name field through byName and
   * export(OraTenantCategory).
   */
  BasicMetaType.EnumMetaType<OraTenantCategory> T_ORA_TENANT_CATEGORY = BasicMetaType.createEnumType(OraTenantCategory.class, OraPropertyConverter::importOraTenantCategory,
                                                                         tenantCategory -> export(tenantCategory));
  /**
   * For this type, and for refresh mode, refresh method, collection kind and member function kind,
   * both directions go through the generic PropertyConverter enum conversion.
   */
  BasicMetaType.EnumMetaType<OraTableType> T_ORA_TABLE_TYPE = BasicMetaType.createEnumType(OraTableType.class, OraPropertyConverter::importOraTableType,
                                                               PropertyConverter::export);
  BasicMetaType.EnumMetaType<OraMatViewRefreshMode> T_ORA_MAT_VIEW_REFRESH_MODE = BasicMetaType.createEnumType(OraMatViewRefreshMode.class,
                                                                                   OraPropertyConverter::importOraMatViewRefreshMode,
                                                                                   PropertyConverter::export);
  BasicMetaType.EnumMetaType<OraMatViewRefreshMethod> T_ORA_MAT_VIEW_REFRESH_METHOD = BasicMetaType.createEnumType(OraMatViewRefreshMethod.class,
                                                                                       OraPropertyConverter::importOraMatViewRefreshMethod,
                                                                                       PropertyConverter::export);
  BasicMetaType.EnumMetaType<OraCollectionTypeKind> T_ORA_COLLECTION_TYPE_KIND = BasicMetaType.createEnumType(OraCollectionTypeKind.class,
                                                                                  OraPropertyConverter::importOraCollectionTypeKind,
                                                                                  PropertyConverter::export);
  /**
   * From here the tablespace and data file types delegate to the enums' own importValue and
   * exportValue, so each text format is defined inside that enum.
   */
  BasicMetaType.EnumMetaType<OraTablespaceContentCategory> T_ORA_TABLESPACE_CONTENT_CATEGORY =
    BasicMetaType.createEnumType(OraTablespaceContentCategory.class, OraTablespaceContentCategory::importValue,
                   OraTablespaceContentCategory::exportValue);
  BasicMetaType.EnumMetaType<OraTablespaceLogging> T_ORA_TABLESPACE_LOGGING =
    BasicMetaType.createEnumType(OraTablespaceLogging.class, OraTablespaceLogging::importValue, OraTablespaceLogging::exportValue);
  BasicMetaType.EnumMetaType<OraTablespaceStatus> T_ORA_TABLESPACE_STATUS =
    BasicMetaType.createEnumType(OraTablespaceStatus.class, OraTablespaceStatus::importValue, OraTablespaceStatus::exportValue);
  BasicMetaType.EnumMetaType<OraDataFileAvailabilityStatus> T_ORA_DATA_FILE_AVAILABILITY_STATUS =
    BasicMetaType.createEnumType(OraDataFileAvailabilityStatus.class, OraDataFileAvailabilityStatus::importValue,
                   OraDataFileAvailabilityStatus::exportValue);
  BasicMetaType.EnumMetaType<OraDataFileOnlineStatus> T_ORA_DATA_FILE_ONLINE_STATUS =
    BasicMetaType.createEnumType(OraDataFileOnlineStatus.class, OraDataFileOnlineStatus::importValue, OraDataFileOnlineStatus::exportValue);
  BasicMetaType.EnumMetaType<OraTypeMemberFunctionKind> T_ORA_TYPE_MEMBER_FUNCTION_KIND = BasicMetaType.createEnumType(OraTypeMemberFunctionKind.class,
                                                                                            OraPropertyConverter::importOraTypeMemberFunctionKind,
                                                                                            PropertyConverter::export);

  /**
   * Resolves a tenant category through its byName lookup; export(OraTenantCategory) writes the
   * same name field back.
   */
  static OraTenantCategory importOraTenantCategory(String text) {return OraTenantCategory.byName(text);}

  /**
   * Looks the text up among the OraTableType constants through PropertyConverter.importEnum; the
   * next four helpers do the same for their own enum classes.
   */
  static OraTableType importOraTableType(String text) { return PropertyConverter.importEnum(OraTableType.class, text); }

  static OraMatViewRefreshMode importOraMatViewRefreshMode(String text) { return PropertyConverter.importEnum(OraMatViewRefreshMode.class, text); }

  static OraMatViewRefreshMethod importOraMatViewRefreshMethod(String text) { return PropertyConverter.importEnum(OraMatViewRefreshMethod.class, text); }

  static OraCollectionTypeKind importOraCollectionTypeKind(String text) { return PropertyConverter.importEnum(OraCollectionTypeKind.class, text); }

  static OraTypeMemberFunctionKind importOraTypeMemberFunctionKind(String text) { return PropertyConverter.importEnum(OraTypeMemberFunctionKind.class, text); }

  /**
   * Reads the organization by its code, the inverse of export(TableOrganization).
   */
  static TableOrganization importTableOrganization(String text) {return TableOrganization.byCode(text);}

  /**
   * This and the next four wrappers only forward to the enum's importValue. The T_ constants call
   * importValue directly, so the wrappers and the constants give the same results.
   */
  static OraTablespaceContentCategory importOraTablespaceContentCategory(String text) {
    return OraTablespaceContentCategory.importValue(text);
  }

  static OraTablespaceLogging importOraTablespaceLogging(String text) {
    return OraTablespaceLogging.importValue(text);
  }

  static OraTablespaceStatus importOraTablespaceStatus(String text) {
    return OraTablespaceStatus.importValue(text);
  }

  static OraDataFileAvailabilityStatus importOraDataFileAvailabilityStatus(String text) {
    return OraDataFileAvailabilityStatus.importValue(text);
  }

  static OraDataFileOnlineStatus importOraDataFileOnlineStatus(String text) {
    return OraDataFileOnlineStatus.importValue(text);
  }

  /**
   * Writes the name field, which is the key importOraTenantCategory looks up.
   */
  static String export(@NotNull OraTenantCategory tenant) {return tenant.name;}

  /**
   * Writes the code field, so that TableOrganization.byCode can read it back.
   */
  static String export(@NotNull TableOrganization org) {return org.code;}

  /**
   * This and the following overloads forward to the enum's exportValue; the argument must not be
   * null.
   */
  static String export(@NotNull OraTablespaceContentCategory cc) {
    return cc.exportValue();
  }

  static String export(@NotNull OraTablespaceLogging lg) {
    return lg.exportValue();
  }

  static String export(@NotNull OraTablespaceStatus st) {
    return st.exportValue();
  }

  static String export(@NotNull OraDataFileAvailabilityStatus st) {
    return st.exportValue();
  }

  static String export(@NotNull OraDataFileOnlineStatus st) {
    return st.exportValue();
  }
}
