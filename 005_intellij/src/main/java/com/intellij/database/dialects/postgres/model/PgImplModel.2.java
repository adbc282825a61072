package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  private final @NotNull Root myRoot = new Root(this);

  @Override
  public @NotNull PgRoot getRoot() {
    return myRoot;
  }

  /**
   * Index element that is never attached to a table: parent, major object, parent family and
   * schema are always null, and it has no children. Referenced objects are held only as unresolved
   * BasicReference values.
   */
  static abstract class LightIndexBase extends BaseModel.LightBaseRegularElement implements PgIndex {

    private int myHashCode;

    @Override
    public @Nullable PgLikeStoredTable getParent() {
      return null;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return null;
    }

    @Override
    public @Nullable ModNamingIdentifyingFamily<PgIndex> getParentFamily() {
      return null;
    }

    @Override
    public PgSchema getSchema() {
      return null;
    }

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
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

    /**
     * Elements that are not indexes count as equal in display order (0).
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      return other instanceof PgIndex ? PgGeneratedModelUtil.getDisplayOrder(this, (PgIndex)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isClustering() {
      return PgGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      PgGeneratedModelUtil.setClustering(this, clustering);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    // Boolean properties packed into one byte, one bit per property.
    private byte myCompact = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

    private @NotNull List<String> myColNames = PgGeneratedModelUtil.immutable(Collections.emptyList());

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Every property setter calls checkFrozen before assigning, so the check comes ahead of any
      // change to the field.
      checkFrozen();
      myColNames = PgGeneratedModelUtil.immutable(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList throws NullPointerException on a null array, so a null varargs argument
      // fails here. Only the List overload accepts null.
      setColNames(Arrays.asList(colNames));
    }

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      checkFrozen();
      myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
    }

    private @Nullable String myCondition = null;

    @Override
    public @Nullable String getCondition() {
      return myCondition;
    }

    @Override
    public void setCondition(@Nullable String condition) {
      checkFrozen();
      myCondition = PgGeneratedModelUtil.deduplicateNullable(condition);
    }

    /**
     * Flag layout in myCompact, as shift and mask with mask = 1 << shift. NullsNotDistinct is 0/1,
     * FunctionBased 1/2, Primary 2/4, Unique 3/8, Outdated 4/16, NameQuoted 5/32, NameScripted
     * 6/64 and NameSurrogate 7/128. Each getter and setter pair must use the same pair, and no two
     * flags may share a bit.
     */
    @Override
    public boolean isFunctionBased() {
      return PropertyConverter.extractBoolean(
        PropertyConverter.extractCompact(myCompact, 1, 2)
      );
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
      checkFrozen();
      myCompact = (byte)PropertyConverter.applyCompact(
        myCompact,
        PropertyConverter.compactBoolean(functionBased),
        1,
        2
      );
    }

    private @NotNull List<String> myIncludedColNames = PgGeneratedModelUtil.immutable(Collections.emptyList());

    @Override
    public @NotNull List<String> getIncludedColNames() {
      return myIncludedColNames;
    }

    @Override
    public void setIncludedColNames(@Nullable List<String> includedColNames) {
      checkFrozen();
      myIncludedColNames = PgGeneratedModelUtil.immutable(includedColNames);
    }

    @Override
    public void setIncludedColNames(String... includedColNames) {
      setIncludedColNames(Arrays.asList(includedColNames));
    }

    /**
     * The default is ModelConsts.NO_NAME rather than null. exportProperties treats that value as
     * "no name" and leaves it out.
     */
    private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String name) {
      checkFrozen();
      myName = PgGeneratedModelUtil.deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() {
      return PropertyConverter.extractBoolean(
        PropertyConverter.extractCompact(myCompact, 5, 32)
      );
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();
      myCompact = (byte)PropertyConverter.applyCompact(
        myCompact,
        PropertyConverter.compactBoolean(nameQuoted),
        5,
        32
      );
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(
        PropertyConverter.extractCompact(myCompact, 6, 64)
      );
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      checkFrozen();
      myCompact = (byte)PropertyConverter.applyCompact(
        myCompact,
        PropertyConverter.compactBoolean(nameScripted),
        6,
        64
      );
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(
        PropertyConverter.extractCompact(myCompact, 7, 128)
      );
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();
      // Bit 7 is the sign bit of a byte, so a set NameSurrogate makes myCompact negative (128
      // stored as -128). The cast to byte is what keeps the wider result in one byte.
      myCompact = (byte)PropertyConverter.applyCompact(
        myCompact,
        PropertyConverter.compactBoolean(nameSurrogate),
        7,
        128
      );
    }

    @Override
    public boolean isNullsNotDistinct() {
      return PropertyConverter.extractBoolean(
        PropertyConverter.extractCompact(myCompact, 0, 1)
      );
    }

    @Override
    public void setNullsNotDistinct(boolean nullsNotDistinct) {
      checkFrozen();
      myCompact = (byte)PropertyConverter.applyCompact(
        myCompact,
        PropertyConverter.compactBoolean(nullsNotDistinct),
        0,
        1
      );
    }

    /**
     * Long.MIN_VALUE means no object id. exportProperties skips exactly this value, so 0 is still
     * exported as a real id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      checkFrozen();
      myObjectId = objectId;
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(
        PropertyConverter.extractCompact(myCompact, 4, 16)
      );
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      myCompact = (byte)PropertyConverter.applyCompact(
        myCompact,
        PropertyConverter.compactBoolean(outdated),
        4,
        16
      );
    }

    @Override
    public boolean isPrimary() {
      return PropertyConverter.extractBoolean(
        PropertyConverter.extractCompact(myCompact, 2, 4)
      );
    }

    @Override
    public void setPrimary(boolean primary) {
      checkFrozen();
      myCompact = (byte)PropertyConverter.applyCompact(
        myCompact,
        PropertyConverter.compactBoolean(primary),
        2,
        4
      );
    }

    private @NotNull Set<String> myReverseColNames = PgGeneratedModelUtil.immutable(Collections.emptySet());

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return myReverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      checkFrozen();
      myReverseColNames = PgGeneratedModelUtil.immutable(reverseColNames);
    }

    /**
     * Zero is the default and is not exported.
     */
    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      checkFrozen();
      myStateNumber = stateNumber;
    }

    @Override
    public boolean isUnique() {
      return PropertyConverter.extractBoolean(
        PropertyConverter.extractCompact(myCompact, 3, 8)
      );
    }

    @Override
    public void setUnique(boolean unique) {
      checkFrozen();
      myCompact = (byte)PropertyConverter.applyCompact(
        myCompact,
        PropertyConverter.compactBoolean(unique),
        3,
        8
      );
    }

    /**
     * Always null because this class never resolves the reference. Use getAccessMethodRefInfo or
     * getAccessMethodRef instead.
     */
    @Override
    public @Nullable PgAccessMethod getAccessMethod() {
      return null;
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo() {
      return BasicReferenceInfo.create(this, ACCESS_METHOD_REF, getAccessMethodRef());
    }

    private BasicReference myAccessMethod = null;

    @Override
    public @Nullable BasicReference getAccessMethodRef() {
      return myAccessMethod;
    }

    @Override
    public void setAccessMethodRef(@Nullable BasicReference ref) {
      myAccessMethod = ref;
    }

    /**
     * Always empty for the same reason; the stored references are in getAncestorRefs.
     */
    @Override
    public @NotNull List<? extends PgIndex> getAncestors() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends BasicReferenceInfo<? extends PgIndex>> getAncestorRefInfos() {
      return BasicReferenceInfo.create(this, ANCESTOR_REFS, getAncestorRefs());
    }

    private List<BasicReference> myAncestors = Collections.emptyList();

    @Override
    public @NotNull List<BasicReference> getAncestorRefs() {
      return myAncestors;
    }

    @Override
    public void setAncestorRefs(@NotNull List<BasicReference> ref) {
      myAncestors = ref;
    }

    /**
     * Always empty; the operator class references are in getClassRefs.
     */
    @Override
    public @NotNull List<? extends PgOperatorClass> getClasses() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends BasicReferenceInfo<? extends PgOperatorClass>> getClassRefInfos() {
      return BasicReferenceInfo.create(this, CLASS_REFS, getClassRefs());
    }

    private List<BasicReference> myClasses = Collections.emptyList();

    @Override
    public @NotNull List<BasicReference> getClassRefs() {
      return myClasses;
    }

    @Override
    public void setClassRefs(@NotNull List<BasicReference> ref) {
      myClasses = ref;
    }

    /**
     * Always empty; the collation references are in getCollationRefs.
     */
    @Override
    public @NotNull List<? extends PgCollation> getCollations() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends BasicReferenceInfo<? extends PgCollation>> getCollationRefInfos() {
      return BasicReferenceInfo.create(this, COLLATION_REFS, getCollationRefs());
    }

    private List<BasicReference> myCollations = Collections.emptyList();

    @Override
    public @NotNull List<BasicReference> getCollationRefs() {
      return myCollations;
    }

    @Override
    public void setCollationRefs(@NotNull List<BasicReference> ref) {
      myCollations = ref;
    }

    /**
     * Always null; the tablespace reference is in getTablespaceRef.
     */
    @Override
    public @Nullable PgTablespace getTablespace() {
      return null;
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo() {
      return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
    }

    private BasicReference myTablespace = null;

    @Override
    public @Nullable BasicReference getTablespaceRef() {
      return myTablespace;
    }

    @Override
    public void setTablespaceRef(@Nullable BasicReference ref) {
      myTablespace = ref;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only the properties that differ from their field defaults: empty lists and sets, null
     * strings, false flags, ModelConsts.NO_NAME, Long.MIN_VALUE for the object id and 0 for the
     * state number. If a field's initial value changes, the matching test here must change with
     * it. Otherwise defaults get written, or real values equal to the old default are dropped.
     * Keys are emitted in alphabetical order and references follow them.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      List<String> colNames = getColNames();
      if (!colNames.isEmpty()) {
        consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
      }
      String comment = getComment();
      if (comment != null) {
        consumer.accept("Comment", PropertyConverter.export(comment));
      }
      String condition = getCondition();
      if (condition != null) {
        consumer.accept("Condition", PropertyConverter.export(condition));
      }
      boolean functionBased = isFunctionBased();
      if (functionBased) {
        consumer.accept("FunctionBased", PropertyConverter.export(functionBased));
      }
      List<String> includedColNames = getIncludedColNames();
      if (!includedColNames.isEmpty()) {
        consumer.accept("IncludedColNames", PropertyConverter.exportListOfString(includedColNames));
      }
      String name = getName();
      // getName is declared @NotNull, but the extra null test keeps export from failing if a null
      // ever reaches myName.
      if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(name));
      }
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) {
        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }
      boolean nameScripted = isNameScripted();
      if (nameScripted) {
        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
      boolean nullsNotDistinct = isNullsNotDistinct();
      if (nullsNotDistinct) {
        consumer.accept("NullsNotDistinct", PropertyConverter.export(nullsNotDistinct));
      }
      long objectId = getObjectId();
      // Must match the myObjectId initializer.
      if (objectId != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(objectId));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      boolean primary = isPrimary();
      if (primary) {
        consumer.accept("Primary", PropertyConverter.export(primary));
      }
      Set<String> reverseColNames = getReverseColNames();
      if (!reverseColNames.isEmpty()) {
        consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
      }
      long stateNumber = getStateNumber();
      // Must match the myStateNumber initializer.
      if (stateNumber != 0) {
        consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
      }
      boolean unique = isUnique();
      if (unique) {
        consumer.accept("Unique", PropertyConverter.export(unique));
      }
      // References are exported after the plain properties, in the same order as their
      // declarations.
      PgGeneratedModelUtil.refImporter().exportReference(getAccessMethodRef(), ACCESS_METHOD_REF, consumer);
      PgGeneratedModelUtil.refImporter().exportReference(getAncestorRefs(), ANCESTOR_REFS, consumer);
      PgGeneratedModelUtil.refImporter().exportReference(getClassRefs(), CLASS_REFS, consumer);
      PgGeneratedModelUtil.refImporter().exportReference(getCollationRefs(), COLLATION_REFS, consumer);
      PgGeneratedModelUtil.refImporter().exportReference(getTablespaceRef(), TABLESPACE_REF, consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import is handled by the enclosing model's static method, which receives this element and
      // the source of values.
      PgImplModel.importProperties(this, properties);
    }
  }

}
