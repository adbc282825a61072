/*
 * Lets the target of a foreign key be edited. The referenced table and key are stored as
 * BasicReference values under reference ids, while the referenced column names and the update and
 * delete cascade rules are plain properties. The getters narrow the referenced table and key to
 * their modifiable types. The RefInfo getters pair each target with the reference it is found by,
 * narrowed in the same way.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModForeignKey extends BasicForeignKey, BasicModConstraint {
  /**
   * Reference ids hold BasicReference values, and the class argument records the type the
   * reference points to, here a table.
   */
  BasicMetaReferenceId<BasicTable> REF_TABLE_REF = BasicMetaReferenceId.create("RefTable", BasicTable.class, "property.RefTable.title");

  BasicMetaReferenceId<BasicKey> REF_KEY_REF = BasicMetaReferenceId.create("RefKey", BasicKey.class, "property.RefKey.title");

  BasicMetaPropertyId<List<String>> REF_COL_NAMES = BasicMetaPropertyId.create("RefColNames", PropertyConverter.T_LIST_OF_STRING, "property.RefColNames.title");

  BasicMetaPropertyId<CascadeRule> ON_UPDATE = BasicMetaPropertyId.create("OnUpdate", PropertyConverter.T_CASCADE_RULE, "property.OnUpdate.title");

  BasicMetaPropertyId<CascadeRule> ON_DELETE = BasicMetaPropertyId.create("OnDelete", PropertyConverter.T_CASCADE_RULE, "property.OnDelete.title");

  void setRefTableRef(@Nullable BasicReference value);

  void setRefKeyRef(@Nullable BasicReference value);

  /**
   * Writes REF_COL_NAMES; the varargs overload below sets the same property.
   */
  void setRefColNames(@Nullable List<String> value);

  void setRefColNames(String... value);

  void setOnUpdate(@NotNull CascadeRule value);

  void setOnDelete(@NotNull CascadeRule value);

  @Override
  @Nullable BasicModTable getRefTable();

  @Override
  @Nullable BasicModKey getRefKey();

  @NotNull BasicReferenceInfo<? extends BasicModTable> getRefTableRefInfo();

  @NotNull BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo();
}
