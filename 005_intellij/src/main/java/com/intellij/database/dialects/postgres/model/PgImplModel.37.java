package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSequence;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Outer model class; the Light classes nest in the order root, database, schema, sequence, and
 * each is the implementation for that level.
 */
final class PgImplModel extends BaseModel implements PgModel {

    /**
     * Root of the light model; it declares no reference properties, so _REFERENCES is null.
     */
    static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
        // packs a boolean flag and two nullable enum values into one byte
        private byte _compact0 = (byte) (PropertyConverter
                .prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << (4)) |
                PropertyConverter
                        .prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                PropertyConverter
                        .prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        /**
         * Null rather than an empty array: the root has no reference properties.
         */
        static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

        static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {

            @Nullable private String myComment = null;

            @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            /**
             * Long.MIN_VALUE stands for "no object id". The sequence export uses the same value to
             * decide whether to write ObjectId.
             */
            private long myObjectId = Long.MIN_VALUE;

            private BasicReference myOwner = null;

            static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {

                @Nullable private String myComment = null;

                @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

                private long myObjectId = Long.MIN_VALUE;

                private long myStateNumber = 0L;

                private BasicReference myOwner = null;

                /**
                 * The only reference property of a schema is its owner, at index 0.
                 */
                static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
                        new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)};

                /**
                 * A sequence has no children. Most values sit in fields, the flags and details
                 * level are packed in _compact0, and the derived values are computed by
                 * PgGeneratedModelUtil.
                 */
                static final class LightSequence extends BaseModel.LightBaseRegularElement implements PgSequence {
                    // packs the boolean flags (bits 2..6) and the details level (bits 0..1) into one byte
                    private byte _compact0 = (byte) (PropertyConverter
                            .prepareCompact(PropertyConverter.compactBoolean(false), 6, 1 << (6)) |
                            PropertyConverter
                                    .prepareCompact(PropertyConverter.compactBoolean(false), 5, 1 << (5)) |
                            PropertyConverter
                                    .prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << (4)) |
                            PropertyConverter
                                    .prepareCompact(PropertyConverter.compactBoolean(false), 3, 1 << (3)) |
                            PropertyConverter
                                    .prepareCompact(PropertyConverter.compactBoolean(false), 2, 1 << (2)) |
                            PropertyConverter
                                    .prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

                    @Nullable private String myComment = null;

                    @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

                    /**
                     * Long.MIN_VALUE means the object id is unknown. exportProperties skips this
                     * value and importProperties restores it when the key is absent.
                     */
                    private long myObjectId = Long.MIN_VALUE;

                    @NotNull private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

                    /**
                     * Null means no start value is recorded. It is a BigInteger, so it holds
                     * values beyond the long range.
                     */
                    @Nullable private BigInteger myStartValue = null;

                    private long myStateNumber = 0L;

                    @NotNull private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

                    static final BasicMetaProperty<PgSequence, ?>[] _REFERENCES = {
                            new BasicMetaReference<>(LightSequence.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef,
                                                     0)};

                    /**
                     * Every setter runs whether or not its key is present, so a missing key resets
                     * that property to its default instead of keeping the previous value. Each
                     * fallback must equal the field initialiser, the default in _PROPERTIES and
                     * the value exportProperties skips. Otherwise an export followed by an import
                     * would not restore the sequence.
                     */
                    static void importProperties(@NotNull final PgSequence _obj, @NotNull final NameValueGetter<String> _properties) {
                        String cacheSize = _properties.get("CacheSize");
                        String comment = _properties.get("Comment");
                        String cycled = _properties.get("Cycled");
                        String detailsLevel = _properties.get("DetailsLevel");
                        String name = _properties.get("Name");
                        String nameQuoted = _properties.get("NameQuoted");
                        String nameScripted = _properties.get("NameScripted");
                        String nameSurrogate = _properties.get("NameSurrogate");
                        String objectId = _properties.get("ObjectId");
                        String outdated = _properties.get("Outdated");
                        String sequenceIdentity = _properties.get("SequenceIdentity");
                        String startValue = _properties.get("StartValue");
                        String stateNumber = _properties.get("StateNumber");
                        String storedType = _properties.get("StoredType");
                        // The default cache size is 1, not 0, to match myCacheSize and the export
                        // check.
                        _obj.setCacheSize(cacheSize != null ? PropertyConverter.importLong(cacheSize) : 1L);
                        _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                        _obj.setCycled(cycled != null ? PropertyConverter.importBoolean(cycled) : false);
                        _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
                        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
                        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        _obj.setSequenceIdentity(
                                sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : SequenceIdentity.UNKNOWN);
                        _obj.setStartValue(startValue != null ? PropertyConverter.importBigInteger(startValue) : null);
                        _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
                        // Unlike the other converters, the stored type is parsed with the sequence
                        // itself passed in.
                        _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
                        // The owner reference is read from the same map through the reference
                        // importer. It is the counterpart of exportReference at the end of
                        // exportProperties.
                        _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), LightSequence.OWNER_REF, _properties));
                    }

                    @Override
                    @Nullable
                    public String getRealName() {return PgGeneratedModelUtil.getRealName(this);}

                    @Override
                    @Nullable
                    public String getNaturalName() {return PgGeneratedModelUtil.getNaturalName(this);}

                    @Override
                    @NotNull
                    @SuppressWarnings("unchecked")
                    public Iterable<? extends BasicElement> getPredecessors() {return PgGeneratedModelUtil.getPredecessors(this);}

                    @Override
                    @NotNull
                    public boolean isElementSurrogate() {return PgGeneratedModelUtil.isElementSurrogate(this);}

                    /**
                     * Elements that are not sequences compare as 0, so only sequences are ordered
                     * against each other.
                     */
                    @Override
                    @NotNull
                    public int getDisplayOrder(@NotNull final BasicElement other) {
                        if (!(other instanceof PgSequence)) {
                            return 0;
                        }
                        PgSequence otherSequence = (PgSequence) other;
                        return PgGeneratedModelUtil.getDisplayOrder(this, otherSequence);
                    }

                    @Override
                    @NotNull
                    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
                        return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
                    }

                    @Override
                    @NotNull
                    public String getDisplayName() {return PgGeneratedModelUtil.getDisplayName(this);}

                    @Override
                    @Nullable
                    public String getDefaultExpression() {return PgGeneratedModelUtil.getDefaultExpression(this);}

                    /**
                     * There is no field for the default expression; storing and reading it are
                     * both left to PgGeneratedModelUtil.
                     */
                    @Override
                    public void setDefaultExpression(@Nullable final String defaultExpression) {
                        PgGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
                    }

                    /**
                     * Like the default expression, NotNull has no field here and is handled by
                     * PgGeneratedModelUtil.
                     */
                    @Override
                    public boolean isNotNull() {return PgGeneratedModelUtil.isNotNull(this);}

                    @Override
                    public void setNotNull(final boolean notNull) {PgGeneratedModelUtil.setNotNull(this, notNull);}

                    @Override
                    public boolean isAutoCreated() {return PgGeneratedModelUtil.getAutoCreated(this);}

                    /**
                     * Starts at 1L, the same default used in _PROPERTIES, importProperties and
                     * exportProperties.
                     */
                    private long myCacheSize = 1L;

                    /**
                     * Entries are in alphabetical order of property. Each default here must match
                     * the field initialiser and the import fallback. DEFAULT_EXPRESSION and
                     * NOT_NULL are the only entries with flag 1 << 1, and they are the two
                     * properties without fields.
                     */
                    static final BasicMetaProperty<PgSequence, ?>[] _PROPERTIES = {
                            new BasicMetaProperty<>(LightSequence.CACHE_SIZE, 1L,
                                                    BasicSequence::getCacheSize, BasicModSequence::setCacheSize, 0),
                            new BasicMetaProperty<>(LightSequence.COMMENT, null,
                                                    BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
                            new BasicMetaProperty<>(LightSequence.CYCLED, false,
                                                    BasicSequence::isCycled, BasicModSequence::setCycled, 0),
                            new BasicMetaProperty<>(LightSequence.DEFAULT_EXPRESSION, null,
                                                    BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression,
                                                    (1 << (1))),
                            new BasicMetaProperty<>(LightSequence.DETAILS_LEVEL, null,
                                                    BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
                            new BasicMetaProperty<>(LightSequence.NAME, ModelConsts.NO_NAME,
                                                    BasicNamedElement::getName, BasicModNamedElement::setName, 0),
                            new BasicMetaProperty<>(LightSequence.NAME_QUOTED, false,
                                                    BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
                            new BasicMetaProperty<>(LightSequence.NAME_SCRIPTED, false,
                                                    BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
                            new BasicMetaProperty<>(LightSequence.NAME_SURROGATE, false,
                                                    BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
                            new BasicMetaProperty<>(LightSequence.NOT_NULL, false,
                                                    BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, (1 << (1))),
                            new BasicMetaProperty<>(LightSequence.OBJECT_ID, Long.MIN_VALUE,
                                                    BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId,
                                                    1),
                            new BasicMetaProperty<>(LightSequence.OUTDATED, false,
                                                    BasicElement::isOutdated, BasicModElement::setOutdated, 1),
                            new BasicMetaProperty<>(LightSequence.SEQUENCE_IDENTITY, SequenceIdentity.UNKNOWN,
                                                    BasicSequence::getSequenceIdentity, BasicModSequence::setSequenceIdentity, 0),
                            new BasicMetaProperty<>(LightSequence.START_VALUE, null,
                                                    BasicSequence::getStartValue, BasicModSequence::setStartValue, 0),
                            new BasicMetaProperty<>(LightSequence.STATE_NUMBER, 0L,
                                                    PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
                            new BasicMetaProperty<>(LightSequence.STORED_TYPE, ModelConsts.NO_DAS_TYPE,
                                                    BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType,
                                                    0)};

                    @Override
                    public long getCacheSize() {return myCacheSize;}

                    @Override
                    public void setCacheSize(final long cacheSize) {
                        checkFrozen();
                        myCacheSize = cacheSize;
                    }

                    @Override
                    @Nullable
                    public String getComment() {return myComment;}

                    @Override
                    public void setComment(@Nullable final String comment) {
                        checkFrozen();
                        // Null comments are allowed and are passed through deduplicateNullable as
                        // they are.
                        myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
                    }

                    /**
                     * Cycled occupies bit 2 only (mask 1 << 2 = 4).
                     */
                    @Override
                    public boolean isCycled() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << (2)));}

                    @Override
                    public void setCycled(final boolean cycled) {
                        checkFrozen();
                        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(cycled), 2, 1 << (2));
                    }

                    @Override
                    @Nullable
                    public Level getDetailsLevel() {
                        // Only the two bits under mask 3 are read, which gives four distinct codes
                        // for the level, null included.
                        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
                    }

                    @Override
                    public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << (4)));}

                    @Override
                    public void setDetailsLevel(@Nullable final Level detailsLevel) {
                        checkFrozen();
                        // applyCompact with mask 3 replaces only bits 0..1, so the boolean flags
                        // in bits 2..6 keep their values.
                        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
                    }

                    @Override
                    public void setNameQuoted(final boolean nameQuoted) {
                        checkFrozen();
                        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 1 << (4));
                    }

                    @Override
                    public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1 << (5)));}

                    @Override
                    @NotNull
                    public String getName() {return myName;}

                    @Override
                    public void setName(@NotNull final String name) {
                        checkFrozen();
                        // Names go through deduplicate, the same as the field initialiser, so
                        // every stored name has passed through it.
                        myName = PgGeneratedModelUtil.deduplicate(name);
                    }

                    @Override
                    public void setNameScripted(final boolean nameScripted) {
                        checkFrozen();
                        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 1 << (5));
                    }

                    @Override
                    public long getObjectId() {return myObjectId;}

                    /**
                     * NameSurrogate is the highest used bit (6), which keeps the packed value
                     * inside a byte.
                     */
                    @Override
                    public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 1 << (6)));}

                    @Override
                    public void setObjectId(final long objectId) {
                        checkFrozen();
                        myObjectId = objectId;
                    }

                    @Override
                    public void setNameSurrogate(final boolean nameSurrogate) {
                        checkFrozen();
                        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 1 << (6));
                    }

                    /**
                     * Outdated sits in bit 3, between Cycled (bit 2) and NameQuoted (bit 4).
                     */
                    @Override
                    public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << (3)));}

                    @Override
                    public void setOutdated(final boolean outdated) {
                        checkFrozen();
                        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 1 << (3));
                    }

                    @Override
                    @NotNull
                    public SequenceIdentity getSequenceIdentity() {return mySequenceIdentity;}

                    @Override
                    public void setSequenceIdentity(@NotNull final SequenceIdentity sequenceIdentity) {
                        checkFrozen();
                        mySequenceIdentity = sequenceIdentity;
                    }

                    @Override
                    @Nullable
                    public BigInteger getStartValue() {return myStartValue;}

                    @Override
                    public void setStartValue(@Nullable final BigInteger startValue) {
                        checkFrozen();
                        myStartValue = startValue;
                    }

                    @Override
                    public long getStateNumber() {return myStateNumber;}

                    @Override
                    public void setStateNumber(final long stateNumber) {
                        checkFrozen();
                        myStateNumber = stateNumber;
                    }

                    @Override
                    @NotNull
                    public DasType getStoredType() {return myStoredType;}

                    @Override
                    public void setStoredType(@NotNull final DasType storedType) {
                        checkFrozen();
                        myStoredType = storedType;
                    }

                    /**
                     * Always null in this class. The owner is kept only as a reference, which
                     * getOwnerRef and getOwnerRefInfo expose.
                     */
                    @Override
                    @Nullable
                    public PgRole getOwner() {return null;}

                    /**
                     * The info is built from the stored reference under OWNER_REF, even though
                     * getOwner itself returns null.
                     */
                    @Override
                    @Nullable
                    public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());}

                    private BasicReference myOwner = null;

                    @Override
                    @Nullable
                    public BasicReference getOwnerRef() {return myOwner;}

                    @Override
                    public void setOwnerRef(@Nullable final BasicReference ref) {myOwner = ref;}

                    /**
                     * Sequences are leaves of the model.
                     */
                    @Override
                    public boolean hasChildren() {return false;}

                    /**
                     * Writes only the values that differ from their defaults, using the same keys
                     * importProperties reads. A sequence in its initial state produces only what
                     * exportReference writes for the owner.
                     */
                    @Override
                    public void exportProperties(@NotNull final NameValueConsumer<String> _consumer) {
                        long cacheSize = getCacheSize();
                        // A cache size of 1 is the default and is not written.
                        if (cacheSize != 1L) {_consumer.accept("CacheSize", PropertyConverter.export(cacheSize));}
                        String comment = getComment();
                        if (comment != null) {_consumer.accept("Comment", PropertyConverter.export(comment));}
                        boolean cycled = isCycled();
                        if (cycled) {_consumer.accept("Cycled", PropertyConverter.export(cycled));}
                        Level detailsLevel = getDetailsLevel();
                        if (detailsLevel != null) {_consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));}
                        String name = getName();
                        // NO_NAME is the default name, so it is not written; import restores it
                        // when "Name" is absent.
                        if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                            _consumer.accept("Name", PropertyConverter.export(name));
                        }
                        boolean nameQuoted = isNameQuoted();
                        if (nameQuoted) {_consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));}
                        boolean nameScripted = isNameScripted();
                        if (nameScripted) {_consumer.accept("NameScripted", PropertyConverter.export(nameScripted));}
                        boolean nameSurrogate = isNameSurrogate();
                        if (nameSurrogate) {_consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));}
                        long objectId = getObjectId();
                        // The Long.MIN_VALUE sentinel is not written.
                        if (objectId != Long.MIN_VALUE) {_consumer.accept("ObjectId", PropertyConverter.export(objectId));}
                        boolean outdated = isOutdated();
                        if (outdated) {_consumer.accept("Outdated", PropertyConverter.export(outdated));}
                        SequenceIdentity sequenceIdentity = getSequenceIdentity();
                        // UNKNOWN is the default and is omitted; import restores it.
                        if (sequenceIdentity != null && !PgGeneratedModelUtil.eq(sequenceIdentity, SequenceIdentity.UNKNOWN)) {
                            _consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
                        }
                        BigInteger startValue = getStartValue();
                        if (startValue != null) {_consumer.accept("StartValue", PropertyConverter.export(startValue));}
                        long stateNumber = getStateNumber();
                        // A state number of 0 is the default and is not written.
                        if (stateNumber != 0L) {_consumer.accept("StateNumber", PropertyConverter.export(stateNumber));}
                        DasType storedType = getStoredType();
                        // NO_DAS_TYPE is the default stored type and is not written.
                        if (storedType != null && !PgGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                            _consumer.accept("StoredType", PropertyConverter.export(storedType));
                        }
                        BasicReference owner = getOwnerRef();
                        // The owner reference is always passed to the exporter, even when it is
                        // null.
                        PgGeneratedModelUtil.refImporter().exportReference(owner, LightSequence.OWNER_REF, _consumer);
                    }

                    @Override
                    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
                        // Delegates to the static version, so import logic lives in one place for
                        // any PgSequence.
                        importProperties(this, _properties);
                    }
                }
            }
        }
    }
}
