package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  final static class Table extends BaseModel.BaseRegularElement<SqliteTable> implements SqliteTable {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * Each family is owned by this table and creates its children through the given constructor
     * reference. Columns use a positioning family, so their order is kept.
     */
    private Table(@NotNull BaseModel.BaseFamily<Table> parentFamily, int entityId) {
      super(parentFamily, entityId);
      myColumns = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseModel.BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myTriggers = new BaseModel.BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owner of a table's parent family is cast to Schema. This only works while tables are
      // created only inside schema families.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseModel.BaseNamingFamily<Table> getParentFamily() {
      return (BaseModel.BaseNamingFamily<Table>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Reading goes through the meta object's deserializer, while writing goes through the
     * delegate, so both sides must agree on property names.
     */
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
      // This flattens every family into a single sequence. A table with six empty families yields
      // an empty iterable.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order (checks, columns, foreign keys, indices, keys, triggers) is the order in which
      // getChildren yields elements.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      // This must check the same families that getFamilies lists, or it will disagree with
      // getChildren.
      return !myChecks.isEmpty()
          || !myColumns.isEmpty()
          || !myForeignKeys.isEmpty()
          || !myIndices.isEmpty()
          || !myKeys.isEmpty()
          || !myTriggers.isEmpty();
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

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // When the other element is not a table, it is ranked as equal to this one (0) rather than
      // compared.
      if (!(other instanceof SqliteTable)) {
        return 0;
      }
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteTable)other);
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
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteCheck> getChecks() {
      return myChecks;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends SqliteTableColumn> getColumns() {
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteIndex> getIndices() {
      return myIndices;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteKey> getKeys() {
      return myKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteTrigger> getTriggers() {
      return myTriggers;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Kinds that this table does not own, such as COLUMN's parent kinds, yield null, so callers
      // must handle a missing family.
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early: no modification is recorded and no rename handling runs.
      if (getName().equals(name)) return;
      // The old name part is captured before modifying() and before the delegate changes, so
      // handleRename receives the name as it was before the rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name, so this setter captures the old name part and runs rename
      // handling just as setName does.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Scripting is handled like quoting: the old name part is taken first, then rename handling
      // runs after the delegate changes.
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // No rename handling follows here. Only the name, quoting and scripting setters capture and
      // pass on an old name part.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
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
    public boolean isStrict() {
      return getDelegate().isStrict();
    }

    @Override
    public void setStrict(boolean strict) {
      // Every plain flag setter returns early when the value is unchanged, so modifying(true) runs
      // only for a real change.
      if (isStrict() == strict) return;
      modifying(true);
      getDelegate().setStrict(strict);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public boolean isTemporary() {
      return getDelegate().isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (isTemporary() == temporary) return;
      modifying(true);
      getDelegate().setTemporary(temporary);
    }

    @Override
    public boolean isWithoutRowId() {
      return getDelegate().isWithoutRowId();
    }

    @Override
    public void setWithoutRowId(boolean withoutRowId) {
      if (isWithoutRowId() == withoutRowId) return;
      modifying(true);
      getDelegate().setWithoutRowId(withoutRowId);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    /**
     * This family is set by a field initializer, while the others are assigned in the constructor
     * body. Initializers run after super(...) returns and before that body, so all six are set
     * once construction finishes.
     */
    private final BaseModel.BaseNamingFamily<Check> myChecks = new BaseModel.BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseModel.BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseModel.BaseNamingFamily<ForeignKey> myForeignKeys;
    private final BaseModel.BaseNamingFamily<Index> myIndices;
    private final BaseModel.BaseNamingFamily<Key> myKeys;
    private final BaseModel.BaseNamingFamily<Trigger> myTriggers;
  }
}
