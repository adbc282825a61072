package com.intellij.database.dialects.oracle.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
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
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Model element for an object type's body. It sits in a singleton family owned by the object
   * type and has no children of its own.
   */
  static final class ObjectTypeBody extends BaseRegularElement<OraObjectTypeBody> implements OraObjectTypeBody {

    private ObjectTypeBody(@NotNull BaseFamily<ObjectTypeBody> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.BODY;
    }

    @Override
    public @NotNull ObjectType getParent() {
      // The owner of the parent family is the object type, so this cast relies on the body being
      // created only inside that type's family.
      return (ObjectType)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseSingletonFamily<ObjectTypeBody> getParentFamily() {
      return (BaseSingletonFamily<ObjectTypeBody>)super.getParentFamily();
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
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind filter) {
      return OraGeneratedModelUtil.getDasChildren(this, filter);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A body is a leaf, so it has no children, no families and no family for any kind.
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
    public @NotNull boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement another) {
      // Bodies are ordered only against other bodies. Any other element compares as 0.
      return !(another instanceof OraObjectTypeBody) ? 0 : OraGeneratedModelUtil.getDisplayOrder(this, (OraObjectTypeBody) another);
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

    // The body takes its name and name flags from the owning object type; the setters do nothing.
    @Override
    public @NotNull String getName() {
      return getParent() == null ? ModelConsts.NO_NAME : getParent().getName();
    }

    @Override
    public void setName(@NotNull String name) {}

    @Override
    public boolean isNameQuoted() {
      return getParent() != null && getParent().isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {}

    @Override
    public boolean isNameScripted() {
      return getParent() != null && getParent().isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {}

    @Override
    public boolean isNameSurrogate() {
      return getParent() != null && getParent().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {}

    @Override
    public @Nullable CompositeText getSourceText() {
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
      // Returns null when there is no parent instead of failing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable OraSchema getSchema() {
      // The schema is reached through the object type and is null when there is none.
      OraObjectType objectType = getObjectType();
      return objectType != null ? objectType.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    /**
     * Timestamps are compared with eq rather than ==, so a distinct but equal Date does not mark
     * the element modified.
     */
    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return getDelegate().getDependsOnIds();
    }

    /**
     * The early return covers only the case where both the old and new sets are empty. A non-empty
     * value always marks the element modified, even when it equals the current set.
     */
    @Override
    public void setDependsOnIds(@Nullable Set<Long> value) {
      if (value.isEmpty() && getDependsOnIds().isEmpty()) return;
      modifying(true);
      getDelegate().setDependsOnIds(value);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return getDelegate().getErrors();
    }

    /**
     * As with the dependency ids, only an empty list replacing an empty list is skipped. Any
     * non-empty list marks the element modified.
     */
    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      if (errors.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      getDelegate().setErrors(errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // The array is passed as a fixed-size list view through the list overload, so the same
      // empty-versus-empty rule applies.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      // Each flag setter returns early when the value is unchanged, so modifying(true) runs only
      // on a real change.
      if (isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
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

    /**
     * Changes the id under which the root index finds this body. The old entry is removed before
     * the delegate changes, and the new one is added after. Reversing either step would look up
     * the wrong id and leave a stale entry behind.
     */
    @Override
    public void setObjectId(long objectId) {
      // Returning early on an unchanged id keeps the index untouched and avoids marking the
      // element modified.
      if (getObjectId() == objectId) return;
      Root root = (Root)getDatabase();
      // This must read the id before the delegate is updated, so it still returns the old value
      // here.
      root.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      root.getIndex().registerIdentifiedElement(getObjectId(), this);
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
