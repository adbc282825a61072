package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Ties the POSTGRES dialect to its root meta object and to the factory that creates new
   * PgImplModel instances.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;
    // boolean and enum properties packed into bit fields
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xc) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no references.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;
    /**
     * The root's direct child kinds are databases, roles and tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES,
                                                                _REFERENCES,
                                                                new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;
      private @Nullable String myComment = null;
      private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * The id starts at Long.MIN_VALUE, not 0, until setObjectId is called.
       */
      private long myObjectId = Long.MIN_VALUE;
      private BasicReference myOwner = null;

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        private int myHashCode;
        private @Nullable String myComment = null;
        private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        private long myObjectId = Long.MIN_VALUE;
        private long myStateNumber = 0L;
        private BasicReference myOwner = null;
        /**
         * Schemas expose exactly one reference, the owner, read and written through the
         * PgBaseObjectWithOwner accessors.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
        };

        static final class LightDefType extends BaseModel.LightBaseRegularElement implements PgDefType {
          /**
           * Object types have two child kinds: checks and attributes, in that order.
           */
          static BasicMetaObject<PgDefType> META = new BasicMetaObject<>(ObjectKind.OBJECT_TYPE, PgDefType.class, LightDefType::new,
                                                                         LightDefType::importProperties, _PROPERTIES, _REFERENCES,
                                                                         new BasicMetaObject[]{
                                                                           LightDefTypeCheck.META, LightDefTypeAttribute.META});

          @Override
          public @NotNull BasicMetaObject<PgDefType> getMetaObject() {
            return META;
          }
        }

        static final class LightOperator extends BaseModel.LightBaseRegularElement implements PgOperator {
          /**
           * The child list is null because operators hold no child kinds, which matches
           * hasChildren always returning false.
           */
          static BasicMetaObject<PgOperator> META = new BasicMetaObject<>(ObjectKind.OPERATOR, PgOperator.class, LightOperator::new,
                                                                          LightOperator::importProperties, _PROPERTIES, _REFERENCES,
                                                                          null);

          LightOperator(@NotNull BasicMetaObject<PgOperator> meta) {
            // Only this class's META may build an instance. The check runs only when assertions
            // are enabled.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * This light operator reports no parent, parent family or schema. Callers get null even
           * though the class is nested under LightSchema.
           */
          @Override
          public @Nullable Schema getParent() {return null;}

          @Override
          public @Nullable ModNamingIdentifyingFamily<PgOperator> getParentFamily() {return null;}

          @Override
          public PgSchema getSchema() {return null;}

          private int myHashCode;

          @Override
          protected void setStoredHashCode(int hashCode) {myHashCode = hashCode;}

          @Override
          public int getStoredHashCode() {return myHashCode;}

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
            // Elements that are not operators compare as equal (0) instead of failing the cast
            // below.
            if (!(other instanceof PgOperator)) return 0;
            return PgGeneratedModelUtil.getDisplayOrder(this, (PgOperator)other);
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
          public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
          }

          // boolean and enum properties packed into bit fields
          private short _compact0 =
            (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 0x200) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 0x100) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x80) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xc) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgOperatorKind.UNKNOWN), 0, 3));
          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {return myComment;}

          @Override
          public void setComment(@Nullable String comment) {
            // checkFrozen runs before the field is assigned, so whatever it does on a frozen
            // element happens before any state changes. The other property setters follow the same
            // order.
            checkFrozen();
            // Unlike setName, a null comment is allowed here and goes through the nullable variant
            // of the helper.
            myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Override
          public @Nullable Level getDetailsLevel() {
            // detailsLevel lives in bits 2 and 3 of _compact0 (mask 12 is 0xc, shift 2), the same
            // slot the field initializer fills with a null enum. For example, if _compact0 is
            // 0b1001, the slot holds 0b10, so the compact value is 2.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            // The shift and mask here must match getDetailsLevel and the initializer. If they
            // differ, this write lands on the operatorKind bits (0-1) or the merges bit (4). The
            // highest flag is bit 9, so every packed value stays below 0x400 and the cast to short
            // keeps it intact.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 2, 12);
          }

          @Override
          public boolean isHashes() {
            // Each boolean has its own bit: merges 4, hashes 5, outdated 6, nameQuoted 7,
            // nameScripted 8, nameSurrogate 9. The shift and mask must agree in the initializer,
            // the getter and the setter.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
          }

          @Override
          public void setHashes(boolean hashes) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(hashes), 5, 0x20);
          }

          /**
           * The left, right and result types default to ModelConsts.NO_DAS_TYPE rather than null,
           * and their setters accept only non-null values.
           */
          private @NotNull DasType myLeftStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          public @NotNull DasType getLeftStoredType() {return myLeftStoredType;}

          @Override
          public void setLeftStoredType(@NotNull DasType leftStoredType) {
            checkFrozen();
            myLeftStoredType = leftStoredType;
          }

          @Override
          public boolean isMerges() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
          }

          @Override
          public void setMerges(boolean merges) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(merges), 4, 0x10);
          }

          private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {return myName;}

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names go through deduplicate both here and in the initializer, so every stored name
            // has passed through the same helper.
            myName = PgGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x80));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 7, 0x80);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0x100));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 8, 0x100);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0x200));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 9, 0x200);
          }

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {return myObjectId;}

          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            myObjectId = objectId;
          }

          @Override
          public @NotNull PgOperatorKind getOperatorKind() {
            // operatorKind takes the two lowest bits (mask 3), so only four compact values fit.
            // The initializer starts the slot at PgOperatorKind.UNKNOWN rather than null, which is
            // why this getter is @NotNull.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PgBasePropertyConverter.T_PG_OPERATOR_KIND);
          }

          @Override
          public void setOperatorKind(@NotNull PgOperatorKind operatorKind) {
            checkFrozen();
            // The shift and mask must stay 0 and 3, matching getOperatorKind.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(operatorKind), 0, 3);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 6, 0x40);
          }

          private @NotNull DasType myResultStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          public @NotNull DasType getResultStoredType() {return myResultStoredType;}

          @Override
          public void setResultStoredType(@NotNull DasType resultStoredType) {
            checkFrozen();
            myResultStoredType = resultStoredType;
          }

          private @NotNull DasType myRightStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          public @NotNull DasType getRightStoredType() {return myRightStoredType;}

          @Override
          public void setRightStoredType(@NotNull DasType rightStoredType) {
            checkFrozen();
            myRightStoredType = rightStoredType;
          }

          /**
           * The state number starts at 0 and changes only through setStateNumber.
           */
          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() {return myStateNumber;}

          @Override
          public void setStateNumber(long stateNumber) {
            checkFrozen();
            myStateNumber = stateNumber;
          }

          /**
           * In this light element the resolved target is always null. The reference itself is only
           * reachable through getCallRoutineRef or the RefInfo below.
           */
          @Override
          public @Nullable PgRoutine getCallRoutine() {return null;}

          @Override
          public @Nullable BasicReferenceInfo<? extends PgRoutine> getCallRoutineRefInfo() {
            // Pairs this element with CALL_ROUTINE_REF and whatever reference is currently stored,
            // which may be null.
            return BasicReferenceInfo.create(this, CALL_ROUTINE_REF, getCallRoutineRef());
          }

          private BasicReference myCallRoutine = null;

          @Override
          public @Nullable BasicReference getCallRoutineRef() {return myCallRoutine;}

          @Override
          public void setCallRoutineRef(@Nullable BasicReference ref) {myCallRoutine = ref;}

          /**
           * Always null here. Use getCommuteOperatorRef or the RefInfo for the stored reference.
           */
          @Override
          public @Nullable PgOperator getCommuteOperator() {return null;}

          @Override
          public @Nullable BasicReferenceInfo<? extends PgOperator> getCommuteOperatorRefInfo() {
            return BasicReferenceInfo.create(this, COMMUTE_OPERATOR_REF, getCommuteOperatorRef());
          }

          private BasicReference myCommuteOperator = null;

          @Override
          public @Nullable BasicReference getCommuteOperatorRef() {return myCommuteOperator;}

          @Override
          public void setCommuteOperatorRef(@Nullable BasicReference ref) {myCommuteOperator = ref;}

          /**
           * Always null here. Use getJoinRoutineRef or the RefInfo for the stored reference.
           */
          @Override
          public @Nullable PgRoutine getJoinRoutine() {return null;}

          @Override
          public @Nullable BasicReferenceInfo<? extends PgRoutine> getJoinRoutineRefInfo() {
            return BasicReferenceInfo.create(this, JOIN_ROUTINE_REF, getJoinRoutineRef());
          }

          private BasicReference myJoinRoutine = null;

          @Override
          public @Nullable BasicReference getJoinRoutineRef() {return myJoinRoutine;}

          @Override
          public void setJoinRoutineRef(@Nullable BasicReference ref) {myJoinRoutine = ref;}

          /**
           * Always null here. Use getNegateOperatorRef or the RefInfo for the stored reference.
           */
          @Override
          public @Nullable PgOperator getNegateOperator() {return null;}

          @Override
          public @Nullable BasicReferenceInfo<? extends PgOperator> getNegateOperatorRefInfo() {
            return BasicReferenceInfo.create(this, NEGATE_OPERATOR_REF, getNegateOperatorRef());
          }

          private BasicReference myNegateOperator = null;

          @Override
          public @Nullable BasicReference getNegateOperatorRef() {return myNegateOperator;}

          @Override
          public void setNegateOperatorRef(@Nullable BasicReference ref) {myNegateOperator = ref;}

          /**
           * Always null here. Use getOwnerRef or the RefInfo for the stored reference.
           */
          @Override
          public @Nullable PgRole getOwner() {return null;}

          @Override
          public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          private BasicReference myOwner = null;

          @Override
          public @Nullable BasicReference getOwnerRef() {return myOwner;}

          @Override
          public void setOwnerRef(@Nullable BasicReference ref) {myOwner = ref;}

          /**
           * Always null here. Use getRestrictRoutineRef or the RefInfo for the stored reference.
           */
          @Override
          public @Nullable PgRoutine getRestrictRoutine() {return null;}

          @Override
          public @Nullable BasicReferenceInfo<? extends PgRoutine> getRestrictRoutineRefInfo() {
            return BasicReferenceInfo.create(this, RESTRICT_ROUTINE_REF, getRestrictRoutineRef());
          }

          private BasicReference myRestrictRoutine = null;

          @Override
          public @Nullable BasicReference getRestrictRoutineRef() {return myRestrictRoutine;}

          @Override
          public void setRestrictRoutineRef(@Nullable BasicReference ref) {myRestrictRoutine = ref;}

          /**
           * Kept consistent with the null child list in META.
           */
          @Override
          public boolean hasChildren() {return false;}
        }
      }
    }
  }
}
