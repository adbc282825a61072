/*
 * A function holds its arguments in order plus two stored properties, a function type that is
 * never null and a variadic flag, each bound to a meta property id.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.dialects.sqlite.model.properties.SqliteFunctionType;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function of the connection, as pragma function_list reports it.
 */
public interface SqliteRoutine extends BasicModRoutine, SqliteModElement {
  /**
   * Read and written through SqlitePropertyConverter, which maps the type by constant name.
   */
  BasicMetaPropertyId<SqliteFunctionType> FUNCTION_TYPE = BasicMetaPropertyId.create("FunctionType", SqlitePropertyConverter.T_SQLITE_FUNCTION_TYPE, "property.FunctionType.title");

  /**
   * Uses the shared boolean converter.
   */
  BasicMetaPropertyId<Boolean> VARIADIC = BasicMetaPropertyId.create("Variadic", PropertyConverter.T_BOOLEAN, "property.Variadic.title");

  /**
   * A positioning family, so arguments keep their order as well as their names.
   */
  @NotNull ModPositioningNamingFamily<? extends SqliteArgument> getArguments();

  @NotNull SqliteFunctionType getFunctionType();

  void setFunctionType(@NotNull SqliteFunctionType functionType);

  boolean isVariadic();

  void setVariadic(boolean variadic);

  @Override
  @Nullable SqliteRoot getParent();

  /**
   * Functions belong to the root, not to a schema.
   */
  default @Nullable SqliteRoot getRoot() { return getParent(); }
}
