package com.intellij.database.dialects.generic.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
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

final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * Foreign key element. It is a leaf: it reports no children and no families, and every property
   * is read from and written to the delegate.
   */
  static final class ForeignKey extends BaseRegularElement<GenericForeignKey> implements GenericForeignKey {
    private ForeignKey(@NotNull BaseFamily<ForeignKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the family holding a foreign key is expected to be a Table; any other owner
      // fails this cast.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<ForeignKey> getParentFamily() {
      return (BaseNamingFamily<ForeignKey>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read in through the meta object's deserializer, while export goes through
      // the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A foreign key never owns child elements, so this, getFamilies, hasChildren and familyOf
      // all return empty results.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only other foreign keys are ranked; any other kind of element compares as 0.
      if(!(other instanceof GenericForeignKey)) {
        return 0;
      }
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericForeignKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      GenericTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    /**
     * The write is skipped only when both the new and the current list are empty. Equal non-empty
     * lists still mark the element as modified.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      if(colNames.isEmpty() && getColNames().isEmpty()) {
        return;
      }
      // Each setter calls modifying(true) before writing to the delegate, and only when the value
      // actually changes, so a write with the same value leaves the model unmodified.
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the given array.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if(GenericGeneratedModelUtil.eq(getComment(), comment)) {
        return;
      }
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if(isDeferrable() == deferrable) {
        return;
      }
      modifying(true);
      getDelegate().setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if(isInitiallyDeferred() == initiallyDeferred) {
        return;
      }
      modifying(true);
      getDelegate().setInitiallyDeferred(initiallyDeferred);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if(getName().equals(name)) {
        return;
      }
      // The old name part has to be captured before the delegate changes, because it is computed
      // from the current name. handleRename then gets the name as it was before the change.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if(isNameQuoted() == nameQuoted) {
        return;
      }
      // Quoting is part of the name part, so the old name part is taken first, for the same reason
      // as in setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if(isNameScripted() == nameScripted) {
        return;
      }
      // Scripting is part of the name part too, so the old name part is taken before the change
      // and passed to handleRename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if(isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return getDelegate().getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if(getOnDelete().equals(onDelete)) {
        return;
      }
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if(getOnUpdate().equals(onUpdate)) {
        return;
      }
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if(isOutdated() == outdated) {
        return;
      }
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      return getDelegate().getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // As with setColNames, only the case where both lists are empty skips the modification.
      if(refColNames.isEmpty() && getRefColNames().isEmpty()) {
        return;
      }
      modifying(true);
      getDelegate().setRefColNames(refColNames);
    }

    @Override
    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @Nullable BasicModKey getRefKey() {
      // The stored reference is resolved against REF_KEY_REF at each call. The result is null when
      // getRefKeyRef returns null or the reference does not resolve.
      return (BasicModKey)BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public @Nullable BasicReference getRefKeyRef() {
      return GenericGeneratedModelUtil.getRefKeyRef(this);
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference ref) {
      // Storing and any change tracking are left entirely to GenericGeneratedModelUtil, unlike the
      // reference table setter below.
      GenericGeneratedModelUtil.setRefKeyRef(this, ref);
    }

    @Override
    public @Nullable GenericTable getRefTable() {
      return (GenericTable)BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public @Nullable BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends GenericTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so a reference that simplifies to the
      // stored one counts as unchanged. Only the simplified form is stored.
      ref = BasicMetaUtils.simplify(this, REF_TABLE_REF, ref);
      // Objects.equals treats two nulls as equal, so clearing an already empty reference does
      // nothing.
      if(Objects.equals(ref, getRefTableRef())) {
        return;
      }
      modifying(true);
      getDelegate().setRefTableRef(ref);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
