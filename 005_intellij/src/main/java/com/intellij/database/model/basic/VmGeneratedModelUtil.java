/*
 * Stored-type accessors for VmColumn. The getter always returns UNKNOWN, and the setter ignores
 * its value.
 */
package com.intellij.database.model.basic;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;

public class VmGeneratedModelUtil extends GeneratedModelUtil {
  public static DasType getStoredType(VmColumn column) {
    return DasTypeSystemBase.UNKNOWN;
  }

  public static void setStoredType(VmColumn column, DasType value) {
  }
}
