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
   * Model element for an Oracle package body. It is a leaf owned by its Package through a
   * singleton family, and it takes its name and name flags from that package.
   */
  static final class PackageBody extends BaseRegularElement<OraPackageBody> implements OraPackageBody {
    private PackageBody(@NotNull BaseFamily<PackageBody> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull
    BaseSingletonFamily<PackageBody> getParentFamily() {
      // A package body always lives in a singleton family, so the cast narrows the base family
      // type.
      return (BaseSingletonFamily)super.getParentFamily();
    }

    @Override
    public @NotNull
    Package getParent() {
      // The family owner is the Package this body belongs to.
      return (Package)getParentFamily().owner;
    }

    @Override
    public @Nullable
    BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A package body has no child families, so there is no family for any kind. getChildren and
      // getFamilies are empty to match.
      return null;
    }

    @Override
    public @NotNull
    BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraPackageBody)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read back through the meta object's deserializer, while export goes through
      // the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull
    JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull
    JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull
    List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull
    ObjectKind getKind() {
      return ObjectKind.BODY;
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
      // Order is only defined against another package body. Any other element compares as 0,
      // meaning no preference.
      if (!(other instanceof OraPackageBody)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraPackageBody)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull
    String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable
    String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    // A package body takes its name and name flags from its package, so the setters below do nothing.
    @Override
    public @NotNull
    String getName() {
      // With no parent there is no package name to borrow, so the placeholder NO_NAME is returned.
      return getParent() == null ? ModelConsts.NO_NAME : getParent().getName();
    }

    @Override
    public void setName(@NotNull String name) {
    }

    @Override
    public boolean isNameQuoted() {
      return getParent() != null && getParent().isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
    }

    @Override
    public boolean isNameScripted() {
      return getParent() != null && getParent().isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
    }

    @Override
    public boolean isNameSurrogate() {
      return getParent() != null && getParent().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
    }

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
      // The database is reached through the owning package. Without a parent the result is null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable OraSchema getSchema() {
      OraPackage pack = getPackage();
      // The schema is likewise taken from the package, and is null when there is none.
      return pack != null ? pack.getSchema() : null;
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      // Each setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change. It also runs before the delegate is written.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return ((OraPackageBody)getDelegate()).getDependsOnIds();
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // Only an empty-to-empty update is skipped. Any non-empty value, even one equal to the
      // current set, is still written and marks the element modified.
      if (dependsOnIds.isEmpty() && getDependsOnIds().isEmpty()) return;
      modifying(true);
      ((OraPackageBody)getDelegate()).setDependsOnIds(dependsOnIds);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return ((OraPackageBody)getDelegate()).getErrors();
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // As with the depends-on ids, only an empty-to-empty update is skipped. An equal non-empty
      // list still counts as a modification.
      if (errors.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      ((OraPackageBody)getDelegate()).setErrors(errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, so later writes to that
      // array show through the stored list.
      setErrors(Arrays.asList(errors));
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

    @Override
    public void setObjectId(long objectId) {
      // The id index is keyed by object id. The entry must be removed under the old id before the
      // delegate changes, and added back under the new id afterwards. Swapping these steps would
      // leave a stale entry or remove the wrong one.
      if (getObjectId() == objectId) return;
      Root database = (Root)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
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
