package com.intellij.database.dialects.generic.model;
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

/* package */ final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Table element of the generic model. It owns six child families (checks, columns, foreign keys,
   * indices, keys, triggers), each created with this table as its owner.
   */
  static final class Table extends BaseModel.BaseRegularElement<GenericTable> implements GenericTable {
    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingFamily<Index> myIndices;
    private final BaseNamingFamily<Key> myKeys;
    private final BaseNamingFamily<ForeignKey> myForeignKeys;
    private final BaseNamingFamily<Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingFamily<Trigger> myTriggers;

    /**
     * All six families, including myChecks with its field initializer, are assigned only after
     * super(...) returns, so they are still null while the superclass constructor runs.
     */
    private Table(@NotNull BaseFamily<Table> parentFamily, int entityId) {
      super(parentFamily, entityId);
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // Assumes the owning family's owner is a Schema; any other owner fails this cast with
      // ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    @NotNull
    public BaseNamingFamily<Table> getParentFamily() {
      return (BaseNamingFamily<Table>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family in the order getFamilies lists them, so changing that
      // list changes the iteration order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Must list the same families that hasChildren tests and familyOf maps, or the three
      // disagree about what a table contains.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      return !myChecks.isEmpty() || !myColumns.isEmpty() || !myForeignKeys.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() ||
             !myTriggers.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not a GenericTable is ranked equal (0) to this table.
      if (!(other instanceof GenericTable)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericTable)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return GenericGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      GenericGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericCheck> getChecks() {
      return myChecks;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends GenericTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericIndex> getIndices() {
      return myIndices;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericKey> getKeys() {
      return myKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Kinds without a family on a table, such as TABLE itself, fall through to null.
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setting an unchanged comment returns before modifying(true), so the element is not marked
      // as modified.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    /**
     * The setters below share one order: return early if nothing changes, call modifying(true)
     * before writing to the delegate, then write.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, because handleRename is
      // passed the identity the table had before the change.
      ObjectNamePart oldName = computeNamePart(this);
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
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it goes through the same rename handling
      // as setName.
      ObjectNamePart oldName = computeNamePart(this);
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
      if (isNameScripted() == nameScripted) return;
      // Scripted state also counts as a rename. The old part is captured first for the same reason
      // as in setName.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Unlike the naming flags, the surrogate flag does not trigger rename handling.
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
    public boolean isTemporary() {
      return getDelegate().isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (isTemporary() == temporary) return;
      modifying(true);
      getDelegate().setTemporary(temporary);
    }

    /**
     * Lets callers run rename handling with an old name they computed themselves, without changing
     * any stored value.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
