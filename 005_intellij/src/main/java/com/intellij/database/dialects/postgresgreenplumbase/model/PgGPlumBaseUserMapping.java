/*
 * Declares a user mapping's user name and option list as model properties. Each has a meta id
 * converted as a string or a list of strings, and a getter and setter pair.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's UserMapping as its implementation and callers use it.
 */
public interface PgGPlumBaseUserMapping extends BasicModElement {
  BasicMetaPropertyId<List<String>> OPTIONS = BasicMetaPropertyId.create("Options", PropertyConverter.T_LIST_OF_STRING, "property.Options.title");
  BasicMetaPropertyId<String> USER = BasicMetaPropertyId.create("User", PropertyConverter.T_STRING, "property.User.title");
  @NotNull List<String> getOptions();

  /**
   * Unlike setUser, this setter takes no null, so the list read back is never null either.
   */
  void setOptions(@NotNull List<String> options);

  @Nullable String getUser();

  void setUser(@Nullable String user);
}
