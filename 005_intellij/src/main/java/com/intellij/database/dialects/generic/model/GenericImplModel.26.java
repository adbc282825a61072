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
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel
  extends BaseModel
  implements GenericModel {

  static final class ViewColumn
    extends BaseRegularElement<GenericViewColumn>
    implements GenericViewColumn {
    private ViewColumn(@NotNull final BaseFamily<ViewColumn> parentFamily, final int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public View getParent() {
      // The owner of a view column's family is always taken to be a View. The cast fails if the
      // family belongs to anything else.
      return (View)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      // This raw cast relies on view columns always being created in a positioning, naming family.
      return (BasePositioningNamingFamily)super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer but written through the
      // delegate, so the two must agree on property names.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A view column is a leaf. It has no children, no families and no child family for any kind.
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

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull final BasicElement other) {
      // Any element that is not a GenericViewColumn compares as 0, which gives it no ordering
      // relative to this column.
      return !(other instanceof GenericViewColumn) ? 0 : GenericGeneratedModelUtil.getDisplayOrder(this, (GenericViewColumn)other);
    }

    @NotNull
    @Override
    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isComputed() {
      return GenericGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(final boolean computed) {
      GenericGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return GenericGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable final String defaultExpression) {
      GenericGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final GenericView parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      final GenericView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      // Returns null for every kind, which matches the empty family list.
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable final String comment) {
      // Uses eq rather than equals because either comment may be null. A no-op call returns before
      // modifying(true) is invoked.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull final String name) {
      // The name is non-null on both sides, so plain equals is enough here.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name as it was. Moving this below the write would pass the new name as the old one.
      final ObjectNamePart oldName = computeNamePart(this);
      // Marks the change before the delegate is written. It is reached only when the value really
      // differs, so setting the current name again records no modification.
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Same order as in setName. Quoting changes the name part, so the old part is taken first
      // and handleRename runs last.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting also changes the name part, so it follows the same capture, modify, write and
      // rename order as setName.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(final boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(final short position) {
      // Positions are shorts. Equal positions return early without a modification.
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @NotNull
    @Override
    public DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull final DasType storedType) {
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
