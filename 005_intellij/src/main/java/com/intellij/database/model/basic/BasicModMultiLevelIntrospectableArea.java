package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.Nullable;

/**
 * Represents a multi-level area, which is an area with multi-level
 * DDL and introspection.
 * <p>
 * Meta stuff:
 * <ul>
 * <li>{@link BasicModMultiLevelIntrospectableArea#EXPLICIT_INTROSPECTION_LEVEL}
 * </ul>
 *
 * @see BasicMultiLevelIntrospectableArea
 */
public interface BasicModMultiLevelIntrospectableArea extends BasicMultiLevelIntrospectableArea,
                                                             BasicModIntrospectableArea {

  /**
   * Meta id for {@link BasicModMultiLevelIntrospectableArea#getExplicitIntrospectionLevel()}
   */
  BasicMetaPropertyId<Level> EXPLICIT_INTROSPECTION_LEVEL =
    BasicMetaPropertyId.create("ExplicitIntrospectionLevel", PropertyConverter.T_LEVEL,
                               "property.ExplicitIntrospectionLevel.title");

  /**
   * Level setter
   *
   * @param value value to set
   */
  void setExplicitIntrospectionLevel(@Nullable Level value);
}
