package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgPersistence;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
    /**
     * Reading LightRoot.META here initializes the root class and, through it, the metas of its
     * child kinds.
     */
    public static final BasicMetaModel<PgModel> META = new BasicMetaModel<PgModel>(Dbms.POSTGRES, PgImplModel.LightRoot.META, PgModel.class, PgImplModel::new);

    static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
        /**
         * The root declares no references, and this null is what its meta object receives.
         */
        static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

        /**
         * The child kind list reads LightDatabase.META, LightRole.META and LightTablespace.META,
         * so those classes are initialized before this root meta is built.
         */
        static BasicMetaObject<PgRoot> META = new BasicMetaObject<PgRoot>(ObjectKind.ROOT, PgRoot.class, LightRoot::new,
                                                      LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                      new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

        private int myHashCode;

        // packed property bits: a boolean at bit 4 and two nullable enums at bits 2-3 and 0-1
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
            private @Nullable String myComment = null;
            private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
            private long myObjectId = Long.MIN_VALUE;
            private BasicReference myOwner = null;
            private int myHashCode;

            static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
                private @Nullable String myComment = null;
                private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
                private long myObjectId = Long.MIN_VALUE;
                private long myStateNumber = 0;
                private BasicReference myOwner = null;
                private int myHashCode;

                /**
                 * A schema likewise carries only its owner reference, through the same
                 * PgBaseObjectWithOwner accessors.
                 */
                static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
                        new BasicMetaReference<>(PgSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
                };

                static final class LightSequence extends BaseModel.LightBaseRegularElement implements PgSequence {
                    /**
                     * A sequence carries one reference, its owner, read and written through the
                     * shared PgBaseObjectWithOwner accessors.
                     */
                    static final BasicMetaProperty<PgSequence, ?>[] _REFERENCES = {
                            new BasicMetaReference<>(PgSequence.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
                    };

                    static BasicMetaObject<PgSequence> META = new BasicMetaObject<PgSequence>(ObjectKind.SEQUENCE, PgSequence.class, LightSequence::new,
                                                                  LightSequence::importProperties, LightSequence._PROPERTIES, LightSequence._REFERENCES, null);

                    @NotNull
                    @Override
                    public BasicMetaObject<PgSequence> getMetaObject() {
                        return META;
                    }
                }

                static final class LightLocalTable extends BaseModel.LightBaseRegularElement implements PgLocalTable {
                    /**
                     * The stored hash code starts at 0 and changes only through setStoredHashCode.
                     */
                    private int myHashCode;

                    /**
                     * Field initializers, including _compact0 and the empty collections, run right
                     * after super() and before the assertion, even though they appear below this
                     * constructor.
                     */
                    LightLocalTable(@NotNull BasicMetaObject<PgLocalTable> meta) {
                        super();
                        assert (META == meta) : "Invalid meta passed";
                    }

                    private @NotNull List<Long> myAncestorIds = PgGeneratedModelUtil.immutable(Collections.emptyList());
                    private @Nullable String myComment = null;
                    private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
                    /**
                     * Long.MIN_VALUE is the starting object id until setObjectId is called.
                     */
                    private long myObjectId = Long.MIN_VALUE;
                    private @NotNull List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());
                    private @Nullable String myPartitionExpression = null;
                    private @Nullable String myPartitionKey = null;
                    /**
                     * The state number starts at 0 and changes only through setStateNumber.
                     */
                    private long myStateNumber = 0;
                    private @NotNull Set<Long> mySuccessorIds = PgGeneratedModelUtil.immutable(Collections.emptySet());

                    // packed property bits: booleans at bits 4-9, persistence at bits 2-3, details level at bits 0-1
                    private short _compact0 = (short) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgPersistence.PERSISTENT), 2, 12)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));


                    @Nullable
                    @Override
                    public Schema getParent() {
                        return null;
                    }

                    @Nullable
                    @Override
                    public ModNamingIdentifyingFamily<PgLocalTable> getParentFamily() {
                        return null;
                    }

                    @Override
                    public PgSchema getSchema() {
                        return null;
                    }

                    @Override
                    public int getStoredHashCode() {
                        return myHashCode;
                    }

                    @Override
                    protected void setStoredHashCode(int hashCode) {
                        myHashCode = hashCode;
                    }

                    @NotNull
                    @Override
                    public ModNamingIdentifyingFamily<PgCheck> getChecks() {
                        // Child families return NullFamily.INSTANCE rather than null to keep the
                        // @NotNull contract. The same holds for the columns, foreign keys,
                        // indices, keys, rules, policies and triggers getters below.
                        return NullFamily.INSTANCE;
                    }

                    @NotNull
                    @Override
                    public ModPositioningNamingFamily<PgLocalTableColumn> getColumns() {
                        return NullFamily.INSTANCE;
                    }

                    @NotNull
                    @Override
                    public ModNamingIdentifyingFamily<PgForeignKey> getForeignKeys() {
                        return NullFamily.INSTANCE;
                    }

                    @NotNull
                    @Override
                    public ModNamingIdentifyingFamily<PgIndex> getIndices() {
                        return NullFamily.INSTANCE;
                    }

                    @NotNull
                    @Override
                    public ModNamingIdentifyingFamily<PgKey> getKeys() {
                        return NullFamily.INSTANCE;
                    }

                    @NotNull
                    @Override
                    public ModNamingIdentifyingFamily<PgRule> getRules() {
                        return NullFamily.INSTANCE;
                    }

                    @NotNull
                    @Override
                    public ModNamingIdentifyingFamily<PgSecurityPolicy> getSecurityPolicies() {
                        return NullFamily.INSTANCE;
                    }

                    @NotNull
                    @Override
                    public ModNamingIdentifyingFamily<PgTrigger> getTriggers() {
                        return NullFamily.INSTANCE;
                    }

                    @Nullable
                    @Override
                    public String getRealName() {
                        return PgGeneratedModelUtil.getRealName(this);
                    }

                    @Nullable
                    @Override
                    public String getNaturalName() {
                        return PgGeneratedModelUtil.getNaturalName(this);
                    }

                    @NotNull
                    @Override
                    public Iterable<? extends BasicElement> getPredecessors() {
                        return PgGeneratedModelUtil.getPredecessors(this);
                    }

                    @Override
                    public boolean isElementSurrogate() {
                        return PgGeneratedModelUtil.isElementSurrogate(this);
                    }

                    @Override
                    public int getDisplayOrder(@NotNull BasicElement other) {
                        // Ordering is only defined against another local table; any other element
                        // compares as 0.
                        return other instanceof PgLocalTable ? PgGeneratedModelUtil.getDisplayOrder(this, (PgLocalTable)other) : 0;
                    }

                    @NotNull
                    @Override
                    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                        return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
                    }

                    @NotNull
                    @Override
                    public String getDisplayName() {
                        return PgGeneratedModelUtil.getDisplayName(this);
                    }

                    @Override
                    public boolean isTemporary() {
                        return PgGeneratedModelUtil.isTemporary(this);
                    }

                    @Override
                    public void setTemporary(boolean temporary) {
                        PgGeneratedModelUtil.setTemporary(this, temporary);
                    }

                    @Override
                    public boolean isPartition() {
                        // A table counts as a partition when it has a partition expression, and as
                        // partitioned when it has a partition key. The two checks are independent,
                        // so one table can report both.
                        return getPartitionExpression() != null;
                    }

                    @Override
                    public boolean isPartitioned() {
                        return getPartitionKey() != null;
                    }

                    @Override
                    public boolean isAutoCreated() {
                        return PgGeneratedModelUtil.getAutoCreated(this);
                    }

                    @NotNull
                    @Override
                    public List<Long> getAncestorIds() {
                        return myAncestorIds;
                    }

                    @Override
                    public void setAncestorIds(@Nullable List<Long> ancestorIds) {
                        // checkFrozen runs before the field is touched; every property setter on
                        // this element follows the same order.
                        checkFrozen();
                        // A null argument is accepted and handed to immutable, the same wrapping
                        // the empty default list gets.
                        myAncestorIds = PgGeneratedModelUtil.immutable(ancestorIds);
                    }

                    @Override
                    public void setAncestorIds(Long... ancestorIds) {
                        // The varargs form wraps the array with Arrays.asList. No arguments gives
                        // an empty list, while a null array makes Arrays.asList throw
                        // NullPointerException.
                        setAncestorIds(Arrays.asList(ancestorIds));
                    }

                    @Nullable
                    @Override
                    public String getComment() {
                        return myComment;
                    }

                    @Override
                    public void setComment(@Nullable String comment) {
                        checkFrozen();
                        // Comments, partition expressions and partition keys may be null, so they
                        // use deduplicateNullable instead.
                        myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
                    }

                    @Nullable
                    @Override
                    public Level getDetailsLevel() {
                        // Details level uses the two lowest bits, mask 3, and is the only nullable
                        // enum in the packed value. It starts out as the compacted null.
                        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
                    }

                    @Override
                    public void setDetailsLevel(@Nullable Level detailsLevel) {
                        checkFrozen();
                        // Every packed setter must pass the same shift and mask as its getter. A
                        // mismatched pair given to applyCompact would overwrite a neighbouring
                        // property's bits in the shared short.
                        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
                    }

                    @NotNull
                    @Override
                    public String getName() {
                        return myName;
                    }

                    @Override
                    public void setName(@NotNull String name) {
                        checkFrozen();
                        // Names go through deduplicate on every write, just as the NO_NAME default
                        // does, so a stored name has always passed through it.
                        myName = PgGeneratedModelUtil.deduplicate(name);
                    }

                    @Override
                    public boolean isNameQuoted() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
                    }

                    @Override
                    public void setNameQuoted(boolean nameQuoted) {
                        checkFrozen();
                        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 7, 128);
                    }

                    @Override
                    public boolean isNameScripted() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
                    }

                    @Override
                    public void setNameScripted(boolean nameScripted) {
                        checkFrozen();
                        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 8, 256);
                    }

                    @Override
                    public boolean isNameSurrogate() {
                        // Bit 9 is the highest bit in use: mask 512 is 1 << 9. All masks together
                        // come to 1023, so the packed value still fits the short cast used in the
                        // setters.
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
                    }

                    @Override
                    public void setNameSurrogate(boolean nameSurrogate) {
                        checkFrozen();
                        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 9, 512);
                    }

                    @Override
                    public long getObjectId() {
                        return myObjectId;
                    }

                    @Override
                    public void setObjectId(long objectId) {
                        checkFrozen();
                        myObjectId = objectId;
                    }

                    @NotNull
                    @Override
                    public List<String> getOptions() {
                        return myOptions;
                    }

                    @Override
                    public void setOptions(@Nullable List<String> options) {
                        checkFrozen();
                        // Same rule as ancestor ids: null is accepted, and the stored list always
                        // comes from immutable.
                        myOptions = PgGeneratedModelUtil.immutable(options);
                    }

                    @Override
                    public void setOptions(String... options) {
                        setOptions(Arrays.asList(options));
                    }

                    @Override
                    public boolean isOutdated() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
                    }

                    @Override
                    public void setOutdated(boolean outdated) {
                        checkFrozen();
                        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 6, 64);
                    }

                    @Nullable
                    @Override
                    public String getPartitionExpression() {
                        return myPartitionExpression;
                    }

                    @Override
                    public void setPartitionExpression(@Nullable String partitionExpression) {
                        checkFrozen();
                        myPartitionExpression = PgGeneratedModelUtil.deduplicateNullable(partitionExpression);
                    }

                    @Nullable
                    @Override
                    public String getPartitionKey() {
                        return myPartitionKey;
                    }

                    @Override
                    public void setPartitionKey(@Nullable String partitionKey) {
                        checkFrozen();
                        myPartitionKey = PgGeneratedModelUtil.deduplicateNullable(partitionKey);
                    }

                    @NotNull
                    @Override
                    public PgPersistence getPersistence() {
                        // Persistence has no null state. The initializer packs PERSISTENT, so this
                        // @NotNull getter has a value from construction on. Mask 12 is binary
                        // 1100, two bits starting at bit 2.
                        return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PgGPlumBasePropertyConverter.T_PG_PERSISTENCE);
                    }

                    @Override
                    public void setPersistence(@NotNull PgPersistence persistence) {
                        checkFrozen();
                        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(persistence), 2, 12);
                    }

                    @Override
                    public long getStateNumber() {
                        return myStateNumber;
                    }

                    @Override
                    public void setStateNumber(long stateNumber) {
                        checkFrozen();
                        myStateNumber = stateNumber;
                    }

                    @NotNull
                    @Override
                    public Set<Long> getSuccessorIds() {
                        return mySuccessorIds;
                    }

                    @Override
                    public void setSuccessorIds(@Nullable Set<Long> successorIds) {
                        checkFrozen();
                        // Successor ids are a set, so repeated ids collapse to one, unlike the
                        // ancestor id list, which keeps order and repeats.
                        mySuccessorIds = PgGeneratedModelUtil.immutable(successorIds);
                    }

                    @Override
                    public boolean isSystem() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
                    }

                    @Override
                    public void setSystem(boolean system) {
                        checkFrozen();
                        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 4, 16);
                    }

                    @Override
                    public boolean isWithOids() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
                    }

                    @Override
                    public void setWithOids(boolean withOids) {
                        checkFrozen();
                        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withOids), 5, 32);
                    }

                    @Nullable
                    @Override
                    public PgAccessMethod getAccessMethod() {
                        // The access method element is always null too; only the raw reference in
                        // myAccessMethod carries a value.
                        return null;
                    }

                    @Nullable
                    @Override
                    public BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo() {
                        return BasicReferenceInfo.create(this, ACCESS_METHOD_REF, getAccessMethodRef());
                    }

                    private BasicReference myAccessMethod = null;

                    @Nullable
                    @Override
                    public BasicReference getAccessMethodRef() {
                        return myAccessMethod;
                    }

                    @Override
                    public void setAccessMethodRef(@Nullable BasicReference ref) {
                        myAccessMethod = ref;
                    }

                    @Nullable
                    @Override
                    public PgRole getOwner() {
                        // The owner element is never resolved here and always comes back null. The
                        // stored reference is reachable only through getOwnerRef and
                        // getOwnerRefInfo.
                        return null;
                    }

                    @Nullable
                    @Override
                    public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
                        return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
                    }

                    private BasicReference myOwner = null;

                    @Nullable
                    @Override
                    public BasicReference getOwnerRef() {
                        return myOwner;
                    }

                    @Override
                    public void setOwnerRef(@Nullable BasicReference ref) {
                        myOwner = ref;
                    }
                }
            }
        }
    }
}
