package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgSecurityPolicyOperationType;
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
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres model elements. Each setter compares with the current value first and returns early, so
 * modifying(true) and the delegate write happen only for a real change.
 */
@SuppressWarnings("unchecked")
final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Collation element. familyOf returns null for every kind, so it exposes no child families.
   */
  static final class Collation extends BaseModel.BaseRegularElement<PgCollation> implements PgCollation {

    @Override
    public BasicDatabase getDatabase() {
      // Null while the element has no parent.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(14);





      return null;
    }

    @Override
    public @Nullable String getCType() {
      return getDelegate().getCType();


    }

    @Override
    public void setCType(@Nullable String cType) {
      // PgGeneratedModelUtil.eq decides equality, so equal values skip both modifying(true) and
      // the delegate write.
      if (PgGeneratedModelUtil.eq(getCType(), cType)) return;
      modifying(true);
      getDelegate().setCType(cType);


    }

    @Override
    public @Nullable String getCollate() {
      return getDelegate().getCollate();


    }

    @Override
    public void setCollate(@Nullable String collate) {
      if (PgGeneratedModelUtil.eq(getCollate(), collate)) return;
      modifying(true);
      getDelegate().setCollate(collate);


    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();


    }

    @Override
    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);


    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();


    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);


    }

    @Override
    public @NotNull String getName() {
      String nameImpl = getNameImpl();

      if (nameImpl == null) $$$reportNull$$$0(15);
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(16);
      // getName() reports a failure if the stored name is null, so the equality check relies on
      // the element already having a name.
      if (getName().equals(name)) return;

      // The old name part is captured before the delegate changes, so handleRename receives the
      // previous identity. Computing it after setName would pass the new name as the old one.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      if (isNameQuoted() == nameQuoted) return;

      // Quoting takes part in the name part, so toggling it goes through the same rename handling
      // as changing the name text.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      if (isNameScripted() == nameScripted) return;

      // The scripted flag is handled like quoting: the old name part is captured first and
      // handleRename runs after the write.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);

      PgGeneratedModelUtil.handleRename(this, oldName);

    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();


    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the quoted and scripted flags, the surrogate flag does not trigger rename handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);


    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();


    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;

      // Object ids are keys in the database index. The entry is removed under the old id before
      // the write and added under the new id after it. Swapping these steps would leave a stale
      // entry, or register the element twice under one id. The cast requires getDatabase() to
      // return this model's Database.
      final Database database = (Database)getDatabase();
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
    public long getStateNumber() {
      return getDelegate().getStateNumber();


    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);


    }

    @Override
    public @Nullable PgRole getOwner() {
      return BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());


    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();


    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison. A reference that simplifies to the
      // stored one is not a change, and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);


    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(17);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    private static void $$$reportNull$$$0(int index) {
      String argumentType;
      switch (index) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 12:
        case 13:
        case 15:
        default:
          argumentType = "@NotNull method %s.%s must not return null";
          break;
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 17:
          argumentType = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }

      final Object[] args;
      switch (index) {
        case 0:
        default:
          args = new Object[2];
          break;
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 17:
          args = new Object[3];
          break;
      }

      switch (index) {
        case 0:
        default:
          args[0] = "com/intellij/database/dialects/postgres/model/PgImplModel$Collation";
          break;
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 11:
          args[0] = "other";
          break;
        case 14:
          args[0] = "kind";
          break;
        case 16:
          args[0] = "name";
          break;
        case 17:
          args[0] = "oldName";
          break;
      }

      switch (index) {
        case 0:
        default:
          args[1] = "getKind";
          break;
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 17:
          args[1] = "com/intellij/database/dialects/postgres/model/PgImplModel$Collation";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getDasChildren";
          break;
        case 8:
          args[1] = "getChildren";
          break;
        case 9:
          args[1] = "getFamilies";
          break;
        case 10:
          args[1] = "getPredecessors";
          break;
        case 12:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getDisplayName";
          break;
        case 15:
          args[1] = "getName";
          break;
      }

      switch (index) {
        case 0:
        default:
          break;
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 11:
          args[2] = "getDisplayOrder";
          break;
        case 14:
          args[2] = "familyOf";
          break;
        case 16:
          args[2] = "setName";
          break;
        case 17:
          args[2] = "handleRename";
          break;
      }

      // The array is passed as the varargs of String.format, so its length must match the
      // placeholders of the chosen message: three for parameter checks, two for return checks.
      String message = String.format(argumentType, args);
      switch (index) {
        case 0:
        default:
          throw new IllegalStateException(message);
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 17:
          throw new IllegalArgumentException(message);
      }

    }
  }

  /**
   * Row-level security policy held by a local table. It is a leaf: it has no children and no
   * families, and hasChildren() is always false.
   */
  static final class SecurityPolicy extends BaseModel.BaseRegularElement<PgSecurityPolicy> implements PgSecurityPolicy {
    private SecurityPolicy(@NotNull BaseModel.BaseFamily<SecurityPolicy> parentFamily, int entityId) {


      super(parentFamily, entityId);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.SECURITY_POLICY;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    @Override
    public @NotNull LocalTable getParent() {
      // The owner of the parent family is cast to LocalTable, so a policy may only sit in a family
      // owned by a local table.
      LocalTable owner = (LocalTable)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      // Nearest ancestor that is a BasicMajorObject, or null if there is none.
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseModel.BaseNamingIdentifyingFamily<SecurityPolicy> getParentFamily() {
      BaseModel.BaseNamingIdentifyingFamily<SecurityPolicy> parentFamily = (BaseModel.BaseNamingIdentifyingFamily<SecurityPolicy>)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      LocalTable parent = getParent();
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
      // Import goes through the meta object's deserializer, while export is delegated directly.
      getMetaObject().dataDeserializer.accept(this, _properties);


    }


    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = PgGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) $$$reportNull$$$0(7);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty, consistent with hasChildren() returning false.
      JBIterable iterable = JBIterable.empty();




      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();

      if (list == null) $$$reportNull$$$0(9);
      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = PgGeneratedModelUtil.getPredecessors(this);



      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Any element that is not a PgSecurityPolicy compares as 0, meaning no ordering preference.
      return other instanceof PgSecurityPolicy ? PgGeneratedModelUtil.getDisplayOrder(this, (PgSecurityPolicy)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String result = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (result == null) $$$reportNull$$$0(12);
      return result;
    }

    @Override
    public @NotNull String getDisplayName() {
      String displayName = PgGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(13);
      return displayName;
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
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable PgSchema getSchema() {
      // The schema comes from the local table. It is null when there is no local table.
      PgLocalTable localTable = this.getLocalTable();
      return localTable != null ? localTable.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // No kind maps to a family here; the result is always null.
      if (kind == null) $$$reportNull$$$0(14);




      return null;
    }

    @Override
    public @Nullable String getCheckExpression() {
      return getDelegate().getCheckExpression();


    }

    @Override
    public void setCheckExpression(@Nullable String checkExpression) {
      if (PgGeneratedModelUtil.eq(getCheckExpression(), checkExpression)) return;
      modifying(true);
      getDelegate().setCheckExpression(checkExpression);


    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();


    }

    @Override
    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);


    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = getDelegate().getErrors();

      if (errors == null) $$$reportNull$$$0(15);
      return errors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Only the case where both the new and the current lists are empty counts as unchanged. Any
      // non-empty list is stored and marks the element modified, even if it equals the current
      // one.
      if (errors.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      getDelegate().setErrors(errors);


    }

    @Override
    public void setErrors(SourceError... errors) {
      // The varargs array is wrapped as a fixed-size list backed by that array and passed to the
      // list setter.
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
    public @NotNull String getName() {
      String nameImpl = getNameImpl();

      if (nameImpl == null) $$$reportNull$$$0(16);
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(17);
      if (getName().equals(name)) return;

      // The name part is captured before the write so that references can be updated from the
      // previous name.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      if (isNameQuoted() == nameQuoted) return;

      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      if (isNameScripted() == nameScripted) return;

      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);

      PgGeneratedModelUtil.handleRename(this, oldName);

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
    public long getObjectId() {
      return getDelegate().getObjectId();


    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;

      // The index entry is moved from the old id to the new id around the write, in the same order
      // as in Collation.
      final Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);

      database.getIndex().registerIdentifiedElement(getObjectId(), this);

    }

    @Override
    public @NotNull PgSecurityPolicyOperationType getOperationType() {
      PgSecurityPolicyOperationType operationType = getDelegate().getOperationType();

      if (operationType == null) $$$reportNull$$$0(18);
      return operationType;
    }

    @Override
    public void setOperationType(@NotNull PgSecurityPolicyOperationType operationType) {
      if (operationType == null) $$$reportNull$$$0(19);
      // The operation type is not-null on both sides, so equals is called directly on the current
      // value.
      if (getOperationType().equals(operationType)) return;
      modifying(true);
      getDelegate().setOperationType(operationType);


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
    public boolean isPermissive() {
      return getDelegate().isPermissive();


    }

    @Override
    public void setPermissive(boolean permissive) {
      if (isPermissive() == permissive) return;
      modifying(true);
      getDelegate().setPermissive(permissive);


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
    public long getStateNumber() {
      return getDelegate().getStateNumber();


    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);


    }

    @Override
    public @Nullable String getUsingExpression() {
      return getDelegate().getUsingExpression();


    }

    @Override
    public void setUsingExpression(@Nullable String usingExpression) {
      if (PgGeneratedModelUtil.eq(getUsingExpression(), usingExpression)) return;
      modifying(true);
      getDelegate().setUsingExpression(usingExpression);


    }

    @Override
    public @NotNull List<? extends PgRole> getRoles() {
      // Each stored role reference is resolved through ROLE_REFS. The result must be non-null,
      // even when no references are stored.
      List<? extends PgRole> list = BasicMetaUtils.resolve(this, ROLE_REFS, getRoleRefs());

      if (list == null) $$$reportNull$$$0(20);
      return list;
    }

    @Override
    public @NotNull List<BasicReference> getRoleRefs() {
      List<BasicReference> roleRefs = getDelegate().getRoleRefs();

      if (roleRefs == null) $$$reportNull$$$0(21);
      return roleRefs;
    }

    @Override
    public @NotNull List<? extends BasicReferenceInfo<? extends PgRole>> getRoleRefInfos() {
      List<? extends BasicReferenceInfo<? extends PgRole>> list = BasicReferenceInfo.create(this, ROLE_REFS, getRoleRefs());

      if (list == null) $$$reportNull$$$0(22);
      return list;
    }

    @Override
    public void setRoleRefs(@NotNull List<BasicReference> ref) {
      if (ref == null) $$$reportNull$$$0(23);
      // The list is simplified before comparing. Objects.equals compares it element by element
      // with the stored list, and only the simplified list is written.
      List<BasicReference> sRef = BasicMetaUtils.simplify(this, ROLE_REFS, ref);
      if (Objects.equals(sRef, getRoleRefs())) return;
      modifying(true);
      getDelegate().setRoleRefs(sRef);


    }
  }
}
