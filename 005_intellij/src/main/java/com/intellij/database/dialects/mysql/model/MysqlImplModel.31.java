package com.intellij.database.dialects.mysql.model;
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

final class MysqlImplModel extends BaseModel implements MysqlModel {

  static final class ForeignKey extends BaseModel.BaseRegularElement<MysqlForeignKey> implements MysqlForeignKey {
    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      //noinspection ConstantConditions
      return getDelegate().getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // Setters skip equal values so that modifying(true) runs only on a real change; it always
      // runs before the delegate is written.
      if (getOnDelete().equals(onDelete))return;
      // Called before the delegate write, so the element is flagged as changing while its old
      // state is still readable.
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      //noinspection ConstantConditions
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (getOnUpdate().equals(onUpdate))return;
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated)return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      //noinspection ConstantConditions
      return ((MysqlForeignKey)getDelegate()).getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Only an empty-to-empty change counts as no change; any other call marks the key modified,
      // even with an equal non-empty list. A null list throws here before anything is recorded.
      if (refColNames.isEmpty() && getRefColNames().isEmpty())return;
      modifying(true);
      ((MysqlForeignKey)getDelegate()).setRefColNames(refColNames);
    }

    @Override
    public void setRefColNames(String... refColNames) {
      //noinspection ArraysAsListWithZeroOrOneArgument
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    @Nullable
    public BasicModKey getRefKey() {
      // Resolves lazily through the stored reference each time and may return null when the
      // reference does not resolve.
      return BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    @Nullable
    public BasicReference getRefKeyRef() {
      return MysqlGeneratedModelUtil.getRefKeyRef(this);
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable final BasicReference ref) {
      MysqlGeneratedModelUtil.setRefKeyRef(this, ref);
    }

    @Override
    @Nullable
    public MysqlTable getRefTable() {
      return BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    @Nullable
    public BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends MysqlTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable final BasicReference ref) {
      // The reference is simplified before the comparison, so a ref that simplifies to the stored
      // one causes no modification.
      final BasicReference sRef = BasicMetaUtils.simplify(this, REF_TABLE_REF, ref);
      // Objects.equals lets a null ref match a stored null, so clearing an unset table reference
      // is a no-op.
      if (Objects.equals(sRef, getRefTableRef()))return;
      modifying(true);
      getDelegate().setRefTableRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
