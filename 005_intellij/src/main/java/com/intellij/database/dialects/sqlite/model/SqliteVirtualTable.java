/*
 * SqliteCreateVirtualTable reads this interface: it quotes the module's name after using and joins
 * getArguments with commas inside parentheses, so argument text goes out as stored.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A virtual table: its module and the arguments given to the module.
 */
public interface SqliteVirtualTable extends SqliteLikeTable, BasicModTableOrView {
  /**
   * Stored as a list of strings through the shared converter.
   */
  BasicMetaPropertyId<List<String>> ARGUMENTS = BasicMetaPropertyId.create("Arguments", PropertyConverter.T_LIST_OF_STRING, "property.Arguments.title");

  /**
   * The module is a reference; when getModule gives null, the create producer passes null on to
   * name().
   */
  BasicMetaReferenceId<SqliteModule> MODULE_REF = BasicMetaReferenceId.create("Module", SqliteModule.class, "property.Module.title");

  @Override
  @NotNull ModPositioningNamingFamily<? extends SqliteVirtualTableColumn> getColumns();

  /**
   * For example, ["x INT", "y"] is written as (x INT, y).
   */
  @NotNull List<String> getArguments();

  void setArguments(@NotNull List<String> arguments);

  @Nullable BasicReference getModuleRef();

  void setModuleRef(@Nullable BasicReference ref);

  @Nullable BasicReferenceInfo<? extends SqliteModule> getModuleRefInfo();

  @Nullable SqliteModule getModule();

  /**
   * Varargs form of setArguments.
   */
  void setArguments(String... arguments);
}
