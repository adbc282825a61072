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
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  static final class OperatorClass extends BaseRegularElement<PgOperatorClass> implements PgOperatorClass {
  }

  /**
   * A rule attached to a table-like object; most of its properties are read and written through
   * PgGeneratedModelUtil or the delegate.
   */
  static final class Rule extends BaseRegularElement<PgRule> implements PgRule {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.RULE;
    }

    private Rule(@NotNull BaseFamily<Rule> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The parent is the owner of the family holding this rule, which is expected to be a
     * PgLikeStoredTable.
     */
    @Override
    public @NotNull PgLikeStoredTable getParent() {
      //noinspection unchecked
      return (PgLikeStoredTable)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Rule> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingIdentifyingFamily<Rule>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<java.lang.String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<java.lang.String> _properties) {
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A rule is a leaf: it has no children, no families, and familyOf returns null for every kind.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
    public @Nullable java.lang.String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable java.lang.String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not rules get order 0, so they are not ranked relative to this rule.
      return other instanceof PgRule ? PgGeneratedModelUtil.getDisplayOrder(this, (PgRule)other) : 0;
    }

    @Override
    public @NotNull java.lang.String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull java.lang.String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<java.lang.String> getColNames() {
      return PgGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<java.lang.String> colNames) {
      PgGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(java.lang.String... colNames) {
      // Arrays.asList gives a fixed-size list view over the varargs array rather than a copy.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable java.lang.String getCondition() {
      return PgGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable java.lang.String condition) {
      PgGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isDisabled() {
      return PgGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      PgGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isObfuscated() {
      return PgGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      PgGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return PgGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      PgGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return PgGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      PgGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() { return PgGeneratedModelUtil.getAutoCreated(this); }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable PgSchema getSchema() {
      PgLikeStoredTable parent = getLikeStoredTable();
      return parent == null ? null : parent.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable java.lang.String getComment() { return getDelegate().getComment(); }
    @Override
    public void setComment(@Nullable java.lang.String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) {
        return;
      }
      // Each setter calls modifying(true) only after its equality check, so assigning the current
      // value never marks the element modified.
      modifying(true);
      getDelegate().setComment(comment);
    }
    @Override
    public @NotNull List<SourceError> getErrors() { return getDelegate().getErrors(); }
    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Skips only when both the new and the current lists are empty; any non-empty list marks the
      // element modified, even if it matches the current one.
      if (errors.isEmpty() && getErrors().isEmpty()) {
        return;
      }
      modifying(true);
      getDelegate().setErrors(errors);
    }
    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }
    @Override
    public @NotNull Set<TrigEvent> getEvents() { return getDelegate().getEvents(); }
    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // As with errors, only an empty-to-empty set is treated as no change; equal non-empty sets
      // still count as a modification.
      if (events.isEmpty() && getEvents().isEmpty()) {
        return;
      }
      modifying(true);
      getDelegate().setEvents(events);
    }
    @Override
    public @NotNull PgFireMode getFireMode() { return getDelegate().getFireMode(); }
    @Override
    public void setFireMode(@NotNull PgFireMode fireMode) {
      // Fire mode is @NotNull, so equals is called on the current value without a null check.
      if (getFireMode().equals(fireMode)) {
        return;
      }
      modifying(true);
      getDelegate().setFireMode(fireMode);
    }
    @Override
    public boolean isInvalid() { return getDelegate().isInvalid(); }
    @Override
    public void setInvalid(boolean invalid) {
      if (isInvalid() == invalid) {
        return;
      }
      modifying(true);
      getDelegate().setInvalid(invalid);
    }
    @Override
    public @NotNull
    java.lang.String getName() { return getNameImpl(); }

    @Override
    public void setName(@NotNull
    java.lang.String name) {
      if (getName().equals(name)) {
        return;
      }
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name as it was and can update whatever was keyed by it.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) {
        return;
      }
      // Quoting is part of the name part, so toggling it goes through the same rename path as
      // setName, with the old part taken first.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) {
        return;
      }
      // Same capture-then-change order as setName; computing the part after setNameScripted would
      // hand handleRename the new state.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
    @Override
    public boolean isNameSurrogate() { return getDelegate().isNameSurrogate(); }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }
    @Override
    public long getObjectId() { return getDelegate().getObjectId(); }
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) {
        return;
      }
      // the database index is keyed by object id, so re-register under the new id
      Database database = (Database)getDatabase();
      // getObjectId() still returns the old id here and the new one after setObjectId, so
      // unregister must precede the change and register must follow it.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }
    @Override
    public boolean isOutdated() { return getDelegate().isOutdated(); }
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) {
        return;
      }
      modifying(true);
      getDelegate().setOutdated(outdated);
    }
    @Override
    public int getSourceTextLength() { return getDelegate().getSourceTextLength(); }
    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }
    @Override
    public long getStateNumber() { return getDelegate().getStateNumber(); }
    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) {
        return;
      }
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }
    @Override
    public @NotNull TrigTurn getTurn() { return getDelegate().getTurn(); }
    @Override
    public void setTurn(@NotNull TrigTurn turn) {
      // Turn is @NotNull, so comparing through getTurn().equals needs no null guard.
      if (getTurn().equals(turn)) {
        return;
      }
      modifying(true);
      getDelegate().setTurn(turn);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A trigger attached to a table-like object; like Rule, it resolves its parent through the
   * owning family.
   */
  static final class Trigger extends BaseRegularElement<PgTrigger> implements PgTrigger {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseFamily<Trigger> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The parent is the owner of the family holding this trigger, which is expected to be a
     * PgLikeStoredTable.
     */
    @Override
    public @NotNull PgLikeStoredTable getParent() {
      //noinspection unchecked
      return (PgLikeStoredTable)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Trigger> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingIdentifyingFamily<Trigger>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }
  }
}
