package com.intellij.database.dialects.oracle;

import com.intellij.database.dialects.oracle.model.OraBody;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

/**
 * Oracle's rules on its objects, as the SQL dialect asks them.
 */
public final class OraDbSqlUtils {
  private OraDbSqlUtils() {
  }

  /**
   * Whether the object is a routine of a package or type body (its implementation, not its declaration in the package
   * or type); with nested, also a routine declared inside such a routine.
   */
  public static boolean isBodyRoutine(@NotNull DasObject object, boolean nested) {
    if (object.getKind() != ObjectKind.ROUTINE) return false;
    DasObject parent = object.getDasParent();
    while (nested && parent != null && parent.getKind() == ObjectKind.ROUTINE) {
      parent = parent.getDasParent();
    }
    return parent instanceof OraBody;
  }
}
