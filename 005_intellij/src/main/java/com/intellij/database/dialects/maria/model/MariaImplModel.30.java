package com.intellij.database.dialects.maria.model;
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

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Trigger element: forwards property access, naming and rename handling
   * to the generated helpers and to the wrapped delegate.
   */
  static final class Trigger extends BaseRegularElement<MariaTrigger> implements MariaTrigger {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseFamily<Trigger> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Table getParent() {
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Trigger> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<Trigger>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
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
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<@NotNull ? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<@NotNull ? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MariaTrigger)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTrigger)other);
    }

    @Override
    public @NotNull String identity(
      boolean includingSurrogate,
      boolean forPath,
      boolean normalize
    ) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return MariaGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      MariaGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(final @Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getCondition() {
      return MariaGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(final @Nullable String condition) {
      MariaGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(final @NotNull List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(final boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(final boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MariaGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(final @Nullable CompositeText sourceText) {
      MariaGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(final boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement self = getParent();
      return self == null ? null : self.getDatabase();
    }

    @Override
    public @Nullable MariaSchema getSchema() {
      MariaTable self = getTable();
      return self == null ? null : self.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // a trigger has no child families
      return null;
    }

    @Override
    public @Nullable String getDefiner() {
      return this.getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(final @Nullable String _definer) {
      if (MariaGeneratedModelUtil.eq(this.getDefiner(), _definer)) return;
      modifying(true);
      this.getDelegate().setDefiner(_definer);
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return this.getDelegate().getEvents();
    }

    @Override
    public void setEvents(final @Nullable Set<TrigEvent> _events) {
      if (_events.isEmpty() && this.getEvents().isEmpty()) return;
      modifying(true);
      this.getDelegate().setEvents(_events);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(final @NotNull String _name) {
      if (this.getName().equals(_name)) return;
      // Capture the old name part before the delegate changes, so handleRename can compare it with
      // the new one. Taking it after setName would record the new name twice.
      ObjectNamePart __oldName = BaseModel.computeNamePart(this);
      modifying(true);
      this.getDelegate().setName(_name);
      MariaGeneratedModelUtil.handleRename(this, __oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean _nameQuoted) {
      if (this.isNameQuoted() == _nameQuoted) return;
      ObjectNamePart __oldName = BaseModel.computeNamePart(this);
      modifying(true);
      this.getDelegate().setNameQuoted(_nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, __oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean _nameScripted) {
      if (this.isNameScripted() == _nameScripted) return;
      ObjectNamePart __oldName = BaseModel.computeNamePart(this);
      modifying(true);
      this.getDelegate().setNameScripted(_nameScripted);
      MariaGeneratedModelUtil.handleRename(this, __oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return this.getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean _nameSurrogate) {
      if (this.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      this.getDelegate().setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return this.getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean _outdated) {
      if (this.isOutdated() == _outdated) return;
      modifying(true);
      this.getDelegate().setOutdated(_outdated);
    }

    @Override
    public int getSourceTextLength() {
      return this.getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(final int _sourceTextLength) {
      if (this.getSourceTextLength() == _sourceTextLength) return;
      modifying(true);
      this.getDelegate().setSourceTextLength(_sourceTextLength);
    }

    @Override
    public @NotNull TrigTurn getTurn() {
      return this.getDelegate().getTurn();
    }

    @Override
    public void setTurn(final @NotNull TrigTurn _turn) {
      if (this.getTurn().equals(_turn)) return;
      modifying(true);
      this.getDelegate().setTurn(_turn);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
