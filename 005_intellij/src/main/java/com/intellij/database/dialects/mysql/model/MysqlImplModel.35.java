package com.intellij.database.dialects.mysql.model;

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

final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * View column element. Stored properties (naming, typing, comments) go to the delegate,
   * derived ones and rename handling to MysqlGeneratedModelUtil.
   */
  static final class ViewColumn extends BaseRegularElement<MysqlViewColumn> implements MysqlViewColumn {
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import goes through the meta object's deserializer while export goes to the delegate, so
      // both must agree on property names.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind ofKind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, ofKind);
    }

    /**
     * A view column is a leaf: it has no children, no families and no family for any kind.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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

    /**
     * Private, so instances are created only within this model.
     */
    private ViewColumn(@NotNull BaseFamily<ViewColumn> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement second) {
      // Columns of another kind are unordered relative to this one and get 0.
      return !(second instanceof MysqlViewColumn) ? 0 : MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlViewColumn)second);
    }

    @Override
    public @NotNull String identity(boolean escapeAll, boolean includePath, boolean asPath) {
      return MysqlGeneratedModelUtil.identity(this, escapeAll, includePath, asPath);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isComputed() {
      return MysqlGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MysqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return MysqlGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String expression) {
      MysqlGeneratedModelUtil.setDefaultExpression(this, expression);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null when there is no parent, even though getParent is declared not null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull View getParent() {
      // The owner of the parent family is cast to View, so a view column must only ever be created
      // inside a view's column family.
      View o = (View)getParentFamily().owner;
      return o;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      MysqlView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      // The parent family is a positioning naming family; this cast relies on view columns being
      // registered only in such families.
      return (BasePositioningNamingFamily<ViewColumn>)super.getParentFamily();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returns early on an equal name, so no modification is recorded and no rename is
      // propagated.
      if (getName().equals(name)) return;
      // The name part is captured before the delegate changes, because handleRename needs the old
      // identity to update references to this column.
      ObjectNamePart oldPart = computeNamePart(this);
      // Marks the model modified only after the no-op check, so setting an equal value never flags
      // a change.
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldPart);
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // The old name part is taken before the quoting flag flips, since quoting changes how the
      // name is written and handleRename compares against the old form.
      ObjectNamePart oldPart = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldPart);

    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The scripted flag takes part in the name part as well, so the same capture-then-rename
      // order as in setName applies.
      ObjectNamePart oldPart = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldPart);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Unlike the other name setters, a surrogate change records a modification but never
      // triggers rename handling.
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null on either side, so equality goes through the null-tolerant eq helper
      // rather than equals.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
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

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType type) {
      // Stored types are compared by equals; an equal type leaves the model untouched.
      if (getStoredType().equals(type)) return;
      modifying(true);
      getDelegate().setStoredType(type);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldPart) {
      MysqlGeneratedModelUtil.handleRename(this, oldPart);
    }
  }

}
