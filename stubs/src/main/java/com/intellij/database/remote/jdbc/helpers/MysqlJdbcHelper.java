// Stand-in for the MySQL and MariaDB driver side's JdbcHelper: their drivers report a column's type modifiers in its name (`INT UNSIGNED ZEROFILL`), which a type keeps after its size (`INT(10) UNSIGNED ZEROFILL`).
package com.intellij.database.remote.jdbc.helpers;

import java.util.Locale;

public class MysqlJdbcHelper extends JdbcHelper {
  private static final String[] MODIFIERS = {" UNSIGNED", " ZEROFILL"};

  /** Moves the modifiers that end the type's name to its suffix. */
  @Override
  public void adjustType(Type type) {
    String name = type.typeName;
    if (name == null) return;
    int end = name.length();
    for (boolean found = true; found; ) {
      found = false;
      for (String modifier : MODIFIERS) {
        if (name.substring(0, end).toUpperCase(Locale.ROOT).endsWith(modifier)) {
          end -= modifier.length();
          found = true;
        }
      }
    }
    if (end == name.length()) return;
    String suffix = name.substring(end).trim();
    type.typeName = name.substring(0, end);
    type.typeSuffix = type.typeSuffix == null || type.typeSuffix.isEmpty() ? suffix : suffix + " " + type.typeSuffix;
  }
}
