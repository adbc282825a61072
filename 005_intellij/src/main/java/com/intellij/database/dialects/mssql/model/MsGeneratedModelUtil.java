package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.GeneratedModelUtil;
import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's shared accessors, and the alias type a type names.
 */
public final class MsGeneratedModelUtil extends GeneratedModelUtil {
  private MsGeneratedModelUtil() {
  }

  /**
   * The alias type of the schema that the type names, or null when the schema has none of that name.
   */
  public static @Nullable MsAliasType resolveType(@NotNull DasType type, @Nullable BasicSchema schema) {
    return schema instanceof MsSchema ? ((MsSchema)schema).getAliasTypes().get(type.toDataType().typeName) : null;
  }
}
