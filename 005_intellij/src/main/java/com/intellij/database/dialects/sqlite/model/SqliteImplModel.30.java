package com.intellij.database.dialects.sqlite.model;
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
import com.intellij.database.model.basic.BasicSchema;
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

/**
 * Model implementation for SQLite; element classes nested here keep their state in a delegate and
 * report every effective change through modifying(true) before writing it.
 */
final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * A trigger is a leaf of the model. It has no children and no families, and its parent is always
   * the table or view that owns the family it belongs to.
   */
  static final class Trigger extends BaseRegularElement<SqliteTrigger> implements SqliteTrigger {

    @NotNull
    @Override
    public ObjectKind getKind() {
      
      ObjectKind kind = ObjectKind.TRIGGER;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    private Trigger(@NotNull BaseFamily<Trigger> parentFamily, int localId) {
      if (parentFamily == null) $$$reportNull$$$0(1);
      super(parentFamily, localId);
    }

    @NotNull
    @Override
    public SqliteTableOrView getParent() {
      // The owning family must belong to a table or view; any other owner makes this cast throw
      // ClassCastException.
      SqliteTableOrView owner = (SqliteTableOrView)getParentFamily().owner;
      
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingFamily<Trigger> getParentFamily() {
      BaseNamingFamily<Trigger> parentFamily = (BaseNamingFamily<Trigger>)super.getParentFamily();
      
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      
      SqliteTableOrView parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      // Import goes through the meta object's deserializer rather than the delegate, so every
      // property the deserializer knows is set from the given getter.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      
      JBIterable<? extends BasicModElement> dasChildren = SqliteGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) $$$reportNull$$$0(7);
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      
      
      
      // Kept in step with hasChildren() and getFamilies(): a trigger owns nothing.
      JBIterable<? extends SqliteModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list =
        Collections.emptyList();
      if (list == null) $$$reportNull$$$0(9);
      return list;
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
      
      Iterable<? extends BasicElement> predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Order is only defined among triggers. Any other kind compares as equal (0), so callers
      // keep their own ordering for mixed lists.
      if (!(other instanceof SqliteTrigger)) return 0;
      
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteTrigger)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      
      String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @NotNull
    @Override
    public String getDisplayName() {
      
      String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(13);
      return displayName;
    }

    @Override
    @Nullable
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

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      List<SourceError> errors = SqliteGeneratedModelUtil.getErrors(this);
      if (errors == null) $$$reportNull$$$0(14);
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) $$$reportNull$$$0(15);
      SqliteGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(final SourceError... errors) {
      
      // Arrays.asList wraps the array without copying it, so later writes to that array show
      // through the stored list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return SqliteGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SqliteGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SqliteGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Nullable
    @Override
    public CompositeText getSourceText() {
      return SqliteGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      SqliteGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SqliteGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() is declared non-null, so the null branch only guards a broken parent link.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      SqliteTableOrView tableOrView = getTableOrView();
      return tableOrView != null ? tableOrView.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(16);
      // Triggers hold no child families, so this is null for every kind.
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      
      List<String> colNames = getDelegate().getColNames();
      if (colNames == null) $$$reportNull$$$0(17);
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only a change from empty to empty is skipped. Any other call marks the element modified,
      // even when the new list equals the old one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getCondition() {
      return getDelegate().getCondition();
    }

    @Override
    public void setCondition(@Nullable String condition) {
      // No modification is recorded when eq reports the condition as unchanged.
      if (SqliteGeneratedModelUtil.eq(getCondition(), condition)) return;
      modifying(true);
      getDelegate().setCondition(condition);
    }

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      
      Set<TrigEvent> events = getDelegate().getEvents();
      if (events == null) $$$reportNull$$$0(18);
      return events;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // As with column names, only empty-to-empty is treated as no change; every other call marks
      // the element modified.
      if (events.isEmpty() && getEvents().isEmpty()) return;
      modifying(true);
      getDelegate().setEvents(events);
    }

    @NotNull
    @Override
    public String getName() {
      
      String nameImpl = getNameImpl();
      if (nameImpl == null) $$$reportNull$$$0(19);
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(20);
      // An equal name returns before anything is marked modified or renamed.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes. handleRename needs the
      // identity the element had before the rename.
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
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name's identity, so toggling it goes through the same capture,
      // modify and rename sequence as setName.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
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
      // The scripted flag also feeds the name part and follows the same rename sequence.
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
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
      // Unlike quoting and scripting, the surrogate flag triggers no rename handling; only the
      // modification is recorded.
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
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @NotNull
    @Override
    public TrigTurn getTurn() {
      
      TrigTurn turn = getDelegate().getTurn();
      if (turn == null) $$$reportNull$$$0(21);
      return turn;
    }

    @Override
    public void setTurn(@NotNull TrigTurn turn) {
      if (turn == null) $$$reportNull$$$0(22);
      // Setting the same turn again is a no-op and does not mark the element modified.
      if (getTurn().equals(turn)) return;
      modifying(true);
      getDelegate().setTurn(turn);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(23);
      // Lets callers that already hold an old name part, such as code that renamed the element
      // some other way, run the same rename handling as the setters.
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
