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
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Leaf element of an object type. It owns no families, so it always has no children and familyOf
   * always yields null.
   */
  static final class ObjectTypeAttribute extends BaseRegularElement<OraObjectTypeAttribute> implements OraObjectTypeAttribute {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_ATTRIBUTE;
    }

    private ObjectTypeAttribute(@NotNull BaseFamily<ObjectTypeAttribute> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull ObjectType getParent() {
      // The owner of the parent family is assumed to be an ObjectType. Any other owner makes this
      // cast throw ClassCastException.
      return (ObjectType)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BasePositioningNamingFamily<ObjectTypeAttribute> getParentFamily() {
      // Attributes sit in a positioning naming family, so they are kept by both name and position.
      return (BasePositioningNamingFamily<ObjectTypeAttribute>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      ObjectType parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read in through the meta object's deserializer rather than through the
      // delegate, which handles only the export side.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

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
    public @NotNull boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another kind are not ordered against this one. They report 0, which means
      // equal display order.
      if (!(other instanceof OraObjectTypeAttribute)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraObjectTypeAttribute)other);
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
    public @Nullable String getDefaultExpression() {
      return OraGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement o = getParent();
      return o != null ? o.getDatabase() : null;
    }

    @Override
    public @Nullable OraSchema getSchema() {
      OraObjectType o = getObjectType();
      return o != null ? o.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used rather than equals because either comment may be null. An unchanged comment
      // returns before modifying(true), so the model is not marked dirty.
      if (OraGeneratedModelUtil.eq(getComment(), comment)) return;

      // modifying(true) comes before the delegate write in every setter here, so the change is
      // announced before the stored value differs.
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names are never null, so plain equals is enough here. An equal name returns early, so a
      // no-op rename neither marks the model modified nor fires rename handling.
      if (getName().equals(name)) return;

      // The old name part must be captured before the delegate changes. handleRename then gets the
      // name as it was, so anything that refers to the old name can be updated; capturing it after
      // setName would pass the new name twice.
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

      // Quoting is part of the name part, so toggling it is treated as a rename. The old part is
      // captured before the change for the same reason as in setName.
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

      // The scripted flag is also part of the name part and follows the same order: capture the
      // old part, mark modified, change it, then handle the rename.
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
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (isNotNull() == notNull) return;

      modifying(true);
      getDelegate().setNotNull(notNull);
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;

      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      // The stored type is never null, so equals is called directly. An equal type leaves the
      // model unmodified.
      if (getStoredType().equals(storedType)) return;

      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Package element under a schema. Its families cover alias types, a single body, collection
   * types, exceptions, routines and positioned variables.
   */
  static final class Package extends BaseRegularElement<OraPackage> implements OraPackage {
    private final BaseSingletonFamily<PackageBody> myBodies;
    private final BaseNamingFamily<PackageRoutine> myRoutines;
    private final BasePositioningNamingFamily<PackageVariable> myVariables;
    private final BaseNamingFamily<Exception> myExceptions;
    private final BaseNamingFamily<PackageCollectionType> myCollectionTypes;
    /**
     * This family is created in a field initializer, which runs before the constructor body. All
     * six families therefore exist once the constructor returns.
     */
    private final BaseNamingFamily<AliasType> myAliasTypes = new BaseNamingFamily<>(this, ObjectKind.ALIAS_TYPE, AliasType::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.PACKAGE;
    }

    private Package(@NotNull BaseFamily<Package> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // A singleton family holds at most one body per package.
      myBodies = new BaseSingletonFamily<>(this, ObjectKind.BODY, PackageBody::new);
      myCollectionTypes = new BaseNamingFamily<>(this, ObjectKind.COLLECTION_TYPE, PackageCollectionType::new);
      myExceptions = new BaseNamingFamily<>(this, ObjectKind.EXCEPTION, Exception::new);
      myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, PackageRoutine::new);
      // Variables use a positioning family, so their declaration order is kept alongside their
      // names.
      myVariables = new BasePositioningNamingFamily<>(this, ObjectKind.VARIABLE, PackageVariable::new);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is assumed to be a Schema. Any other owner makes this cast
      // throw ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Package> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Package>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      return parent;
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
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Each family is itself iterable over its elements. Flattening with the identity function
      // yields every child, family by family, in the order of getFamilies.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This list, hasChildren and familyOf must name the same six families. A family added to
      // only one of them would be missed by child iteration, emptiness checks or lookup by kind.
      return Arrays.asList(myAliasTypes, myBodies, myCollectionTypes, myExceptions, myRoutines, myVariables);
    }

    @Override
    public boolean hasChildren() {
      // This checks each family directly instead of building the getChildren iterable.
      return !myAliasTypes.isEmpty() ||
             !myBodies.isEmpty() ||
             !myCollectionTypes.isEmpty() ||
             !myExceptions.isEmpty() ||
             !myRoutines.isEmpty() ||
             !myVariables.isEmpty();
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
      if (!(other instanceof OraPackage)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraPackage)other);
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
      BasicElement o = getParent();
      return o != null ? o.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends OraAliasType> getAliasTypes() {
      return myAliasTypes;
    }

    @Override
    public @NotNull ModSingletonFamily<? extends OraPackageBody> getBodies() {
      return myBodies;
    }

    @Override
    public @NotNull ModNamingFamily<? extends OraPackageCollectionType> getCollectionTypes() {
      return myCollectionTypes;
    }

    @Override
    public @NotNull ModNamingFamily<? extends OraException> getExceptions() {
      return myExceptions;
    }

    @Override
    public @NotNull ModNamingFamily<? extends OraPackageRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends OraPackageVariable> getVariables() {
      return myVariables;
    }

    /**
     * Any kind other than these six yields null, meaning the package has no family of that kind.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ALIAS_TYPE) {
        return myAliasTypes;
      }
      if (kind == ObjectKind.BODY) {
        return myBodies;
      }
      if (kind == ObjectKind.COLLECTION_TYPE) {
        return myCollectionTypes;
      }
      if (kind == ObjectKind.EXCEPTION) {
        return myExceptions;
      }
      if (kind == ObjectKind.ROUTINE) {
        return myRoutines;
      }
      if (kind == ObjectKind.VARIABLE) {
        return myVariables;
      }
      return null;
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      // eq handles a null timestamp on either side, so clearing an already empty timestamp changes
      // nothing and does not mark the model modified.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;

      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }
  }
}
