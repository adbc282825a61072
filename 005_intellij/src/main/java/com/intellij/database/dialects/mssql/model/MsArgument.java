package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModArgument;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's routine argument as its callers use it.
 */
public interface MsArgument extends BasicModArgument, MsExtendedPropertiesHolder {
  default @Nullable MsRoutine getRoutine() {
    return (MsRoutine)getParent();
  }
}
