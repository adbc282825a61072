package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import java.time.Instant;

import org.jetbrains.annotations.Nullable;

/**
 * <code>BasicModSchema</code> describes a modifiable schema in a database.
 * <p>
 * Implements:
 * <ul>
 * <li>{@link com.intellij.database.model.basic.BasicModMixinSchema}
 * <li>{@link com.intellij.database.model.basic.BasicModMateNamespace}
 * </ul>
 *
 * @see BasicModMultiLevelSchema
 */
public interface BasicModSchema extends BasicSchema, BasicModMateNamespace, BasicModMixinSchema {

  /**
   * Meta ID for the property {@link com.intellij.database.model.basic.BasicModSchema#getLastIntrospectionVersion()}.
   */
  BasicMetaPropertyId<Integer> LAST_INTROSPECTION_VERSION =
    BasicMetaPropertyId.create("LastIntrospectionVersion", PropertyConverter.T_INT,
                               "property.LastIntrospectionVersion.title");

  /**
   * Meta ID for the property {@link com.intellij.database.model.basic.BasicModSchema#getLastIntrospectionLocalTimestamp()}.
   */
  BasicMetaPropertyId<Instant> LAST_INTROSPECTION_LOCAL_TIMESTAMP =
    BasicMetaPropertyId.create("LastIntrospectionLocalTimestamp", PropertyConverter.T_INSTANT,
                               "property.LastIntrospectionLocalTimestamp.title");

  /**
   * Sets {@link com.intellij.database.model.basic.BasicModSchema#getLastIntrospectionVersion()}
   *
   * @param value value to set
   */
  void setLastIntrospectionVersion(int value);

  /**
   * Sets {@link com.intellij.database.model.basic.BasicModSchema#getLastIntrospectionLocalTimestamp()}
   *
   * @param value value to set
   */
  void setLastIntrospectionLocalTimestamp(@Nullable Instant value);
}
