package com.intellij.database.dialects.maria.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.util.ObjectNamePart;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Setters compare with the current value and return early, so modifying(true) is called only for
   * real changes and always before the delegate is written.
   */
  static final class ForeignKey extends BaseRegularElement<MariaForeignKey> implements MariaForeignKey {

    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      // The old name part is captured before the flag changes, so handleRename sees the name as it
      // was.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      CascadeRule onDelete = getDelegate().getOnDelete();
      return onDelete;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (getOnDelete().equals(onDelete)) return;
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      CascadeRule onUpdate = getDelegate().getOnUpdate();
      return onUpdate;
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      List<String> refColNames = getDelegate().getRefColNames();
      return refColNames;
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // This only skips when both lists are empty. A non-empty list equal to the current one is
      // still written and still counts as a modification.
      if (refColNames.isEmpty() && getRefColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setRefColNames(refColNames);
    }

    @Override
    public void setRefColNames(String... values) {
      // Arrays.asList gives a fixed-size list backed by the given array.
      setRefColNames(Arrays.asList(values));
    }

    @Override
    public @Nullable BasicModKey getRefKey() {
      // The key is resolved from the stored reference on every call, and nothing is cached here.
      return (BasicModKey)BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public @Nullable BasicReference getRefKeyRef() {
      return MariaGeneratedModelUtil.getRefKeyRef(this);
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference newRef) {
      MariaGeneratedModelUtil.setRefKeyRef(this, newRef);
    }

    @Override
    public @Nullable MariaTable getRefTable() {
      return (MariaTable)BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public @Nullable BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MariaTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference newRef) {
      // The reference is simplified before the comparison, so a reference that simplifies to the
      // stored one is a no-op. Only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, REF_TABLE_REF, newRef);
      if (Objects.equals(sRef, getRefTableRef())) return;
      modifying(true);
      getDelegate().setRefTableRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
