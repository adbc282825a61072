package com.intellij.database.dialects.oracle.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

    /**
     * A package variable is a leaf element inside a package. It has a name, a position, a stored
     * type, a default expression and a not-null flag.
     */
    static final class PackageVariable extends BaseRegularElement<OraPackageVariable> implements OraPackageVariable {
      private PackageVariable(@NotNull BaseFamily<PackageVariable> parentFamily, int entityId) {
        super(parentFamily, entityId);
      }

      @Override
      public @NotNull OraImplModel.Package getParent() {
        // The owner of the parent family must be a Package. Any other owner makes this cast throw
        // ClassCastException.
        return (OraImplModel.Package)getParentFamily().owner;
      }

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.VARIABLE;
      }

      @Override
      public @Nullable BasicMajorObject getMajorObject() {
        // This is the nearest ancestor that is a BasicMajorObject, or null if there is none.
        return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
      }

      @Override
      public @NotNull BasePositioningNamingFamily<PackageVariable> getParentFamily() {
        // Package variables live in a positioning naming family, so both their name and their
        // position are tracked. The cast assumes the element was created in such a family.
        return (BasePositioningNamingFamily<PackageVariable>)super.getParentFamily();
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
        // Import goes through the meta object's deserializer, while export goes straight to the
        // delegate.
        getMetaObject().dataDeserializer.accept(this, _properties);
      }

      @Override
      public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
        return OraGeneratedModelUtil.getDasChildren(this, kind);
      }

      @Override
      public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
        // Leaf element: it has no children, no families, and familyOf always returns null.
        return JBIterable.empty();
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return java.util.Collections.emptyList();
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
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // Display order is only computed between two package variables. Any other kind of element
        // compares as 0, which means equal.
        if (!(other instanceof OraPackageVariable)) return 0;

        return OraGeneratedModelUtil.getDisplayOrder(this, (OraPackageVariable) other);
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
      public @Nullable String getDefaultExpression() {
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
      public boolean isAutoCreated() {
        return OraGeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public BasicDatabase getDatabase() {
        BasicElement parent = getParent();
        return parent != null ? parent.getDatabase() : null;
      }

      @Override
      public @Nullable OraSchema getSchema() {
        OraPackage pack = getPackage();
        // This is null when the element has no package.
        return pack != null ? pack.getSchema() : null;
      }

      @Override
      public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
        return null;
      }

      @Override
      public @NotNull String getName() {
        return getNameImpl();
      }

      @Override
      public void setName(@NotNull String name) {
        // An unchanged name returns early, so the element is not marked as modified and no rename
        // handling runs.
        if (getName().equals(name)) return;

        // The old name part is captured before the delegate changes so that handleRename can
        // compare the previous name with the new one. Reordering these steps would pass the
        // already-updated name.
        ObjectNamePart oldName = computeNamePart(this);
        // The element is marked as modified before the delegate is written, as in every setter
        // here.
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

        // Quoting is part of the name, so toggling it is handled like a rename: the old name part
        // is captured first, then handleRename runs after the change.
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

        // The scripted flag also counts as a name change and goes through the same capture, modify
        // and handleRename sequence as setName.
        ObjectNamePart oldName = computeNamePart(this);
        modifying(true);
        getDelegate().setNameScripted(nameScripted);
        OraGeneratedModelUtil.handleRename(this, oldName);
      }

      @Override
      public boolean isNameSurrogate() { return getDelegate().isNameSurrogate(); }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        // The surrogate flag, outdated flag, position and stored type do not call handleRename.
        // Only the name, quoted and scripted setters do.
        if (isNameSurrogate() == nameSurrogate) return;

        modifying(true);
        getDelegate().setNameSurrogate(nameSurrogate);
      }

      @Override
      public boolean isOutdated() { return getDelegate().isOutdated(); }

      @Override
      public void setOutdated(boolean value) {
        if (isOutdated() == value) return;

        modifying(true);
        getDelegate().setOutdated(value);
      }

      @Override
      public short getPosition() {
        return getDelegate().getPosition();
      }

      @Override
      public void setPosition(short position) {
        // Setting the same position is a no-op, so the modified flag is left untouched.
        if (getPosition() == position) return;

        modifying(true);
        getDelegate().setPosition(position);
      }

      @Override
      public @NotNull DasType getStoredType() {
        return getDelegate().getStoredType();
      }

      @Override
      public void setStoredType(@NotNull DasType newValue) {
        // Setting an equal type is a no-op and does not mark the element as modified.
        if (getStoredType().equals(newValue)) return;

        modifying(true);
        getDelegate().setStoredType(newValue);
      }

      @Override
      public void handleRename(@NotNull ObjectNamePart oldName) {
        OraGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    /**
     * An exception declared in a package. It is a leaf element with a name and a comment, but no
     * type or position.
     */
    static final class Exception extends BaseRegularElement<OraException> implements OraException {
      private Exception(@NotNull BaseFamily<Exception> parentFamily, int entityId) {
        super(parentFamily, entityId);
      }

      @Override
      public @NotNull OraImplModel.Package getParent() {
        // The owner of the parent family must be a Package. Any other owner makes this cast throw
        // ClassCastException.
        return (OraImplModel.Package)getParentFamily().owner;
      }

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.EXCEPTION;
      }

      @Override
      public @Nullable BasicMajorObject getMajorObject() {
        return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
      }

      @Override
      public @NotNull BaseNamingFamily<Exception> getParentFamily() {
        // Exceptions live in a plain naming family with no position. This matches the absence of a
        // position accessor here.
        return (BaseNamingFamily<Exception>)super.getParentFamily();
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
        return OraGeneratedModelUtil.getDasChildren(this, kind);
      }

      @Override
      public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
        return JBIterable.empty();
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return java.util.Collections.emptyList();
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
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // Display order is only computed between two exceptions. Any other kind of element
        // compares as 0.
        if (!(other instanceof OraException)) return 0;

        return OraGeneratedModelUtil.getDisplayOrder(this, (OraException) other);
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
      public boolean isAutoCreated() {
        return OraGeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public BasicDatabase getDatabase() {
        BasicElement parent = getParent();
        return parent != null ? parent.getDatabase() : null;
      }

      @Override
      public @Nullable OraSchema getSchema() {
        OraPackage pack = getPackage();
        return pack != null ? pack.getSchema() : null;
      }

      @Override
      public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
        return null;
      }

      @Override
      public @NotNull String getName() {
        return getNameImpl();
      }

      @Override
      public void setName(@NotNull String name) {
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
      public boolean isNameSurrogate() { return getDelegate().isNameSurrogate(); }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        if (isNameSurrogate() == nameSurrogate) return;

        modifying(true);
        getDelegate().setNameSurrogate(nameSurrogate);
      }

      @Override
      public boolean isOutdated() { return getDelegate().isOutdated(); }

      @Override
      public void setOutdated(boolean value) {
        if (isOutdated() == value) return;

        modifying(true);
        getDelegate().setOutdated(value);
      }

      @Override
      public void handleRename(@NotNull ObjectNamePart oldName) {
        OraGeneratedModelUtil.handleRename(this, oldName);
      }
    }

}
