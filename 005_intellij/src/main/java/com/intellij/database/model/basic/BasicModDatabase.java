/*
 * Describes a modifiable database whose schemas form a modifiable naming family, with a boolean
 * property for whether connections are allowed.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;

public interface BasicModDatabase extends BasicDatabase, BasicModMixinDatabase, BasicModNamespace {
  /**
   * Property id pairing the stored name "AllowConnections" with a boolean converter and a title
   * key.
   */
  BasicMetaPropertyId<Boolean> ALLOW_CONNECTIONS = BasicMetaPropertyId.create("AllowConnections", PropertyConverter.T_BOOLEAN, "property.AllowConnections.title");

  @Override
  @NotNull
  ModNamingFamily<@NotNull ? extends BasicModSchema> getSchemas();

  void setAllowConnections(boolean allow);
}
