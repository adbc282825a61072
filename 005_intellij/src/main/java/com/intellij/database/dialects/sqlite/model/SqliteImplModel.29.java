package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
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
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * A check constraint belonging to a table. It is a leaf: it has no child elements or families,
   * and familyOf returns null for every kind.
   */
  static final class Check extends BaseModel.BaseRegularElement<SqliteCheck> implements SqliteCheck {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.CHECK;
    }

    /**
     * Private, so only code in SqliteImplModel can create a Check for a family and serial.
     */
    private Check(@NotNull BaseFamily<Check> parentFamily,
          int serial) {
      super(parentFamily, serial);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owning family's owner is assumed to be a Table. Any other owner makes this cast throw
      // ClassCastException.
      return (Table) getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Check> getParentFamily() {
      return (BaseNamingFamily<Check>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }


    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export goes through the delegate's state, while import below goes through the meta
      // object's deserializer. Both must agree on property names.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A check has no children, so this iterable is always empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.<BasicModElement>empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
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
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // A non-check sibling gets 0, so it is not ordered before or after this check.
      if(!(other instanceof SqliteCheck))return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteCheck)other);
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
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDeferrable() {
      return SqliteGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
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
    public boolean isInitiallyDeferred() {
      return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public SqliteSchema getSchema() {
      // The schema comes from the table, not from getParent, and is null when there is no table.
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only an empty-to-empty change is skipped. Any other call marks the element modified and
      // writes the list, even if it matches the current one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Every setter returns before modifying(true) when the value is unchanged, so a no-op
      // assignment does not mark the element modified.
      if (getName().equals(name)) return;
      // Capture the old name part before the delegate changes, so handleRename receives the name
      // as it was before this call.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      if (isNameQuoted() == isNameQuoted) return;
      // Computed before the flag flips, for the same reason as in setName: quoting changes the
      // name part passed to handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(isNameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      if (isNameScripted() == isNameScripted) return;
      // Taken before the change, as in setName, so handleRename sees the previous name part.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(isNameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      // Unlike the other name flags, this does not call handleRename.
      if (isNameSurrogate() == isNameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(isNameSurrogate);
    }

    @Nullable
    @Override
    public SqliteOnConflictAlgorithm getOnConflict() {
      return getDelegate().getOnConflict();
    }

    @Override
    public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
      // Both the current and new algorithm may be null, so they are compared with eq rather than
      // equals.
      if (SqliteGeneratedModelUtil.eq(getOnConflict(), onConflict)) return;
      modifying(true);
      getDelegate().setOnConflict(onConflict);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean isOutdated) {
      if (isOutdated() == isOutdated) return;
      modifying(true);
      getDelegate().setOutdated(isOutdated);
    }

    @Nullable
    @Override
    public String getPredicate() {
      return getDelegate().getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      // The predicate may be null on either side, so it is compared with eq rather than equals.
      if (SqliteGeneratedModelUtil.eq(getPredicate(), predicate)) return;
      modifying(true);
      getDelegate().setPredicate(predicate);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

  }

}
