// Stand-in for the PostgreSQL driver side's JdbcHelper: the types whose values compare with the "same as" operator `~=`, as they have no plain equality.
package com.intellij.database.remote.jdbc.helpers;

import java.util.Locale;
import java.util.Set;

public class PgBaseJdbcHelper extends JdbcHelper {
  /** PostgreSQL's geometric types with the `~=` operator: point and polygon have no `=`, and box's and circle's `=` compares areas. */
  private static final Set<String> SAME_AS_TYPES = Set.of("point", "box", "polygon", "circle");

  public static boolean isCustomOperatorType(String typeName) {
    return typeName != null && SAME_AS_TYPES.contains(typeName.toLowerCase(Locale.ROOT));
  }
}
