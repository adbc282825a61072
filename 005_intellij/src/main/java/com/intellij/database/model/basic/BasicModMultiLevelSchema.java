package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.Nullable;

/**
 * <code>BasicModMultiLevelSchema</code> describes a modifiable schema with multi-level introspection.
 * <p>
 * Implements:
 * <ul>
 * <li>{@link com.intellij.database.model.basic.BasicModSchema}
 * <li>{@link com.intellij.database.model.basic.BasicModMixinMultiLevelSchema}
 * <li>{@link com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea}
 * </ul>
 *
 * @see com.intellij.database.model.basic.BasicModModel
 */
public interface BasicModMultiLevelSchema extends BasicMultiLevelSchema,
                                                  BasicModSchema,
                                                  BasicModMixinMultiLevelSchema,
                                                  BasicModMultiLevelIntrospectableArea {

  /**
   * Meta ID
   *
   * @see BasicModMultiLevelSchema#getAutoIntrospectionLevel()
   */
  BasicMetaPropertyId<Level> AUTO_INTROSPECTION_LEVEL =
    BasicMetaPropertyId.create("AutoIntrospectionLevel", PropertyConverter.T_LEVEL,
                               "property.AutoIntrospectionLevel.title");

  /**
   * Meta ID
   *
   * @see BasicModMultiLevelSchema#getLastIntrospectionLevel()
   */
  BasicMetaPropertyId<Level> LAST_INTROSPECTION_LEVEL =
    BasicMetaPropertyId.create("LastIntrospectionLevel", PropertyConverter.T_LEVEL,
                               "property.LastIntrospectionLevel.title");

  /**
   * Auto-introspection level setter
   *
   * @param value value to set
   */
  void setAutoIntrospectionLevel(@Nullable Level value);

  /**
   * Last introspection level setter
   *
   * @param value value to set
   */
  void setLastIntrospectionLevel(@Nullable Level value);
}
