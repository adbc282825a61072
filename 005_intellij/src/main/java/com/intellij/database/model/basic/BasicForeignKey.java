package com.intellij.database.model.basic;

import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A foreign key: its columns refer to a key of another table.
 */
public interface BasicForeignKey extends BasicConstraint, BasicMixinForeignKey {
  @Nullable BasicReference getRefTableRef();

  @Nullable BasicReference getRefKeyRef();

  /** The referenced table with the reference it is found by. */
  @NotNull BasicReferenceInfo<? extends BasicTable> getRefTableRefInfo();

  @NotNull List<String> getRefColNames();

  @NotNull CascadeRule getOnUpdate();

  @NotNull CascadeRule getOnDelete();

  @Nullable BasicTable getRefTable();

  @Nullable BasicKey getRefKey();

  /** The referenced key with the reference it is found by. */
  @NotNull BasicReferenceInfo<? extends BasicKey> getRefKeyRefInfo();
}
