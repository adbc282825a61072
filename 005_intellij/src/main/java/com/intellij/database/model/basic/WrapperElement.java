/*
 * Data object that wraps a delegate of type D, with a meta object typed to the wrapper itself.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaObject;

import org.jetbrains.annotations.NotNull;

public interface WrapperElement<D> extends BasicDataObject {
  D getDelegate();

  void setDelegate(D value);

  @NotNull
  @Override
  BasicMetaObject<WrapperElement<D>> getMetaObject();
}
