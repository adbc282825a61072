package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Foreign server element; its null-check reporter lists the members whose arguments and results
   * are checked.
   */
  static final class ForeignServer extends BaseModel.BaseRegularElement<PgForeignServer> implements PgForeignServer {
    // Throws for a null @NotNull argument or return value, identified by its index.
    private static void $$$reportNull$$$0(int i) {
      // Indexes 1, 5, 6, 11, 15, 17 and 19 are null arguments and get the three-slot parameter
      // message. Every other index is a null return value with two slots.
      String s;
      switch (i) {
        case 1: case 5: case 6: case 11: case 15: case 17: case 19:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int i1;
      switch (i) {
        case 1: case 5: case 6: case 11: case 15: case 17: case 19:
          i1 = 3;
          break;
        default:
          i1 = 2;
          break;
      }
      Object[] os = new Object[i1];
      switch (i) {
        case 1:
          os[0] = "parentFamily";
          break;
        case 5:
          os[0] = "consumer";
          break;
        case 6:
          os[0] = "_properties";
          break;
        case 11:
          os[0] = "other";
          break;
        case 15:
          os[0] = "kind";
          break;
        case 17:
          os[0] = "name";
          break;
        case 19:
          os[0] = "oldName";
          break;
        default:
          // For return-value indexes the first slot holds the class name, so the method name moves
          // into the second slot.
          os[0] = "com/intellij/database/dialects/postgres/model/PgImplModel$ForeignServer";
          break;
      }
      switch (i) {
        case 1: case 5: case 6: case 11: case 15: case 17: case 19:
          os[1] = "com/intellij/database/dialects/postgres/model/PgImplModel$ForeignServer";
          break;
        case 2:
          os[1] = "getParent";
          break;
        case 3:
          os[1] = "getParentFamily";
          break;
        case 4:
          os[1] = "getDasParent";
          break;
        case 7:
          os[1] = "getDasChildren";
          break;
        case 8:
          os[1] = "getChildren";
          break;
        case 9:
          os[1] = "getFamilies";
          break;
        case 10:
          os[1] = "getPredecessors";
          break;
        case 12:
          os[1] = "identity";
          break;
        case 13:
          os[1] = "getDisplayName";
          break;
        case 14:
          os[1] = "getUserMappings";
          break;
        case 16:
          os[1] = "getName";
          break;
        case 18:
          os[1] = "getOptions";
          break;
        default:
          os[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          os[2] = "<init>";
          break;
        case 5:
          os[2] = "exportProperties";
          break;
        case 6:
          os[2] = "importProperties";
          break;
        case 11:
          os[2] = "getDisplayOrder";
          break;
        case 15:
          os[2] = "familyOf";
          break;
        case 17:
          os[2] = "setName";
          break;
        case 19:
          os[2] = "handleRename";
          break;
        default:
          break;
      }
      // Example: index 17 gives "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/postgres/model/PgImplModel$ForeignServer.setName must not
      // be null".
      String s1 = String.format(s, os);
      RuntimeException e;
      // Null arguments raise IllegalArgumentException and null returns raise
      // IllegalStateException.
      switch (i) {
        case 1: case 5: case 6: case 11: case 15: case 17: case 19:
          e = new IllegalArgumentException(s1);
          break;
        default:
          e = new IllegalStateException(s1);
          break;
      }
      throw e;
    }
  }

  /**
   * Extension element owned by a Database. It has no children; its name, flag and object id
   * setters keep rename handling and the identity index in step.
   */
  static final class Extension extends BaseModel.BaseRegularElement<PgExtension> implements PgExtension {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.EXTENSION;
    }

    private Extension(@NotNull BaseFamily<@NotNull Extension> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Database getParent() {
      // The cast assumes the owning family belongs to a Database; any other owner throws
      // ClassCastException.
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<@NotNull Extension> getParentFamily() {
      // The raw cast assumes extensions always live in a naming, identifying family.
      return (BaseNamingIdentifyingFamily)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<@Nullable String> consumer) {
      ((PgExtension)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<@Nullable String> _properties) {
      // Import is driven by the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Extensions are leaves: no children, no families, and familyOf returns null for every kind.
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
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of any other kind compare as equal (0), so only extensions are ordered against
      // each other.
      if (!(other instanceof PgExtension)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgExtension)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate,
                                    boolean forPath,
                                    boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from the owning database and is null when there is no database.
      PgDatabase database = getDatabase();
      return database != null ? database.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?>
    familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<@NotNull String> getAvailableUpdates() {
      return ((PgExtension)getDelegate()).getAvailableUpdates();
    }

    @Override
    public void setAvailableUpdates(@Nullable List<@NotNull String> availableUpdates) {
      // Only the case where both the new and the current list are empty is skipped. Any non-empty
      // list is written and marks the model modified, even when it equals the current one.
      if (availableUpdates.isEmpty() && getAvailableUpdates().isEmpty()) return;
      modifying(true);
      ((PgExtension)getDelegate()).setAvailableUpdates(availableUpdates);
    }

    @Override
    public void setAvailableUpdates(@NotNull String... availableUpdates) {
      // Arrays.asList wraps the varargs array in a fixed-size list. No arguments gives an empty
      // list, which the list overload skips when the current updates are also empty.
      setAvailableUpdates(Arrays.asList(availableUpdates));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Every setter returns early on an equal value, so modifying(true) runs only for real
      // changes, and always before the delegate is written.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, because handleRename needs the
      // identity the element had under its previous name.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Quoting is part of the name identity, so toggling it takes the same rename path as
      // setName, with the old name part taken first.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Scripting is handled like quoting: the old name part is taken first and the rename is
      // reported after the delegate changes.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Unlike the other name flags, the surrogate flag triggers no rename handling; it only marks
      // the model modified.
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
      // Equal ids return early, so an unchanged id never touches the index or marks the model
      // modified.
      if (getObjectId() == objectId) return;
      Database database = (Database)getDatabase();
      // The index is keyed by object id, so the element leaves the index under its current id
      // before the id changes and rejoins under the new one afterwards. Reversing the order would
      // leave an entry filed under the stale id.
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
    public @Nullable String getVersion() {
      return getDelegate().getVersion();
    }

    @Override
    public void setVersion(@Nullable String version) {
      if (PgGeneratedModelUtil.eq(getVersion(), version)) return;
      modifying(true);
      getDelegate().setVersion(version);
    }

    @Override
    public @Nullable PgSchema getExtSchema() {
      // The schema is resolved through EXT_SCHEMA_REF on every call rather than cached, and is
      // null when there is no reference.
      return (PgSchema)BasicMetaUtils.resolve(this, EXT_SCHEMA_REF, getExtSchemaRef());
    }

    @Override
    public @Nullable BasicReference getExtSchemaRef() {
      return getDelegate().getExtSchemaRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgSchema> getExtSchemaRefInfo() {
      return BasicReferenceInfo.create(this, EXT_SCHEMA_REF, getExtSchemaRef());
    }

    @Override
    public void setExtSchemaRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so a reference that equals the stored
      // one after simplification counts as no change. The stored value is always the simplified
      // form.
      BasicReference sRef = BasicMetaUtils.simplify(this, EXT_SCHEMA_REF, ref);
      if (Objects.equals(sRef, getExtSchemaRef())) return;
      modifying(true);
      getDelegate().setExtSchemaRef(sRef);
    }

    @Override
    public @NotNull List<? extends @NotNull BasicModElement> getMembers() {
      return BasicMetaUtils.resolve(this, MEMBER_REFS, getMemberRefs());
    }

    @Override
    public @NotNull List<@NotNull BasicReference> getMemberRefs() {
      return ((PgExtension)getDelegate()).getMemberRefs();
    }

    @Override
    public @NotNull List<? extends @NotNull BasicReferenceInfo<? extends BasicModElement>> getMemberRefInfos() {
      return BasicReferenceInfo.create(this, MEMBER_REFS, getMemberRefs());
    }

    @Override
    public void setMemberRefs(@NotNull List<@NotNull BasicReference> ref) {
      // The member list is simplified before comparing, and list equality is order-sensitive, so a
      // reordered list counts as a change.
      List<BasicReference> sRef = BasicMetaUtils.simplify(this, MEMBER_REFS, ref);
      if (Objects.equals(sRef, getMemberRefs())) return;
      modifying(true);
      ((PgExtension)getDelegate()).setMemberRefs(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    // Throws for a null @NotNull argument or return value, identified by its index.
    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        // Indexes 1, 5, 6, 11, 14, 17, 21 and 22 are null arguments with three format slots. All
        // others are null return values with two.
        case 1: case 5: case 6: case 11: case 14: case 17:
        case 21: case 22:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int i1;
      switch (i) {
        case 1: case 5: case 6: case 11: case 14: case 17:
        case 21: case 22:
          i1 = 3;
          break;
        default:
          i1 = 2;
          break;
      }
      Object[] os = new Object[i1];
      switch (i) {
        case 1:
          os[0] = "parentFamily";
          break;
        case 5:
          os[0] = "consumer";
          break;
        case 6:
          os[0] = "_properties";
          break;
        case 11:
          os[0] = "other";
          break;
        case 14:
          os[0] = "kind";
          break;
        case 17:
          os[0] = "name";
          break;
        case 21:
          os[0] = "ref";
          break;
        case 22:
          os[0] = "oldName";
          break;
        default:
          os[0] = "com/intellij/database/dialects/postgres/model/PgImplModel$Extension";
          break;
      }
      switch (i) {
        case 1: case 5: case 6: case 11: case 14: case 17:
        case 21: case 22:
          os[1] = "com/intellij/database/dialects/postgres/model/PgImplModel$Extension";
          break;
        case 2:
          os[1] = "getParent";
          break;
        case 3:
          os[1] = "getParentFamily";
          break;
        case 4:
          os[1] = "getDasParent";
          break;
        case 7:
          os[1] = "getDasChildren";
          break;
        case 8:
          os[1] = "getChildren";
          break;
        case 9:
          os[1] = "getFamilies";
          break;
        case 10:
          os[1] = "getPredecessors";
          break;
        case 12:
          os[1] = "identity";
          break;
        case 13:
          os[1] = "getDisplayName";
          break;
        case 15:
          os[1] = "getAvailableUpdates";
          break;
        case 16:
          os[1] = "getName";
          break;
        case 18:
          os[1] = "getMembers";
          break;
        case 19:
          os[1] = "getMemberRefs";
          break;
        case 20:
          os[1] = "getMemberRefInfos";
          break;
        default:
          os[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          os[2] = "<init>";
          break;
        case 5:
          os[2] = "exportProperties";
          break;
        case 6:
          os[2] = "importProperties";
          break;
        case 11:
          os[2] = "getDisplayOrder";
          break;
        case 14:
          os[2] = "familyOf";
          break;
        case 17:
          os[2] = "setName";
          break;
        case 21:
          os[2] = "setMemberRefs";
          break;
        case 22:
          os[2] = "handleRename";
          break;
        default:
          break;
      }
      // Example: index 2 gives "@NotNull method
      // com/intellij/database/dialects/postgres/model/PgImplModel$Extension.getParent must not
      // return null".
      String s1 = String.format(s, os);
      RuntimeException e;
      switch (i) {
        case 1: case 5: case 6: case 11: case 14: case 17:
        case 21: case 22:
          e = new IllegalArgumentException(s1);
          break;
        default:
          e = new IllegalStateException(s1);
          break;
      }
      throw e;
    }
  }

  /**
   * Collation element owned by a Schema. It is a leaf with no child families.
   */
  static final class Collation extends BaseModel.BaseRegularElement<PgCollation> implements PgCollation {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLLATION;
    }

    private Collation(@NotNull BaseFamily<@NotNull Collation> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast assumes the owning family belongs to a Schema; any other owner throws
      // ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<@NotNull Collation> getParentFamily() {
      return (BaseNamingIdentifyingFamily)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<@Nullable String> consumer) {
      ((PgCollation)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<@Nullable String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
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
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of any other kind compare as equal (0), so only collations are ordered against
      // each other.
      if (!(other instanceof PgCollation)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgCollation)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate,
                                    boolean forPath,
                                    boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }
  }
}
