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
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Key element of a table. Its property state lives in the delegate. Each setter returns early
   * when the value is unchanged, so a no-op write never calls modifying(true).
   */
  static final class Key extends BaseRegularElement<GenericKey> implements GenericKey {
    /**
     * The constructor is private, so keys are created only inside GenericImplModel.
     */
    private Key(@NotNull BaseFamily<Key> parentFamily, int dbImplId) {
      super(parentFamily, dbImplId);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of a key's family is expected to be a Table; any other owner makes this cast
      // throw ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Key> getParentFamily() {
      return (BaseNamingFamily<Key>)super.getParentFamily();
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
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import goes through the meta object's deserializer, while export in exportProperties goes
      // straight to the delegate.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A key has no child families, so children, families and familyOf are empty or null for
      // every kind.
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
      // Elements that are not keys get 0 here, so they never sort before or after a key.
      if (!(other instanceof GenericKey)) {
        return 0;
      }
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericKey)other);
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
      GenericTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // The early return applies only when both the new and the current lists are empty. Equal
      // non-empty lists still go through modifying(true).
      if (value.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(value);
    }

    @Override
    public void setColNames(String... value) {
      // Arrays.asList wraps the caller's array without copying, so the delegate receives a
      // fixed-size list backed by that array.
      setColNames(Arrays.asList(value));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      if(GenericGeneratedModelUtil.eq(getComment(), value)) return;
      modifying(true);
      getDelegate().setComment(value);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean value) {
      if(isDeferrable() == value) return;
      modifying(true);
      getDelegate().setDeferrable(value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      if(isInitiallyDeferred() == value) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(value);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if(getName().equals(value)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // identity as it was before the rename. Moving this after setName would pass the new name as
      // the old one.
      var old = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      // Called after the delegate holds the new name, so the model sees both the old and the new
      // identity.
      GenericGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if(isNameQuoted() == value) return;
      // Captured before the quoting flag flips, for the same reason as in setName: handleRename
      // needs the pre-change name part.
      var old = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      GenericGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if(isNameScripted() == value) return;
      // Captured before the scripted flag changes; handleRename compares against this pre-change
      // name part.
      var old = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      GenericGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if(isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if(isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public boolean isPrimary() {
      return getDelegate().isPrimary();
    }

    @Override
    public void setPrimary(boolean value) {
      if(isPrimary() == value) return;
      modifying(true);
      getDelegate().setPrimary(value);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      // The index is resolved from the stored reference on every call; this method keeps no cached
      // result.
      return BasicMetaUtils.resolve(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public @Nullable BasicReference getUnderlyingIndexRef() {
      return GenericGeneratedModelUtil.getUnderlyingIndexRef(this);
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicModIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference value) {
      // Unlike the other setters, this one has no equality check or modifying(true) call here.
      GenericGeneratedModelUtil.setUnderlyingIndexRef(this, value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart old) {
      GenericGeneratedModelUtil.handleRename(this, old);
    }
  }

}
