package com.intellij.database.dialects.mysqlbase.model.properties;

import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * Enum meta types for the model properties that MySQL and MariaDB share, stored by constant name.
 */
public interface MysqlBasePropertyConverter extends PropertyConverter {
  BasicMetaType.EnumMetaType<MysqlEventStatus> T_MYSQL_EVENT_STATUS =
    BasicMetaType.createEnumType(MysqlEventStatus.class, MysqlBasePropertyConverter::importMysqlEventStatus, PropertyConverter::export);
  BasicMetaType.EnumMetaType<MysqlSslType> T_MYSQL_SSL_TYPE =
    BasicMetaType.createEnumType(MysqlSslType.class, MysqlBasePropertyConverter::importMysqlSslType, PropertyConverter::export);

  static MysqlEventStatus importMysqlEventStatus(String text) {
    return PropertyConverter.importEnum(MysqlEventStatus.class, text);
  }

  static MysqlSslType importMysqlSslType(String text) {
    return PropertyConverter.importEnum(MysqlSslType.class, text);
  }
}
