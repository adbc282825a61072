package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation holding the element classes; each element reads and writes its state
 * through getDelegate().
 */
final class OraImplModel extends BaseModel implements OraModel {

  /**
   * A column of a record alias type. It is a leaf: it has no children or families, and familyOf
   * returns null for every kind. Setters skip unchanged values and call modifying(true) before
   * writing to the delegate.
   */
  static final class RecordColumn extends BaseRegularElement<OraRecordColumn> implements OraRecordColumn {
    private RecordColumn(@NotNull BaseFamily<RecordColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public AliasType getParent() {
      // The owning family must belong to an AliasType; any other owner makes this cast throw.
      return (AliasType)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<RecordColumn> getParentFamily() {
      return (BasePositioningNamingFamily<RecordColumn>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraRecordColumn)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export goes straight to the
      // delegate. Property names written by one must be readable by the other.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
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
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // A non-record-column sibling compares as 0, so mixed kinds keep whatever order the caller
      // already has.
      if (!(other instanceof OraRecordColumn)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraRecordColumn)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return OraGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isNotNull() {
      return OraGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      OraGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public OraSchema getSchema() {
      // The schema comes from the alias type, not from getParent(); a null alias type yields a
      // null schema.
      OraAliasType parent = getAliasType();
      return parent != null ? parent.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // No kind has a child family here, so the lookup always returns null.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before anything is recorded, so a no-op rename neither marks the model
      // modified nor fires rename handling. The old name part is captured before the delegate
      // changes, because handleRename needs the previous name to update whatever refers to this
      // column.
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the computed name part, so the old part is taken before the flag flips
      // and handed to handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting changes the name part too, so the old part is captured first, as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the name, quoting and scripting setters, this one does not call handleRename. Only
      // those three changes go through rename handling here.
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
      // Setting the same flag again is a no-op and records no modification.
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
      // Position is a short, so it holds values from -32768 to 32767. An unchanged position
      // records no modification.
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
    public void setStoredType(@NotNull DasType storedType) {
      // Types are compared with equals, so an equal but distinct DasType instance is not written
      // again.
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A trigger owned by a table. It is a leaf element like RecordColumn. Scalar setters skip equal
   * values, and collection setters skip only empty-to-empty updates.
   */
  static final class TableTrigger extends BaseRegularElement<OraTableTrigger> implements OraTableTrigger {
    private TableTrigger(@NotNull BaseFamily<TableTrigger> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owning family must belong to a Table; any other owner makes this cast throw.
      return (Table)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<TableTrigger> getParentFamily() {
      return (BaseNamingIdentifyingFamily<TableTrigger>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraTableTrigger)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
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
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // A non-trigger sibling compares as 0, leaving ordering across kinds to the caller.
      if (!(other instanceof OraTableTrigger)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraTableTrigger)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    @Nullable
    @Override
    public CompositeText getSourceText() {
      return OraGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      OraGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public OraSchema getSchema() {
      // The schema comes from the owning table; a null table yields a null schema.
      OraTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // No kind has a child family here, so the lookup always returns null.
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return ((OraTableTrigger)getDelegate()).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The early return fires only when both lists are empty. A non-empty list is always written,
      // even if it matches the current one. For example, calling setColNames("A") twice marks the
      // model modified both times.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      ((OraTableTrigger)getDelegate()).setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // With zero arguments this passes an empty list, which returns early when no column names
      // are stored yet.
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getCondition() {
      return getDelegate().getCondition();
    }

    @Override
    public void setCondition(@Nullable String condition) {
      // An unchanged condition returns early, so no modification is recorded.
      if (OraGeneratedModelUtil.eq(getCondition(), condition)) return;
      modifying(true);
      getDelegate().setCondition(condition);
    }

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      // An equal timestamp returns early without marking the model modified.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @NotNull
    @Override
    public Set<Long> getDependsOnIds() {
      return ((OraTableTrigger)getDelegate()).getDependsOnIds();
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // As with the column names, only an empty-to-empty update is skipped. Any non-empty set is
      // written and marks the model modified.
      if (dependsOnIds.isEmpty() && getDependsOnIds().isEmpty()) return;
      modifying(true);
      ((OraTableTrigger)getDelegate()).setDependsOnIds(dependsOnIds);
    }

    @Override
    public boolean isDisabled() {
      return getDelegate().isDisabled();
    }

    @Override
    public void setDisabled(boolean disabled) {
      // Setting the same flag again is a no-op and records no modification.
      if (isDisabled() == disabled) return;
      modifying(true);
      getDelegate().setDisabled(disabled);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return ((OraTableTrigger)getDelegate()).getErrors();
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // The same rule applies: only an empty-to-empty update is skipped.
      if (errors.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      ((OraTableTrigger)getDelegate()).setErrors(errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // With zero arguments this passes an empty list, which returns early when no errors are
      // stored yet.
      setErrors(Arrays.asList(errors));
    }

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      return ((OraTableTrigger)getDelegate()).getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // The same rule applies: only an empty-to-empty update is skipped.
      if (events.isEmpty() && getEvents().isEmpty()) return;
      modifying(true);
      ((OraTableTrigger)getDelegate()).setEvents(events);
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      // Setting the same flag again is a no-op and records no modification.
      if (isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
    }

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      // An equal timestamp returns early without marking the model modified.
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }
  }
}
