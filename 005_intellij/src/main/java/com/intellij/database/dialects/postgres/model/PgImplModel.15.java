package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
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
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Model meta for PostgreSQL. LightRoot.META is the root object type, and the constructor
   * reference creates each new model instance.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META,
      PgModel.class, PgImplModel::new);

  /**
   * Root element. Its three packed properties fit in one byte: offset 0 mask 3, offset 2 mask 12,
   * and offset 4 mask 16, which is a boolean.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;

    // packed properties: each entry is stored at a bit offset under its mask
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4,
        16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no reference properties, and passes null rather than an empty array.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root lists databases, roles and tablespaces as its child kinds. Child types not named
     * here cannot be attached under the root through this meta object.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new,
        LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
        new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * The database object id starts at Long.MIN_VALUE, the same sentinel the schema and
       * aggregate use.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;
        /**
         * A schema has a single reference property, its owner, registered at index 0. A new
         * reference would need the next index.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(LightSchema.OWNER_REF,
                PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)};

        /**
         * Aggregate element. Small flags and enums are packed into one short (_compact0), while
         * strings, numbers, types and references use their own fields.
         */
        static final class LightAggregate extends BaseModel.LightBaseRegularElement implements PgAggregate {

          /**
           * The only child kind listed for an aggregate is the aggregate argument.
           */
          static BasicMetaObject<PgAggregate> META = new BasicMetaObject<>(ObjectKind.AGGREGATE,
              PgAggregate.class, LightAggregate::new, LightAggregate::importProperties,
              LightAggregate._PROPERTIES, LightAggregate._REFERENCES,
              new BasicMetaObject[]{LightAggregateArgument.META});
          private int myHashCode;

          LightAggregate(@NotNull BasicMetaObject<PgAggregate> meta) {
            // The constructor accepts only this class's own META. The check runs only when
            // assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<PgAggregate> getParentFamily() {
            return null;
          }

          @Override
          public PgSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            // The hash code is kept here so it is not recomputed. This class never derives it; it
            // only stores the value it is given.
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<PgAggregateArgument> getArguments() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return PgGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return PgGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return PgGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return PgGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // An element of any other kind compares as 0, so this method gives no ordering between
            // an aggregate and a non-aggregate.
            if (!(other instanceof PgAggregate)) {
              return 0;
            }
            return PgGeneratedModelUtil.getDisplayOrder(this, (PgAggregate) other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return PgGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isDeterministic() {
            return PgGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            PgGeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            return PgGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            PgGeneratedModelUtil.setErrors(this, errors);
          }

          @Override
          public void setErrors(SourceError... errors) {
            // Arrays.asList wraps the varargs array without copying it. Passing a null array
            // throws before the list setter runs.
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isInvalid() {
            return PgGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            PgGeneratedModelUtil.setInvalid(this, invalid);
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
          @NotNull
          public DasRoutine.Kind getRoutineKind() {
            return PgGeneratedModelUtil.getRoutineKind(this);
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            PgGeneratedModelUtil.setRoutineKind(this, routineKind);
          }

          @Override
          @Nullable
          public CompositeText getSourceText() {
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

          // packed properties: each entry is stored at a bit offset under its mask
          private short _compact0 = (short) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
              11, 2048)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
              | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 48)
              | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgAggregateKind.NORMAL), 2,
              12)
              | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgRoutineConcurrencyKind.UNSAFE),
              0, 3));

          /**
           * Bit layout of _compact0, low to high: bits 0-1 (mask 3) concurrency kind, bits 2-3
           * (mask 12) aggregate kind, bits 4-5 (mask 48) details level, bit 6 (64) moving final
           * extra, bit 7 (128) final extra, bit 8 (256) outdated, bit 9 (512) name quoted, bit 10
           * (1024) name scripted, bit 11 (2048) name surrogate. The masks must never overlap, and
           * each getter must use the same offset and mask as its setter and the initializer. Bits
           * 12-15 are free for new flags.
           */
          @Override
          @NotNull
          public PgAggregateKind getAggregateKind() {
            // Aggregate kind has only two bits, so at most four codes fit. A new aggregate reads
            // back NORMAL, because the initializer packs that value.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0,
                2, 12), PgGPlumBasePropertyConverter.T_PG_AGGREGATE_KIND);
          }

          @Override
          public void setAggregateKind(@NotNull PgAggregateKind aggregateKind) {
            // Every property setter calls checkFrozen before it writes, so a frozen element
            // rejects the change before any field or bit is touched.
            checkFrozen();
            // The cast keeps the low 16 bits of the result. Every mask here lies within bits 0-11,
            // so no field is lost. A field placed at offset 16 or higher would need a wider type
            // than short.
            _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                PropertyConverter.compactEnum(aggregateKind), 2, 12);
          }

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Comment, initial value and moving initial value all go through deduplicateNullable,
            // so null stays a valid value. The name, which is @NotNull, goes through deduplicate
            // instead.
            myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Override
          @NotNull
          public PgRoutineConcurrencyKind getConcurrencyKind() {
            // A new aggregate reads back UNSAFE, the value packed by the initializer. Like the
            // aggregate kind, this field has only two bits, so at most four codes fit.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0,
                0, 3), PgPropertyConverter.T_PG_ROUTINE_CONCURRENCY_KIND);
          }

          @Override
          public void setConcurrencyKind(@NotNull PgRoutineConcurrencyKind concurrencyKind) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                PropertyConverter.compactEnum(concurrencyKind), 0, 3);
          }

          @Override
          @Nullable
          public Level getDetailsLevel() {
            // This is the only nullable packed enum here. The initializer packs
            // compactNullableEnum(null), so a new aggregate reports a null level until one is set.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 48),
                PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                PropertyConverter.compactNullableEnum(detailsLevel), 4, 48);
          }

          /**
           * The direct argument count starts at 0. The setter accepts any int without checking its
           * range.
           */
          private int myDirectArgs = 0;

          @Override
          public int getDirectArgs() {
            return myDirectArgs;
          }

          @Override
          public void setDirectArgs(int directArgs) {
            checkFrozen();
            myDirectArgs = directArgs;
          }

          @Override
          public boolean isFinalExtra() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setFinalExtra(boolean finalExtra) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                PropertyConverter.compactBoolean(finalExtra), 7, 128);
          }

          @Nullable
          private String myInitialValue = null;

          @Override
          @Nullable
          public String getInitialValue() {
            return myInitialValue;
          }

          @Override
          public void setInitialValue(@Nullable String initialValue) {
            checkFrozen();
            myInitialValue = PgGeneratedModelUtil.deduplicateNullable(initialValue);
          }

          @Override
          public boolean isMovingFinalExtra() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setMovingFinalExtra(boolean movingFinalExtra) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                PropertyConverter.compactBoolean(movingFinalExtra), 6, 64);
          }

          @Nullable
          private String myMovingInitialValue = null;

          @Override
          @Nullable
          public String getMovingInitialValue() {
            return myMovingInitialValue;
          }

          @Override
          public void setMovingInitialValue(@Nullable String movingInitialValue) {
            checkFrozen();
            myMovingInitialValue = PgGeneratedModelUtil.deduplicateNullable(movingInitialValue);
          }

          /**
           * Both state sizes start at 0 and are stored as given, with no range check.
           */
          private long myMovingStateSize = 0L;

          @Override
          public long getMovingStateSize() {
            return myMovingStateSize;
          }

          @Override
          public void setMovingStateSize(long movingStateSize) {
            checkFrozen();
            myMovingStateSize = movingStateSize;
          }

          @NotNull
          private DasType myMovingStateStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getMovingStateStoredType() {
            return myMovingStateStoredType;
          }

          @Override
          public void setMovingStateStoredType(@NotNull DasType movingStateStoredType) {
            checkFrozen();
            myMovingStateStoredType = movingStateStoredType;
          }

          /**
           * A new aggregate starts with the NO_NAME sentinel, so getName never returns null, even
           * before a name is set.
           */
          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = PgGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                PropertyConverter.compactBoolean(nameQuoted), 9, 512);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                PropertyConverter.compactBoolean(nameScripted), 10, 1024);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 2048));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                PropertyConverter.compactBoolean(nameSurrogate), 11, 2048);
          }

          /**
           * The object id starts at Long.MIN_VALUE, not 0. A caller must compare against that
           * value, not zero, to detect an id that was never assigned.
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
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                PropertyConverter.compactBoolean(outdated), 8, 256);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }

          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long stateNumber) {
            checkFrozen();
            myStateNumber = stateNumber;
          }

          private long myStateSize = 0L;

          @Override
          public long getStateSize() {
            return myStateSize;
          }

          @Override
          public void setStateSize(long stateSize) {
            checkFrozen();
            myStateSize = stateSize;
          }

          @NotNull
          private DasType myTransitionStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getTransitionStoredType() {
            return myTransitionStoredType;
          }

          @Override
          public void setTransitionStoredType(@NotNull DasType transitionStoredType) {
            checkFrozen();
            myTransitionStoredType = transitionStoredType;
          }

          @Override
          @Nullable
          public PgRoutine getCombine() {
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgRoutine> getCombineRefInfo() {
            return BasicReferenceInfo.create(this, COMBINE_REF, getCombineRef());
          }

          /**
           * References are kept as unresolved BasicReference values. The matching RefInfo getter
           * builds its info from this stored reference together with its reference constant.
           */
          private BasicReference myCombine = null;

          @Override
          @Nullable
          public BasicReference getCombineRef() {
            return myCombine;
          }

          @Override
          public void setCombineRef(@Nullable BasicReference ref) {
            myCombine = ref;
          }

          @Override
          @Nullable
          public PgRoutine getDeserialization() {
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgRoutine> getDeserializationRefInfo() {
            return BasicReferenceInfo.create(this, DESERIALIZATION_REF, getDeserializationRef());
          }

          private BasicReference myDeserialization = null;

          @Override
          @Nullable
          public BasicReference getDeserializationRef() {
            return myDeserialization;
          }

          @Override
          public void setDeserializationRef(@Nullable BasicReference ref) {
            myDeserialization = ref;
          }

          @Override
          @Nullable
          public PgRoutine getFinal() {
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgRoutine> getFinalRefInfo() {
            return BasicReferenceInfo.create(this, FINAL_REF, getFinalRef());
          }

          private BasicReference myFinal = null;

          @Override
          @Nullable
          public BasicReference getFinalRef() {
            return myFinal;
          }

          @Override
          public void setFinalRef(@Nullable BasicReference ref) {
            myFinal = ref;
          }

          @Override
          @Nullable
          public PgRoutine getInverseTransition() {
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgRoutine> getInverseTransitionRefInfo() {
            return BasicReferenceInfo.create(this, INVERSE_TRANSITION_REF, getInverseTransitionRef());
          }

          private BasicReference myInverseTransition = null;

          @Override
          @Nullable
          public BasicReference getInverseTransitionRef() {
            return myInverseTransition;
          }

          @Override
          public void setInverseTransitionRef(@Nullable BasicReference ref) {
            myInverseTransition = ref;
          }

          @Override
          @Nullable
          public PgRoutine getMovingFinal() {
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgRoutine> getMovingFinalRefInfo() {
            return BasicReferenceInfo.create(this, MOVING_FINAL_REF, getMovingFinalRef());
          }

          private BasicReference myMovingFinal = null;

          @Override
          @Nullable
          public BasicReference getMovingFinalRef() {
            return myMovingFinal;
          }
        }
      }
    }
  }
}
