/*
 * Defines the meta types that turn MySQL-family property values to and from their stored text. Two
 * enums are parsed by PropertyConverter.importEnum. Object grants are parsed through
 * MysqlObjectGrantController, and role grants are held singly or as a list. The list type reuses
 * the single role-grant type as its element type. It joins exported grants with newlines, which
 * importListOfMysqlRoleGrant splits back line by line.
 */
package com.intellij.database.dialects.mysqlbase.model.properties;

import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Meta types for the model properties that MySQL and MariaDB share: enums stored by constant name, grants as their
 * controller writes them, role grants one a line.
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

  BasicMetaType<Grants<MysqlObjectGrant>> T_GRANTS =
    BasicMetaType.createGrantsType(MysqlBasePropertyConverter::importGrantsMysqlObjectGrant, PropertyConverter::export);
  /**
   * A null role grant exports as null, and importMysqlRoleGrant maps null text back to null, so
   * absence round-trips.
   */
  BasicMetaType<MysqlRoleGrant> T_MYSQL_ROLE_GRANT =
    BasicMetaType.createType(MysqlRoleGrant.class, MysqlBasePropertyConverter::importMysqlRoleGrant, g -> g == null ? null : g.export());
  BasicMetaType<List<MysqlRoleGrant>> T_LIST_OF_MYSQL_ROLE_GRANT = new BasicMetaType.CollectionMetaType<>(
    List.class, T_MYSQL_ROLE_GRANT, MysqlBasePropertyConverter::importListOfMysqlRoleGrant,
    MysqlBasePropertyConverter::exportListOfMysqlRoleGrant);

  static Grants<MysqlObjectGrant> importGrantsMysqlObjectGrant(String text) {
    return new Grants<>(MysqlObjectGrantController.INSTANCE, text);
  }

  static MysqlRoleGrant importMysqlRoleGrant(String text) {
    return text == null ? null : new MysqlRoleGrant(text);
  }

  static List<MysqlRoleGrant> importListOfMysqlRoleGrant(String text) {
    List<MysqlRoleGrant> grants = new ArrayList<>();
    // Each line becomes one grant; a line without '|' yields a grant whose role is the whole line
    // and whose admin option is false.
    for (String line : StringUtil.splitByLines(text)) {
      grants.add(new MysqlRoleGrant(line));
    }
    return grants;
  }

  static String exportListOfMysqlRoleGrant(List<MysqlRoleGrant> grants) {
    // Example: grants (r1, admin) and (r2, no admin) export as "true|r1", a newline, then
    // "false|r2".
    return StringUtil.join(JBIterable.from(grants).map(MysqlRoleGrant::export), "\n");
  }
}
