package com.intellij.database.dialects.oracle.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.util.ObjectNamePart;
import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Oracle foreign key element. Every setter returns early when the value is unchanged, so
   * modifying(true) is signalled only for a real change, and always before the delegate is
   * written.
   */
  static final class ForeignKey extends BaseModel.BaseRegularElement<OraForeignKey> implements OraForeignKey {

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // the id index is keyed by object id, so re-register under the new one
      Root database = (Root)getDatabase();
      // This must run before the delegate is updated. getObjectId() still returns the old id here,
      // so the old index entry is the one removed. Doing it after setObjectId would look up the
      // new id and leave the stale entry registered.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // getObjectId() now reads the new id from the delegate, so the element is indexed under its
      // new key.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (getOnDelete().equals(onDelete)) return;
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull String getName() {
      String nameImpl = getNameImpl();
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate write, so handleRename gets the name
      // this key was known by. Computing it afterwards would pass the new name.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is handled as a rename, just as in
      // setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting is also part of the name part, so this follows the same capture-then-rename
      // order.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      CascadeRule onDelete = getDelegate().getOnDelete();
      return onDelete;
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public @Nullable OraKey getRefKey() {
      return (OraKey)BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public @Nullable BasicReference getRefKeyRef() {
      return getDelegate().getRefKeyRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison. A reference written differently that
      // simplifies to the stored one counts as no change and is not marked as a modification. A
      // null reference clears it.
      BasicReference sRef = BasicMetaUtils.simplify(this, REF_KEY_REF, ref);
      if (Objects.equals(sRef, getRefKeyRef())) return;
      modifying(true);
      getDelegate().setRefKeyRef(sRef);
    }

    @Override
    public @Nullable OraTable getRefTable() {
      return (OraTable)BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public @Nullable BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, REF_TABLE_REF, ref);
      if (Objects.equals(sRef, getRefTableRef())) return;
      modifying(true);
      getDelegate().setRefTableRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public boolean isDisabled() {
      return getDelegate().isDisabled();
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      // Both dates may be null, so they are compared through OraGeneratedModelUtil.eq rather than
      // by calling equals on the current value.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if (isDeferrable() == deferrable) return;
      modifying(true);
      getDelegate().setDeferrable(deferrable);
    }

    @Override
    public void setDisabled(boolean disabled) {
      if (isDisabled() == disabled) return;
      modifying(true);
      getDelegate().setDisabled(disabled);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (isInitiallyDeferred() == initiallyDeferred) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(initiallyDeferred);
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

  }

}
