package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

/**
 * A model of a database reached through plain JDBC metadata.
 */
public interface GenericModel extends BasicModModel {
  @Override
  @NotNull GenericRoot getRoot();
}
