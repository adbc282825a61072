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
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Model element for a trigger defined on an Oracle view. Property reads go to the delegate.
   * Writes skip unchanged values, mark the element modified, and run rename handling when the name
   * part changes.
   */
  static final class ViewTrigger extends BaseRegularElement<com.intellij.database.dialects.oracle.model.OraViewTrigger> implements com.intellij.database.dialects.oracle.model.OraViewTrigger {
    private ViewTrigger(@NotNull BaseFamily<ViewTrigger> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull View getParent() {
      // The owner of this element's family is always cast to View, so the family must belong to a
      // View.
      return (View)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<ViewTrigger> getParentFamily() {
      // Raw cast to the naming-identifying family; the unchecked warning is suppressed at class
      // level.
      return (BaseNamingIdentifyingFamily) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((com.intellij.database.dialects.oracle.model.OraViewTrigger)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A view trigger has no child families, so getChildren, getFamilies, hasChildren and familyOf
     * report nothing.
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
    public @Nullable String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Only another OraViewTrigger gets a real order; any other element compares as 0.
      return other instanceof com.intellij.database.dialects.oracle.model.OraViewTrigger ? OraGeneratedModelUtil.getDisplayOrder(this, (com.intellij.database.dialects.oracle.model.OraViewTrigger)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getCondition() {
      return OraGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      OraGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return OraGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText text) {
      OraGeneratedModelUtil.setSourceText(this, text);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null when there is no parent rather than failing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable com.intellij.database.dialects.oracle.model.OraSchema getSchema() {
      // This is the schema of the owning view. getInSchema resolves the separate IN_SCHEMA_REF
      // reference instead.
      com.intellij.database.dialects.oracle.model.OraView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull java.util.List<String> getColNames() {
      return ((com.intellij.database.dialects.oracle.model.OraViewTrigger)getDelegate()).getColNames();
    }

    @Override
    public void setColNames(java.util.@Nullable List<String> value) {
      // Only an empty-to-empty update is skipped. A non-empty list always marks the element
      // modified, even if it equals the current one.
      if (value.isEmpty() && getColNames().isEmpty()) return;
      // As in every setter here, modifying(true) is called only after the no-change check and
      // before the delegate is written.
      modifying(true);
      ((com.intellij.database.dialects.oracle.model.OraViewTrigger)getDelegate()).setColNames(value);
    }

    @Override
    public void setColNames(String... values) {
      // Arrays.asList gives a fixed-size list backed by the varargs array.
      setColNames(Arrays.asList(values));
    }

    @Override
    public java.util.@Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(java.util.@Nullable Date value) {
      // Timestamps are nullable, so the comparison goes through OraGeneratedModelUtil.eq rather
      // than equals.
      if(OraGeneratedModelUtil.eq(getCreatedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(value);
    }

    @Override
    public java.util.@NotNull Set<Long> getDependsOnIds() {
      return ((com.intellij.database.dialects.oracle.model.OraViewTrigger)getDelegate()).getDependsOnIds();
    }

    @Override
    public void setDependsOnIds(java.util.@Nullable Set<Long> value) {
      // Same rule as setColNames: only empty replacing empty is skipped.
      if (value.isEmpty() && getDependsOnIds().isEmpty()) return;
      modifying(true);
      ((com.intellij.database.dialects.oracle.model.OraViewTrigger)getDelegate()).setDependsOnIds(value);
    }

    @Override
    public boolean isDisabled() {
      return getDelegate().isDisabled();
    }

    @Override
    public void setDisabled(boolean value) {
      if(isDisabled() == value) return;
      modifying(true);
      getDelegate().setDisabled(value);
    }

    @Override
    public java.util.@NotNull List<SourceError> getErrors() {
      return ((com.intellij.database.dialects.oracle.model.OraViewTrigger)getDelegate()).getErrors();
    }

    @Override
    public void setErrors(java.util.@Nullable List<SourceError> value) {
      // Same rule as setColNames: only empty replacing empty is skipped.
      if (value.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      ((com.intellij.database.dialects.oracle.model.OraViewTrigger)getDelegate()).setErrors(value);
    }

    @Override
    public void setErrors(SourceError... values) {
      setErrors(Arrays.asList(values));
    }

    @Override
    public java.util.@NotNull Set<TrigEvent> getEvents() {
      return ((com.intellij.database.dialects.oracle.model.OraViewTrigger)getDelegate()).getEvents();
    }

    @Override
    public void setEvents(java.util.@Nullable Set<TrigEvent> value) {
      // Same rule as setColNames: only empty replacing empty is skipped.
      if (value.isEmpty() && getEvents().isEmpty()) return;
      modifying(true);
      ((com.intellij.database.dialects.oracle.model.OraViewTrigger)getDelegate()).setEvents(value);
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean value) {
      if(isInvalid() == value) return;
      modifying(true);
      getDelegate().setInvalid(value);
    }

    @Override
    public java.util.@Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(java.util.@Nullable Date value) {
      if(OraGeneratedModelUtil.eq(getModifiedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(value);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if(getName().equals(value)) return;
      // Capture the name part before the delegate changes, because handleRename needs the previous
      // name to relate it to the new one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if(isNameQuoted() == value) return;
      // Same as setName: the old name part must be taken before the quoted flag changes, since
      // quoting is part of the computed name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if(isNameScripted() == value) return;
      // Same order as setName: read the old name part first, then write, then call handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if(isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isObfuscated() {
      return getDelegate().isObfuscated();
    }

    @Override
    public void setObfuscated(boolean value) {
      if(isObfuscated() == value) return;
      modifying(true);
      getDelegate().setObfuscated(value);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long value) {
      if(getObjectId() == value) return;
      // Leave the index under the old id before the delegate changes, then re-register under the
      // new one. Reversing this would look up the entry under the new id and leave a stale entry
      // under the old one.
      Root database = (Root)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(value);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if(isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int value) {
      if(getSourceTextLength() == value) return;
      modifying(true);
      getDelegate().setSourceTextLength(value);
    }

    @Override
    public @NotNull TrigTurn getTurn() {
      return getDelegate().getTurn();
    }

    @Override
    public void setTurn(@NotNull TrigTurn value) {
      if(getTurn().equals(value)) return;
      modifying(true);
      getDelegate().setTurn(value);
    }

    @Override
    public boolean isWithDebugInfo() {
      return getDelegate().isWithDebugInfo();
    }

    @Override
    public void setWithDebugInfo(boolean value) {
      if(isWithDebugInfo() == value) return;
      modifying(true);
      getDelegate().setWithDebugInfo(value);
    }

    @Override
    public @Nullable OraSchema getInSchema() {
      // Resolves the stored reference. The result is null when the reference is null or cannot be
      // resolved.
      return BasicMetaUtils.resolve(this, IN_SCHEMA_REF, getInSchemaRef());
    }

    @Override
    public @Nullable BasicReference getInSchemaRef() {
      return getDelegate().getInSchemaRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends com.intellij.database.dialects.oracle.model.OraSchema> getInSchemaRefInfo() {
      return BasicReferenceInfo.create(this, IN_SCHEMA_REF, getInSchemaRef());
    }

    @Override
    public void setInSchemaRef(@Nullable BasicReference ref) {
      // Simplify first so that a reference equal to the stored one after simplification counts as
      // no change and does not mark the element modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, IN_SCHEMA_REF, ref);
      if (Objects.equals(sRef, getInSchemaRef())) return;
      // The schema reference takes part in the name part, so a change here goes through
      // handleRename like a rename.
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
   * Trigger on a materialized view. Its setters follow the same check, modify, write order as
   * ViewTrigger.
   */
  static final class MatViewTrigger extends BaseRegularElement<OraMatViewTrigger> implements OraMatViewTrigger {
    @Override
    public void setWithDebugInfo(boolean value) {
      // Unchanged values return early so that the element is not marked modified.
      if(isWithDebugInfo() == value) return;
      modifying(true);
      getDelegate().setWithDebugInfo(value);
    }

    @Override
    public @Nullable OraSchema getInSchema() {
      return BasicMetaUtils.resolve(this, IN_SCHEMA_REF, getInSchemaRef());
    }

    @Override
    public @Nullable BasicReference getInSchemaRef() {
      return getDelegate().getInSchemaRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraSchema> getInSchemaRefInfo() {
      return BasicReferenceInfo.create(this, IN_SCHEMA_REF, getInSchemaRef());
    }

    @Override
    public void setInSchemaRef(@Nullable BasicReference ref) {
      // Same as ViewTrigger.setInSchemaRef: simplify, compare, then rename handling with the name
      // part taken before the write.
      BasicReference sRef = BasicMetaUtils.simplify(this, IN_SCHEMA_REF, ref);
      if (Objects.equals(sRef, getInSchemaRef())) return;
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
}
