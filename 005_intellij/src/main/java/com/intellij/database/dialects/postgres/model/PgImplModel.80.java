package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgFireMode;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PostgreSQL model implementation. Its nested element classes forward stored properties to a
 * delegate, and setters mark the element modified before writing.
 */
final class PgImplModel extends BaseModel implements PgModel {
  /**
   * A foreign data wrapper is a leaf: it has no families or children. Its naming, ordering and
   * identity come from PgGeneratedModelUtil.
   */
  static final class ForeignDataWrapper extends BaseModel.BaseRegularElement<PgForeignDataWrapper>
    implements PgForeignDataWrapper {
    private ForeignDataWrapper(@NotNull final BaseModel.BaseFamily<ForeignDataWrapper> parentFamily,
                               final int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_DATA_WRAPPER;
    }

    @NotNull
    @Override
    public Database getParent() {
      // The owning family's owner is cast to Database, so a wrapper is expected to live only in a
      // database-level family.
      return (Database)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseModel.BaseNamingIdentifyingFamily<ForeignDataWrapper> getParentFamily() {
      // The parent family is narrowed to a naming, identifying family, so lookups by name and id
      // apply to wrappers.
      return (BaseModel.BaseNamingIdentifyingFamily<ForeignDataWrapper>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return this.getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer rather than field by field
      // here.
      this.getMetaObject().dataDeserializer.accept(ForeignDataWrapper.this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families exist under a wrapper, which keeps getChildren empty and hasChildren false.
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

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull final BasicElement other) {
      // Elements of another kind rank as equal (0). Only two foreign data wrappers are ordered
      // against each other.
      return !(other instanceof PgForeignDataWrapper) ? 0 :
             PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignDataWrapper)other);
    }

    @NotNull
    @Override
    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }
  }

  /**
   * A trigger is a leaf element. Each setter skips unchanged values and calls modifying(true)
   * before writing to the delegate. Name and id changes also update rename handling or the id
   * index.
   */
  static final class Trigger extends BaseModel.BaseRegularElement<PgTrigger> implements PgTrigger {
    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = this.getParent();
      // The result is null when the trigger has no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public PgSchema getSchema() {
      // The schema is derived from the owning table. It is null when the trigger has no such
      // table.
      final PgLikeStoredTable table = this.getLikeStoredTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      // Triggers hold no child families, so every kind yields null.
      return null;
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
      this.getMetaObject().dataDeserializer.accept(Trigger.this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull final BasicElement other) {
      // Non-trigger elements compare as 0. Ordering is defined only between triggers.
      return !(other instanceof PgTrigger) ? 0 :
             PgGeneratedModelUtil.getDisplayOrder(this, (PgTrigger)other);
    }

    @NotNull
    @Override
    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return PgGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull final List<String> colNames) {
      PgGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(final String... colNames) {
      // Arrays.asList wraps the caller's array in a fixed-size list without copying it.
      this.setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isDisabled() {
      return PgGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(final boolean disabled) {
      PgGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public List<String> getCallArgs() {
      return getDelegate().getCallArgs();
    }

    @Override
    public void setCallArgs(@Nullable final List<String> callArgs) {
      // Only "both empty" is treated as no change. A non-empty list always marks the element
      // modified and is written, even when it matches the current contents.
      if (callArgs.isEmpty() && this.getCallArgs().isEmpty()) return;
      modifying(true);
      getDelegate().setCallArgs(callArgs);
    }

    @Override
    public void setCallArgs(final String... callArgs) {
      this.setCallArgs(Arrays.asList(callArgs));
    }

    @NotNull
    @Override
    public List<Long> getColumnIndices() {
      return getDelegate().getColumnIndices();
    }

    @Override
    public void setColumnIndices(@Nullable final List<Long> columnIndices) {
      // Same rule as setCallArgs: two empty lists are skipped, while any non-empty input always
      // goes through modifying(true).
      if (columnIndices.isEmpty() && this.getColumnIndices().isEmpty()) return;
      modifying(true);
      getDelegate().setColumnIndices(columnIndices);
    }

    @Override
    public void setColumnIndices(final Long... columnIndices) {
      this.setColumnIndices(Arrays.asList(columnIndices));
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable final String comment) {
      // PgGeneratedModelUtil.eq is used because either side may be null. An equal value returns
      // without marking the element modified.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Nullable
    @Override
    public String getCondition() {
      return getDelegate().getCondition();
    }

    @Override
    public void setCondition(@Nullable final String condition) {
      if (PgGeneratedModelUtil.eq(getCondition(), condition)) return;
      modifying(true);
      getDelegate().setCondition(condition);
    }

    @Override
    public boolean isConstraint() {
      return getDelegate().isConstraint();
    }

    @Override
    public void setConstraint(final boolean constraint) {
      if (isConstraint() == constraint) return;
      modifying(true);
      getDelegate().setConstraint(constraint);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(final boolean deferrable) {
      if (isDeferrable() == deferrable) return;
      modifying(true);
      getDelegate().setDeferrable(deferrable);
    }

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      return getDelegate().getEvents();
    }

    @Override
    public void setEvents(@Nullable final Set<TrigEvent> events) {
      // Two empty event sets count as no change. Any non-empty set is always written, even if it
      // equals the current one.
      if (events.isEmpty() && this.getEvents().isEmpty()) return;
      modifying(true);
      getDelegate().setEvents(events);
    }

    @NotNull
    @Override
    public PgFireMode getFireMode() {
      return getDelegate().getFireMode();
    }

    @Override
    public void setFireMode(@NotNull final PgFireMode fireMode) {
      // Unchanged fire modes return early, so modifying(true) is only reached for a different
      // mode.
      if (this.getFireMode().equals(fireMode)) return;
      modifying(true);
      getDelegate().setFireMode(fireMode);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      if (isInitiallyDeferred() == initiallyDeferred) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(initiallyDeferred);
    }

    @NotNull
    @Override
    public String getName() {
      return this.getNameImpl();
    }

    @Override
    public void setName(@NotNull final String name) {
      // An unchanged name returns before any rename handling, so handleRename runs only for an
      // actual change.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name as it was. Computing it after setName would pass the new name twice.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it goes through the same rename handling as
      // a real rename, with the old part taken first.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The scripted flag also changes the name part, so this is captured before the write for the
      // same reason as in setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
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

    @Nullable
    @Override
    public String getNewTableName() {
      return getDelegate().getNewTableName();
    }

    @Override
    public void setNewTableName(@Nullable final String newTableName) {
      if (PgGeneratedModelUtil.eq(getNewTableName(), newTableName)) return;
      modifying(true);
      getDelegate().setNewTableName(newTableName);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(final long objectId) {
      // Equal ids return before touching the index, so no unregister/register pair runs for a
      // no-op.
      if (getObjectId() == objectId) return;
      // the database's id index is keyed by object id, so re-register under the new id
      final Database database = (Database)this.getDatabase();
      // The unregister must run while the delegate still holds the old id, since getObjectId() is
      // read again here. Swapping it after setObjectId would leave the old entry in the index.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // getObjectId() now returns the new value, so the element is indexed only under the id it
      // actually carries.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Nullable
    @Override
    public String getOldTableName() {
      return getDelegate().getOldTableName();
    }

    @Override
    public void setOldTableName(@Nullable final String oldTableName) {
      if (PgGeneratedModelUtil.eq(getOldTableName(), oldTableName)) return;
      modifying(true);
      getDelegate().setOldTableName(oldTableName);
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
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(final long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @NotNull
    @Override
    public TrigTurn getTurn() {
      return getDelegate().getTurn();
    }

    @Override
    public void setTurn(@NotNull final TrigTurn turn) {
      if (getTurn().equals(turn)) return;
      modifying(true);
      getDelegate().setTurn(turn);
    }

    @Nullable
    @Override
    public PgRoutine getCallRoutine() {
      return (PgRoutine)BasicMetaUtils.resolve(this, CALL_ROUTINE_REF, this.getCallRoutineRef());
    }

    @Nullable
    @Override
    public BasicReference getCallRoutineRef() {
      return getDelegate().getCallRoutineRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getCallRoutineRefInfo() {
      return BasicReferenceInfo.create(this, CALL_ROUTINE_REF, this.getCallRoutineRef());
    }

    @Override
    public void setCallRoutineRef(@Nullable final BasicReference ref) {
      // The reference is simplified before the comparison, so two forms of the same target count
      // as equal. The stored value is always the simplified form.
      final BasicReference sRef = BasicMetaUtils.simplify(this, CALL_ROUTINE_REF, ref);
      if (Objects.equals(sRef, getCallRoutineRef())) return;
      modifying(true);
      getDelegate().setCallRoutineRef(sRef);
    }

    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
