package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;

/**
 * Modifiable table or view.
 * <p>
 * Meta stuff:
 * <ul>
 * <li>{@link BasicModTableOrView#SYSTEM}
 * <li>{@link BasicModTableOrView#TEMPORARY}
 * </ul>
 *
 * @see BasicModSchema
 */
public interface BasicModTableOrView extends BasicTableOrView, BasicModLikeTable, BasicModMajorSchemaObject {

  /**
   * Meta id for {@link BasicModTableOrView#isSystem()}
   */
  BasicMetaPropertyId<Boolean> SYSTEM = BasicMetaPropertyId.create("System", PropertyConverter.T_BOOLEAN, "property.System.title");

  /**
   * Meta id for {@link BasicModTableOrView#isTemporary()}
   */
  BasicMetaPropertyId<Boolean> TEMPORARY = BasicMetaPropertyId.create("Temporary", PropertyConverter.T_BOOLEAN, "property.Temporary.title");

  /**
   * {@inheritDoc}
   */
  @Override
  @NotNull
  ModPositioningNamingFamily<@NotNull ? extends BasicModTableOrViewColumn> getColumns();

  /**
   * {@inheritDoc}
   */
  @Override
  @NotNull
  ModFamily<@NotNull ? extends BasicModIndex> getIndices();

  /**
   * {@inheritDoc}
   */
  @Override
  @NotNull
  ModNamingFamily<@NotNull ? extends BasicModKey> getKeys();

  /**
   * {@inheritDoc}
   */
  @Override
  @NotNull
  ModNamingFamily<@NotNull ? extends BasicModForeignKey> getForeignKeys();

  /**
   * {@inheritDoc}
   */
  @Override
  @NotNull
  ModNamingFamily<@NotNull ? extends BasicModCheck> getChecks();


  /**
   * Sets {@link BasicModTableOrView#isSystem()}
   *
   * @param value value to set
   */
  void setSystem(boolean value);

  /**
   * Sets {@link BasicModTableOrView#isTemporary()}
   *
   * @param value value to set
   */
  void setTemporary(boolean value);
}
