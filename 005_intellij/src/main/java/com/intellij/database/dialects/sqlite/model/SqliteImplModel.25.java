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
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  // View-column element of the SQLite model. It delegates property, naming, typing and
  // rename handling to the generated model utilities.
  static final class ViewColumn extends BaseRegularElement<SqliteViewColumn> implements SqliteViewColumn {
    private ViewColumn(@NotNull BaseFamily<ViewColumn> parentFamily, int localId) {
      super(parentFamily, localId);
    }

    @Override
    public @NotNull View getParent() {
      // The owner of this column's family is always taken to be a View; any other owner fails this
      // cast.
      return (View)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      // View columns live in a positioning, naming family, which keeps their order and names.
      return (BasePositioningNamingFamily<ViewColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
      ((SqliteViewColumn)getDelegate()).exportProperties(_properties);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export is forwarded to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A view column is a leaf, so it has no children, families or child family for any kind.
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
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement child) {
      // Only view columns have a display order here; any other child reports 0.
      return child instanceof SqliteViewColumn ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteViewColumn)child) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String newValue) {
      SqliteGeneratedModelUtil.setComment(this, newValue);
    }

    @Override
    public boolean isComputed() {
      return SqliteGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean newValue) {
      SqliteGeneratedModelUtil.setComputed(this, newValue);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SqliteGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String newValue) {
      SqliteGeneratedModelUtil.setDefaultExpression(this, newValue);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database comes from the owning view, and is null when there is no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      // The schema also comes from the owning view, and is null when there is none.
      SqliteView parent = getView();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newValue) {
      // Equal names return before anything else, so the model is not marked modified and no rename
      // handling runs.
      if (getName().equals(newValue)) return;
      // The old name part is taken before the delegate changes, because handleRename needs the
      // name as it was before the change.
      ObjectNamePart oldName = computeNamePart(this);
      // The element is flagged as modified before the delegate write, so the write is never left
      // unrecorded.
      modifying(true);
      getDelegate().setName(newValue);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean newValue) {
      if (isNameQuoted() == newValue) return;
      // Quoting is part of the name identity, so toggling it goes through the same rename path as
      // setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(newValue);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean newValue) {
      if (isNameScripted() == newValue) return;
      // Scripting also changes the name part, so the old part is captured first for handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(newValue);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean newValue) {
      // Unlike the quoted and scripted flags, the surrogate flag changes without rename handling.
      if (isNameSurrogate() == newValue) return;
      modifying(true);
      getDelegate().setNameSurrogate(newValue);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean newValue) {
      if (isNotNull() == newValue) return;
      modifying(true);
      getDelegate().setNotNull(newValue);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean newValue) {
      if (isOutdated() == newValue) return;
      modifying(true);
      getDelegate().setOutdated(newValue);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short newValue) {
      // Setters with an unchanged value return early, so they never mark the model modified.
      if (getPosition() == newValue) return;
      modifying(true);
      getDelegate().setPosition(newValue);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType newValue) {
      // Types are compared with equals, so an equal but distinct type instance is neither written
      // nor marked as a modification.
      if (getStoredType().equals(newValue)) return;
      modifying(true);
      getDelegate().setStoredType(newValue);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
