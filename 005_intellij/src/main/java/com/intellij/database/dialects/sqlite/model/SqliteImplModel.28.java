package com.intellij.database.dialects.sqlite.model;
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

final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * Foreign key of a SQLite table. It is a leaf: it reports no families, no children and no child
   * family for any kind. Each setter returns early when the value is unchanged, so an unchanged
   * value never reaches modifying(true). Otherwise it calls modifying(true) before writing to the
   * delegate.
   */
  static final class ForeignKey extends BaseModel.BaseRegularElement<SqliteForeignKey> implements SqliteForeignKey {
    private ForeignKey(@NotNull BaseFamily<ForeignKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owning family belongs to a Table. The cast fails if this key is placed in a family
      // with any other owner.
      return (Table)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingFamily<ForeignKey> getParentFamily() {
      return (BaseNamingFamily<ForeignKey>)super.getParentFamily();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // No child kinds exist under a foreign key, so every kind maps to no family.
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((SqliteForeignKey)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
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
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((SqliteForeignKey)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      // Mark the model modified before the delegate is written. A matching value returns above and
      // leaves the model untouched.
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of any other type get 0, which gives them no order relative to this key.
      if (!(other instanceof SqliteForeignKey)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, ((SqliteForeignKey)other));
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public SqliteSchema getSchema() {
      // The schema comes from the owning table. It is null when there is no table.
      SqliteTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return ((SqliteForeignKey) getDelegate()).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both the old and new lists are empty is skipped. A non-empty list
      // equal to the current one still calls modifying(true).
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      ((SqliteForeignKey)getDelegate()).setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and that list is passed
      // on as is.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if (isDeferrable() == deferrable) return;
      modifying(true);
      getDelegate().setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (isInitiallyDeferred() == initiallyDeferred) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(initiallyDeferred);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Capture the name part before the delegate changes it. After setName runs, computeNamePart
      // would already return the new name, and handleRename needs the old one to update
      // references.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      handleRename(oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so the old form is taken before the change and passed to
      // handleRename, as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      handleRename(oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same order as setName: snapshot the old name part, mark the change, write it, then
      // propagate the rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      handleRename(oldName);
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      return getDelegate().getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (getOnDelete().equals(onDelete)) return;
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      return getDelegate().getOnUpdate();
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
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @NotNull
    @Override
    public List<String> getRefColNames() {
      return ((SqliteForeignKey) getDelegate()).getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: the change is skipped only when both lists are empty.
      if (refColNames.isEmpty() && getRefColNames().isEmpty()) return;
      modifying(true);
      ((SqliteForeignKey)getDelegate()).setRefColNames(refColNames);
    }

    @Override
    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Nullable
    @Override
    public BasicModKey getRefKey() {
      // Resolves the stored reference against REF_KEY_REF. The result is null when there is no
      // reference or it does not resolve.
      return (BasicModKey)BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Nullable
    @Override
    public BasicReference getRefKeyRef() {
      return SqliteGeneratedModelUtil.getRefKeyRef(this);
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference ref) {
      SqliteGeneratedModelUtil.setRefKeyRef(this, ref);
    }

    @Nullable
    @Override
    public SqliteTable getRefTable() {
      // Resolves the referenced table through REF_TABLE_REF. The result is null when there is no
      // reference or it does not resolve.
      return (SqliteTable)BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Nullable
    @Override
    public BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends SqliteTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference ref) {
      // Simplify first, so a reference that simplifies to the stored one counts as unchanged. The
      // simplified form is what gets stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, REF_TABLE_REF, ref);
      if (Objects.equals(sRef, getRefTableRef())) return;
      modifying(true);
      getDelegate().setRefTableRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
