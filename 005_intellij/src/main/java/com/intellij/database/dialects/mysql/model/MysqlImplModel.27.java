package com.intellij.database.dialects.mysql.model;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model element classes for MySQL objects; each stores its data through a delegate reached by
 * getDelegate(), and its derived behaviour is handled by MysqlGeneratedModelUtil.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * A scheduled event belongs to a Schema and has no child families of its own, so getChildren,
   * getFamilies, hasChildren and familyOf all report it as empty.
   */
  static final class Event extends BaseRegularElement<MysqlEvent> implements MysqlEvent {
    private Event(@NotNull BaseFamily<Event> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The owner of the parent family is cast straight to Schema; this holds only while events are
     * created inside a schema's family.
     */
    @Override
    public @NotNull Schema getParent() {
      Schema owner = (Schema) getParentFamily().owner;
      return owner;
    }

    /**
     * The cast to BaseNamingFamily relies on events being stored only in a naming family.
     */
    @Override
    public @NotNull BaseNamingFamily<Event> getParentFamily() {
      BaseNamingFamily<Event> parentFamily = (BaseNamingFamily<Event>) super.getParentFamily();
      return parentFamily;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.SCHEDULED_EVENT;
      return kind;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      this.getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, not through the setters here, so the
     * equality checks and modifying calls in those setters do not run during import.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = MysqlGeneratedModelUtil.getDasChildren(this, kind);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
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
      JBIterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Elements of other kinds return 0, meaning they are neither before nor after this one; only
     * another MysqlEvent is passed on for real ordering.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MysqlEvent)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlEvent)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String result = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      return result;
    }

    @Override
    public @NotNull String getDisplayName() {
      String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = MysqlGeneratedModelUtil.getErrors(this);
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * The varargs form wraps the array with Arrays.asList and hands it to the List overload, so
     * both overloads store errors the same way.
     */
    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MysqlGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MysqlGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return this.getDelegate().getComment();
    }

    /**
     * Every delegate-backed setter checks equality first, so modifying(true) is called only when a
     * value actually changes. MysqlGeneratedModelUtil.eq is used in this check because these
     * values may be null.
     */
    @Override
    public void setComment(@Nullable String comment) {
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      // modifying(true) is called before the delegate is written, so the change is announced first
      // and the new value is stored after it.
      this.modifying(true);
      this.getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefiner() {
      return this.getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      if (MysqlGeneratedModelUtil.eq(getDefiner(), definer)) return;
      this.modifying(true);
      this.getDelegate().setDefiner(definer);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return this.getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MysqlGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      this.modifying(true);
      this.getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @Nullable String getEnds() {
      return this.getDelegate().getEnds();
    }

    @Override
    public void setEnds(@Nullable String ends) {
      if (MysqlGeneratedModelUtil.eq(getEnds(), ends)) return;
      this.modifying(true);
      this.getDelegate().setEnds(ends);
    }

    @Override
    public @Nullable String getInterval() {
      return this.getDelegate().getInterval();
    }

    @Override
    public void setInterval(@Nullable String interval) {
      if (MysqlGeneratedModelUtil.eq(getInterval(), interval)) return;
      this.modifying(true);
      this.getDelegate().setInterval(interval);
    }

    @Override
    public @Nullable Date getLastExecuted() {
      return this.getDelegate().getLastExecuted();
    }

    @Override
    public void setLastExecuted(@Nullable Date lastExecuted) {
      if (MysqlGeneratedModelUtil.eq(getLastExecuted(), lastExecuted)) return;
      this.modifying(true);
      this.getDelegate().setLastExecuted(lastExecuted);
    }

    @Override
    public @NotNull String getName() {
      return this.getNameImpl();
    }

    /**
     * Renaming follows a fixed order: capture the old name part, mark the element as modifying,
     * write the new name, then call handleRename with the old part. computeNamePart must run
     * before setName, because afterwards it would only see the new name.
     */
    @Override
    public void setName(@NotNull String name) {
      // An equal name returns early, so no modification is recorded and handleRename is not
      // called.
      if (this.getName().equals(name)) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      this.getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    /**
     * Quoting changes how the name is identified, so the old name part is captured before the flag
     * changes and is passed to handleRename afterwards, the same as in setName.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      this.getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    /**
     * The scripted flag is handled as part of the name, following the same capture, modify and
     * handleRename order as setName and setNameQuoted.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      this.getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return this.getDelegate().isNameSurrogate();
    }

    /**
     * Unlike setName, setNameQuoted and setNameScripted, this setter does not call handleRename,
     * so flipping the surrogate flag is not treated as a rename.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      this.modifying(true);
      this.getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return this.getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      this.modifying(true);
      this.getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isPreserve() {
      return this.getDelegate().isPreserve();
    }

    @Override
    public void setPreserve(boolean preserve) {
      if (isPreserve() == preserve) return;
      this.modifying(true);
      this.getDelegate().setPreserve(preserve);
    }

    @Override
    public int getSourceTextLength() {
      return this.getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      this.modifying(true);
      this.getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable String getStarts() {
      return this.getDelegate().getStarts();
    }

    @Override
    public void setStarts(@Nullable String starts) {
      if (MysqlGeneratedModelUtil.eq(getStarts(), starts)) return;
      this.modifying(true);
      this.getDelegate().setStarts(starts);
    }

    @Override
    public @Nullable MysqlEventStatus getStatus() {
      return this.getDelegate().getStatus();
    }

    @Override
    public void setStatus(@Nullable MysqlEventStatus status) {
      if (MysqlGeneratedModelUtil.eq(getStatus(), status)) return;
      this.modifying(true);
      this.getDelegate().setStatus(status);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A table column belongs to a Table. It keeps its position in a positioning naming family and
   * has no child families.
   */
  static final class TableColumn extends BaseRegularElement<MysqlTableColumn> implements MysqlTableColumn {
    private TableColumn(@NotNull BaseFamily<TableColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      Table owner = (Table) getParentFamily().owner;
      return owner;
    }

    /**
     * Returns the nearest enclosing BasicMajorObject, or null when there is none.
     */
    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    /**
     * Columns are stored in a positioning naming family, which keeps them in order as well as by
     * name, unlike events.
     */
    @Override
    public @NotNull BasePositioningNamingFamily<TableColumn> getParentFamily() {
      BasePositioningNamingFamily<TableColumn> parentFamily = (BasePositioningNamingFamily<TableColumn>) super.getParentFamily();
      return parentFamily;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      return kind;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      this.getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = MysqlGeneratedModelUtil.getDasChildren(this, kind);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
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
      JBIterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Only another MysqlTableColumn is ordered for real; any other element compares as 0.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MysqlTableColumn)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTableColumn)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String result = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      return result;
    }

    @Override
    public @NotNull String getDisplayName() {
      String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    /**
     * Auto-increment, computed state and sequence identity are read and written through
     * MysqlGeneratedModelUtil, not through the delegate. Because of that, these setters do not use
     * the equality check and modifying call that the delegate-backed setters use.
     */
    @Override
    public boolean isAutoInc() {
      return MysqlGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      MysqlGeneratedModelUtil.setAutoInc(this, autoInc);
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
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return MysqlGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      MysqlGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A column without a table has no schema, so this returns null instead of throwing.
     */
    @Override
    public @Nullable MysqlSchema getSchema() {
      MysqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable BigInteger getAutoIncrement() {
      return this.getDelegate().getAutoIncrement();
    }

    /**
     * The auto-increment value is a BigInteger, so values beyond the long range are stored without
     * loss. Null means no value is set.
     */
    @Override
    public void setAutoIncrement(@Nullable BigInteger autoIncrement) {
      if (MysqlGeneratedModelUtil.eq(getAutoIncrement(), autoIncrement)) return;
      this.modifying(true);
      this.getDelegate().setAutoIncrement(autoIncrement);
    }

    /**
     * The column kind is read from the delegate every time. No setter for it is shown in this
     * class.
     */
    @Override
    public @NotNull ColumnKind getColumnKind() {
      ColumnKind columnKind = this.getDelegate().getColumnKind();
      return columnKind;
    }
  }
}
