package com.intellij.database.dialects.oracle.model;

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
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model implementation whose nested element classes keep their property values in a
 * delegate and raise the modification flag only when a value actually changes.
 */
final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Trigger element under a table. Each setter returns early on an unchanged value, so a no-op
   * assignment never marks the model as modified.
   */
  static final class TableTrigger extends BaseRegularElement<OraTableTrigger> implements OraTableTrigger {

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, because handleRename needs the
      // name as it was; taking it after the change would make old and new look the same.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Runs after the delegate holds the new name, so rename handling sees both the old and the
      // new identity.
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name part too, so it gets the same capture, change and rename order
      // as setName.
      if (isNameQuoted() == nameQuoted) return;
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
      // A surrogate-name change only raises the modification flag; it does not recompute the name
      // part or call handleRename.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isObfuscated() {
      return getDelegate().isObfuscated();
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (isObfuscated() == obfuscated) return;
      modifying(true);
      getDelegate().setObfuscated(obfuscated);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // keep the model's id index in sync with the new object id
      final Root database = (Root)getDatabase();
      // This must run before the delegate is updated, since getObjectId() still returns the old id
      // here and the index entry is keyed by it.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // getObjectId() now returns the new id, so the element is registered under the value just
      // stored.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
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

    @Override
    @NotNull
    public TrigTurn getTurn() {
      TrigTurn turn = getDelegate().getTurn();
      return turn;
    }

    @Override
    public void setTurn(@NotNull TrigTurn turn) {
      if (getTurn().equals(turn)) return;
      modifying(true);
      getDelegate().setTurn(turn);
    }

    @Override
    public boolean isWithDebugInfo() {
      return getDelegate().isWithDebugInfo();
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      if (isWithDebugInfo() == withDebugInfo) return;
      modifying(true);
      getDelegate().setWithDebugInfo(withDebugInfo);
    }

    @Override
    @Nullable
    public OraSchema getInSchema() {
      return BasicMetaUtils.resolve(this, IN_SCHEMA_REF, getInSchemaRef());
    }

    @Override
    @Nullable
    public BasicReference getInSchemaRef() {
      return getDelegate().getInSchemaRef();
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends OraSchema> getInSchemaRefInfo() {
      return BasicReferenceInfo.create(this, IN_SCHEMA_REF, getInSchemaRef());
    }

    @Override
    public void setInSchemaRef(@Nullable BasicReference ref) {
      // The reference is simplified first, so the equality check and the stored value both use the
      // simplified form.
      BasicReference sRef = BasicMetaUtils.simplify(this, IN_SCHEMA_REF, ref);
      if (Objects.equals(sRef, getInSchemaRef())) return;
      // The schema reference takes part in the element's name part, so changing it is handled as a
      // rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setInSchemaRef(sRef);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Trigger element under a materialized view. It is a leaf: it has no families and no children.
   */
  static final class MatViewTrigger extends BaseRegularElement<OraMatViewTrigger> implements OraMatViewTrigger {
    @Override
    @NotNull
    public ObjectKind getKind() {
      // Reports the plain TRIGGER kind.
      ObjectKind kind = ObjectKind.TRIGGER;
      return kind;
    }

    private MatViewTrigger(@NotNull BaseFamily<MatViewTrigger> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public MatView getParent() {
      // The owner of the parent family is always a MatView; the cast relies on this class being
      // placed only in a mat-view family.
      MatView owner = (MatView)getParentFamily().owner;
      return owner;
    }
    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<MatViewTrigger> getParentFamily() {
      BaseNamingIdentifyingFamily parentFamily = (BaseNamingIdentifyingFamily)super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      MatView parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export writes straight from the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = OraGeneratedModelUtil.getDasChildren(this, kind);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // A leaf element, so it stays consistent with hasChildren() returning false and
      // getFamilies() being empty.
      JBIterable iterable = JBIterable.empty();
      return iterable;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = OraGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Only other mat-view triggers are ordered against this one; any other element compares as
      // 0.
      if (!(other instanceof OraMatViewTrigger)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraMatViewTrigger)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String s = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      return s;
    }

    @Override
    @NotNull
    public String getDisplayName() {
      String displayName = OraGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    @Nullable
    public String getCondition() {
      return OraGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      OraGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    @Nullable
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
      // The database comes from the parent mat view and is null when there is no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public OraSchema getSchema() {
      // A mat-view trigger has no schema reference of its own; its schema is the one of its
      // materialized view.
      OraMatView matView = getMatView();
      return matView != null ? matView.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // With no child families, no kind resolves to a family.
      return null;
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      List colNames = getDelegate().getColNames();
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped; an equal but non-empty list still
      // counts as a modification.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList wraps the varargs array as a fixed-size list instead of copying it.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      // Timestamps are compared with OraGeneratedModelUtil.eq rather than equals.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override
    @NotNull
    public Set<Long> getDependsOnIds() {
      Set dependsOnIds = getDelegate().getDependsOnIds();
      return dependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // As with the column names, only an empty-to-empty assignment is skipped.
      if (dependsOnIds.isEmpty() && getDependsOnIds().isEmpty()) return;
      modifying(true);
      getDelegate().setDependsOnIds(dependsOnIds);
    }

    @Override
    public boolean isDisabled() {
      return getDelegate().isDisabled();
    }

    @Override
    public void setDisabled(boolean disabled) {
      if (isDisabled() == disabled) return;
      modifying(true);
      getDelegate().setDisabled(disabled);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List errors = getDelegate().getErrors();
      return errors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      if (errors.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      getDelegate().setErrors(errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // Arrays.asList wraps the varargs array as a fixed-size list instead of copying it.
      setErrors(Arrays.asList(errors));
    }

    @Override
    @NotNull
    public Set<TrigEvent> getEvents() {
      Set events = getDelegate().getEvents();
      return events;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // As with the column names, only an empty-to-empty assignment is skipped.
      if (events.isEmpty() && getEvents().isEmpty()) return;
      modifying(true);
      getDelegate().setEvents(events);
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
    }

    @Override
    @Nullable
    public Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @Override
    @NotNull
    public String getName() {
      String nameImpl = getNameImpl();
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, because handleRename needs the
      // name as it was.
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
      // Quoting is part of the name part, so it gets the same capture, change and rename order as
      // setName.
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
      // Scripting is part of the name part, so it gets the same capture, change and rename order
      // as setName.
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
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isObfuscated() {
      return getDelegate().isObfuscated();
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (isObfuscated() == obfuscated) return;
      modifying(true);
      getDelegate().setObfuscated(obfuscated);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // keep the model's id index in sync with the new object id
      final Root database = (Root)getDatabase();
      // This must run before the delegate is updated, since getObjectId() still returns the old id
      // that keys the index entry.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // getObjectId() now returns the new id, so the element is registered under the value just
      // stored.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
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

    @Override
    @NotNull
    public TrigTurn getTurn() {
      TrigTurn turn = getDelegate().getTurn();
      return turn;
    }

    @Override
    public void setTurn(@NotNull TrigTurn turn) {
      if (getTurn().equals(turn)) return;
      modifying(true);
      getDelegate().setTurn(turn);
    }

    @Override
    public boolean isWithDebugInfo() {
      return getDelegate().isWithDebugInfo();
    }

  }
}
