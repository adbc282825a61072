/*
 * A lightweight model element that holds a mutable delegate and the meta object that created it.
 * It answers name queries through the meta object's NAME property and returns fixed values for
 * ordering, identity, surrogate and auto-created checks. Its own property export and import
 * methods throw.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WrapperElementImpl<D> extends BaseModel.LightBaseElement implements WrapperElement<D> {
  /**
   * Holds only what setStoredHashCode last stored; nothing in this class computes it.
   */
  private int myStoredHashCode;
  private final @NotNull BasicMetaObject<WrapperElement<D>> myMeta;
  private D myDelegate;

  public WrapperElementImpl(final @NotNull BasicMetaObject<WrapperElement<D>> meta, D delegate) {
    myMeta = meta;
    myDelegate = delegate;
  }

  @Override
  public @NotNull String getName() {
    // When the meta object registers a NAME property, the name is read from the delegate through
    // it; without one, the name is the empty string.
    BasicMetaProperty<WrapperElement<D>, String> nameProp = myMeta.getObjectProperty(BasicModNamedElement.NAME);
    return nameProp == null ? "" : nameProp.get(this);
  }

  @Override
  protected void setStoredHashCode(int hashCode) {
    myStoredHashCode = hashCode;
  }

  @Override
  public int getDisplayOrder(@NotNull BasicElement other) {
    return 0;
  }

  @Override
  public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
    return "";
  }

  @Override
  public D getDelegate() {
    return myDelegate;
  }

  @Override
  public void setDelegate(D delegate) {
    myDelegate = delegate;
  }

  @Override
  public @NotNull BasicMetaObject<WrapperElement<D>> getMetaObject() {
    BasicMetaObject myMeta = this.myMeta;
    return myMeta;
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    throw new UnsupportedOperationException("Do not call");
  }

  @Override
  public boolean isElementSurrogate() {
    return false;
  }

  @Override
  public boolean isAutoCreated() {
    return false;
  }

  @Override
  public @Nullable String getRealName() {
    return getNaturalName();
  }

  @Override
  public @Nullable String getNaturalName() {
    // An empty name becomes null, so a wrapper without a NAME property has neither a natural name
    // nor a real name.
    return StringUtil.nullize(getName());
  }

  @Override
  public int getStoredHashCode() {
    return myStoredHashCode;
  }

  @Override
  public void importProperties(@NotNull NameValueGetter<String> properties) {
    // Meta objects built by WrapperElementFactory.createObject import properties through
    // BasicModMixinElement::importProperties instead of this method.
    throw new UnsupportedOperationException("Do not call");
  }

  @Override
  public @NotNull String getDisplayName() {
    return getName();
  }
}
