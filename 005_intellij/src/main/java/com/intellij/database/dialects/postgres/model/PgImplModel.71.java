package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Postgres key element. Each setter writes through to the PgKey delegate and marks the element
   * modified only when the value differs.
   */
  final static class Key extends BaseRegularElement<PgKey> implements PgKey {
    @Override
    public boolean isDeferrable() {
      return ((PgKey)getDelegate()).isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      // Every setter returns early on an equal value, so modifying(true) runs only for a real
      // change.
      if (isDeferrable() == deferrable) return;
      modifying(true);
      ((PgKey)getDelegate()).setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return ((PgKey)getDelegate()).isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (isInitiallyDeferred() == initiallyDeferred) return;
      modifying(true);
      ((PgKey)getDelegate()).setInitiallyDeferred(initiallyDeferred);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Capture the name part before the delegate changes, so handleRename gets the pre-change
      // name and not the new one.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((PgKey)getDelegate()).setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so a change here goes through the same rename handling
      // as setName.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((PgKey)getDelegate()).setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting is part of the name part too, so it is captured first and passed to rename
      // handling after the write.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((PgKey)getDelegate()).setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((PgKey)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike name, quoting and scripting, this flag is written without rename handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((PgKey)getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return ((PgKey)getDelegate()).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      final Database database = (Database)getDatabase();
      // Drop the index entry under the old id before the delegate changes it; afterwards the old
      // id can no longer be read back from this element to find the entry.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      ((PgKey)getDelegate()).setObjectId(objectId);
      // Register again under the new id once it is stored, so lookups by id find this element only
      // under its current value.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return ((PgKey)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      ((PgKey)getDelegate()).setOutdated(outdated);
    }

    @Override
    public boolean isPrimary() {
      return ((PgKey)getDelegate()).isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (isPrimary() == primary) return;
      modifying(true);
      ((PgKey)getDelegate()).setPrimary(primary);
    }

    @Override
    public long getStateNumber() {
      return ((PgKey)getDelegate()).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      ((PgKey)getDelegate()).setStateNumber(stateNumber);
    }

    @NotNull
    @Override
    public List<? extends PgOperator> getExclusionOperators() {
      // The stored references are resolved on every call, so the result follows later changes to
      // the referenced operators.
      return BasicMetaUtils.resolve(this, EXCLUSION_OPERATOR_REFS, getExclusionOperatorRefs());
    }

    @NotNull
    @Override
    public List<BasicReference> getExclusionOperatorRefs() {
      return ((PgKey)getDelegate()).getExclusionOperatorRefs();
    }

    @NotNull
    @Override
    public List<? extends BasicReferenceInfo<? extends PgOperator>> getExclusionOperatorRefInfos() {
      return BasicReferenceInfo.create(this, EXCLUSION_OPERATOR_REFS, getExclusionOperatorRefs());
    }

    @Override
    public void setExclusionOperatorRefs(@NotNull List<BasicReference> ref) {
      // Simplify before comparing, so a list that simplifies to the stored one leaves the element
      // unmodified.
      final List<BasicReference> sRef = BasicMetaUtils.simplify(this, EXCLUSION_OPERATOR_REFS, ref);
      if (Objects.equals(sRef, getExclusionOperatorRefs())) return;
      modifying(true);
      ((PgKey)getDelegate()).setExclusionOperatorRefs(sRef);
    }

    @Nullable
    @Override
    public PgIndex getUnderlyingIndex() {
      // Resolves the stored reference on every call; returns null when no reference is stored.
      return (PgIndex)BasicMetaUtils.resolve(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Nullable
    @Override
    public BasicReference getUnderlyingIndexRef() {
      return ((PgKey)getDelegate()).getUnderlyingIndexRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
      // Simplify before comparing, so a reference equal to the stored one after simplification
      // causes no modification.
      final BasicReference sRef = BasicMetaUtils.simplify(this, UNDERLYING_INDEX_REF, ref);
      if (Objects.equals(sRef, getUnderlyingIndexRef())) return;
      modifying(true);
      ((PgKey)getDelegate()).setUnderlyingIndexRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Postgres foreign key element, owned by a local table. It has no child families; most derived
   * values come from PgGeneratedModelUtil.
   */
  final static class ForeignKey extends BaseRegularElement<PgForeignKey> implements PgForeignKey {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    private ForeignKey(@NotNull BaseFamily<ForeignKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public LocalTable getParent() {
      // The owner of the parent family is the table holding this foreign key; it is cast to
      // LocalTable, so the family must belong to one.
      return (LocalTable)((BaseNamingIdentifyingFamily<? extends BasicElement>)getParentFamily()).owner;
    }


    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      // Narrows the family type; the cast relies on foreign keys being kept in a naming and
      // identifying family.
      return (BaseNamingIdentifyingFamily<ForeignKey>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgForeignKey)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export goes straight to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A foreign key has no child elements of its own, so getChildren, getFamilies, hasChildren
      // and familyOf all report none.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Against an element that is not a foreign key, 0 is returned, so no order is imposed
      // between different kinds.
      if (!(other instanceof PgForeignKey)) {
        return 0;
      }

      return PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignKey)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return PgGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      PgGeneratedModelUtil.setDisabled(this, disabled);
    }

    @NotNull
    @Override
    public List<String> getRefColNames() {
      return PgGeneratedModelUtil.getRefColNames(this);
    }

    @Override
    public void setRefColNames(@NotNull List<String> refColNames) {
      PgGeneratedModelUtil.setRefColNames(this, refColNames);
    }

    @Override
    public void setRefColNames(String... refColNames) {
      // Arrays.asList gives a fixed-size list backed by the argument array.
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement p = getParent();
      // Returns null when there is no parent instead of throwing.
      return null != p ? p.getDatabase() : null;
    }

    @Nullable
    @Override
    public PgSchema getSchema() {
      final PgLocalTable lt = getLocalTable();
      // Returns null when the foreign key has no local table.
      return null != lt ? lt.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // There is no family for any kind, because the foreign key has no children.
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return ((PgForeignKey)getDelegate()).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped; any other call marks the element
      // modified and writes the list, even if it equals the stored one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      ((PgForeignKey)getDelegate()).setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the argument array, so the varargs form
      // never passes null.
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Both the stored and the new comment may be null, so they are compared with
      // PgGeneratedModelUtil.eq instead of equals.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isDeferrable() {
      return ((PgForeignKey)getDelegate()).isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if (isDeferrable() == deferrable) return;
      modifying(true);
      ((PgForeignKey)getDelegate()).setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return ((PgForeignKey)getDelegate()).isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (isInitiallyDeferred() == initiallyDeferred) return;
      modifying(true);
      ((PgForeignKey)getDelegate()).setInitiallyDeferred(initiallyDeferred);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((PgForeignKey)getDelegate()).setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((PgForeignKey)getDelegate()).setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((PgForeignKey)getDelegate()).setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((PgForeignKey)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((PgForeignKey)getDelegate()).setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return ((PgForeignKey)getDelegate()).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // Same order as in Key.setObjectId: unregister under the old id, write the new one, then
      // register under it.
      final Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      ((PgForeignKey)getDelegate()).setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      return ((PgForeignKey)getDelegate()).getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // CascadeRule is non-null on both sides, so equals is enough to skip an unchanged rule.
      if (getOnDelete().equals(onDelete)) return;
      modifying(true);
      ((PgForeignKey)getDelegate()).setOnDelete(onDelete);
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      return ((PgForeignKey)getDelegate()).getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      ((PgForeignKey)getDelegate()).setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return ((PgForeignKey)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      ((PgForeignKey)getDelegate()).setOutdated(outdated);
    }

    @Override
    public long getStateNumber() {
      return ((PgForeignKey)getDelegate()).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      ((PgForeignKey)getDelegate()).setStateNumber(stateNumber);
    }

    @Nullable
    @Override
    public PgKey getRefKey() {
      // Resolves the referenced key on every call; returns null when no reference is stored.
      return (PgKey)BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Nullable
    @Override
    public BasicReference getRefKeyRef() {
      return ((PgForeignKey)getDelegate()).getRefKeyRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }
  }
}
