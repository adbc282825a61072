package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresbase.model.PgBaseAggregate;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the PostgreSQL dialect; the nested Light* classes hold the element data
 * for each object kind.
 */
final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Binds this model to Dbms.POSTGRES, with LightRoot.META describing the root and
   * PgImplModel::new as the factory.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META,
                                             PgModel.class,
                                             PgImplModel::new);

  /**
   * Root of the element tree. Its direct children are databases, roles and tablespaces, as listed
   * in its META.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;

    // Packed property bits: a flag at bit 4 and two nullable enums at bits 2-3 and 0-1
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                  | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                  | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The child array fixes which kinds may sit directly under the root. A new top-level kind
     * needs its META added here too.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties,
                                            LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                            new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});
    /**
     * The root declares no references, so this stays null rather than an empty array.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      /**
       * Starts as the deduplicated NO_NAME placeholder so the field is never null before a name is
       * set.
       */
      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        /**
         * The owner is the only reference a schema carries.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
        };

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final class LightAggregate extends BaseModel.LightBaseRegularElement implements PgAggregate {
          static BasicMetaObject<PgAggregate> META = new BasicMetaObject<>(ObjectKind.AGGREGATE, PgAggregate.class, LightAggregate::new,
                      LightAggregate::importProperties, LightAggregate._PROPERTIES, LightAggregate._REFERENCES,
                      new BasicMetaObject[]{LightAggregateArgument.META});
          private int myHashCode;

          /**
           * Each entry pairs a property with its default value, getter and setter. OBJECT_ID
           * defaults to Long.MIN_VALUE, not 0, and several enum or type properties default to
           * constants rather than null.
           */
          static final BasicMetaProperty<PgAggregate, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightAggregate.AGGREGATE_KIND, PgAggregateKind.NORMAL, PgGPlumBaseAggregate::getAggregateKind, PgGPlumBaseAggregate::setAggregateKind, 0),
            new BasicMetaProperty<>(LightAggregate.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightAggregate.CONCURRENCY_KIND, PgRoutineConcurrencyKind.UNSAFE, PgAggregate::getConcurrencyKind, PgAggregate::setConcurrencyKind, 0),
            new BasicMetaProperty<>(LightAggregate.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
            new BasicMetaProperty<>(LightAggregate.DETERMINISTIC, false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 2),
            new BasicMetaProperty<>(LightAggregate.DIRECT_ARGS, 0, PgGPlumBaseAggregate::getDirectArgs, PgGPlumBaseAggregate::setDirectArgs, 0),
            new BasicMetaProperty<>(LightAggregate.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                    (given0, given1) -> ((BasicModSourceAware)given0).setErrors((List)given1), 3),
            new BasicMetaProperty<>(LightAggregate.FINAL_EXTRA, false, PgAggregate::isFinalExtra, PgAggregate::setFinalExtra, 0),
            new BasicMetaProperty<>(LightAggregate.INITIAL_VALUE, null, PgBaseAggregate::getInitialValue, PgBaseAggregate::setInitialValue, 0),
            new BasicMetaProperty<>(LightAggregate.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
            new BasicMetaProperty<>(LightAggregate.MOVING_FINAL_EXTRA, false, PgAggregate::isMovingFinalExtra, PgAggregate::setMovingFinalExtra, 0),
            new BasicMetaProperty<>(LightAggregate.MOVING_INITIAL_VALUE, null, PgAggregate::getMovingInitialValue, PgAggregate::setMovingInitialValue, 0),
            new BasicMetaProperty<>(LightAggregate.MOVING_STATE_SIZE, 0L, PgAggregate::getMovingStateSize, PgAggregate::setMovingStateSize, 0),
            new BasicMetaProperty<>(LightAggregate.MOVING_STATE_STORED_TYPE, ModelConsts.NO_DAS_TYPE, PgAggregate::getMovingStateStoredType, PgAggregate::setMovingStateStoredType, 0),
            new BasicMetaProperty<>(LightAggregate.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightAggregate.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightAggregate.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightAggregate.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightAggregate.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
            new BasicMetaProperty<>(LightAggregate.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightAggregate.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightAggregate.ROUTINE_KIND, DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 2),
            new BasicMetaProperty<>(LightAggregate.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
            new BasicMetaProperty<>(LightAggregate.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
            new BasicMetaProperty<>(LightAggregate.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
            new BasicMetaProperty<>(LightAggregate.STATE_SIZE, 0L, PgAggregate::getStateSize, PgAggregate::setStateSize, 0),
            new BasicMetaProperty<>(LightAggregate.TRANSITION_STORED_TYPE, ModelConsts.NO_DAS_TYPE, PgBaseAggregate::getTransitionStoredType, PgBaseAggregate::setTransitionStoredType, 0),
            new BasicMetaProperty<>(LightAggregate.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3),
          };

          /**
           * References to other routines and operators, plus the owner. None of them has a default
           * value.
           */
          static final BasicMetaProperty<PgAggregate, ?>[] _REFERENCES = {
            new BasicMetaReference<>(LightAggregate.COMBINE_REF, PgAggregate::getCombineRef, PgAggregate::setCombineRef, 0),
            new BasicMetaReference<>(LightAggregate.DESERIALIZATION_REF, PgAggregate::getDeserializationRef, PgAggregate::setDeserializationRef, 0),
            new BasicMetaReference<>(LightAggregate.FINAL_REF, PgBaseAggregate::getFinalRef, PgBaseAggregate::setFinalRef, 0),
            new BasicMetaReference<>(LightAggregate.INVERSE_TRANSITION_REF, PgAggregate::getInverseTransitionRef, PgAggregate::setInverseTransitionRef, 0),
            new BasicMetaReference<>(LightAggregate.MOVING_FINAL_REF, PgAggregate::getMovingFinalRef, PgAggregate::setMovingFinalRef, 0),
            new BasicMetaReference<>(LightAggregate.MOVING_TRANSITION_REF, PgAggregate::getMovingTransitionRef, PgAggregate::setMovingTransitionRef, 0),
            new BasicMetaReference<>(LightAggregate.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
            new BasicMetaReference<>(LightAggregate.SERIALIZATION_REF, PgAggregate::getSerializationRef, PgAggregate::setSerializationRef, 0),
            new BasicMetaReference<>(LightAggregate.SORT_OPERATOR_REF, PgGPlumBaseAggregate::getSortOperatorRef, PgGPlumBaseAggregate::setSortOperatorRef, 0),
            new BasicMetaReference<>(LightAggregate.TRANSITION_REF, PgBaseAggregate::getTransitionRef, PgBaseAggregate::setTransitionRef, 0),
          };

          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * Leaf element for one aggregate argument. Most flags and the direction are packed into
           * the single byte _compact0 to keep instances small.
           */
          static final class LightAggregateArgument extends BaseModel.LightBaseRegularElement implements PgAggregateArgument {
            /**
             * The null child array together with hasChildren() returning false makes an argument a
             * leaf.
             */
            static BasicMetaObject<PgAggregateArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, PgAggregateArgument.class, LightAggregateArgument::new,
                        LightAggregateArgument::importProperties, LightAggregateArgument._PROPERTIES, LightAggregateArgument._REFERENCES, null);
            private int myHashCode;

            LightAggregateArgument(@NotNull final BasicMetaObject<PgAggregateArgument> meta) {
              // Only this class's own META may construct it. The check runs only when assertions
              // are enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            @Nullable
            public Aggregate getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<PgAggregateArgument> getParentFamily() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
              return null;
            }

            /**
             * Keeps the hash the base class computes, so it need not be recomputed on each lookup.
             */
            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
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
              // Ordering against any element that is not an aggregate argument is a tie (0).
              return other instanceof PgAggregateArgument ? PgGeneratedModelUtil.getDisplayOrder(this, (PgAggregateArgument)other) : 0;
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
            @Nullable
            public String getComment() {
              return PgGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              PgGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return PgGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              PgGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isNotNull() {
              return PgGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              PgGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            public boolean isAutoCreated() {
              return PgGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            @NotNull
            public ArgumentDirection getArgumentDirection() {
              // Direction occupies bits 0-2 (mask 7), so at most eight enum values fit.
              return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_ARGUMENT_DIRECTION);
            }

            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              // Every setter checks the frozen state before writing, so a frozen element is never
              // partly changed.
              checkFrozen();
              // The cast back to byte is lossless because every mask used in _compact0 lies within
              // bits 0-6.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
            }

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
              // Names pass through deduplicate so equal names can share one string across many
              // elements.
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // Only bit 4 (value 16) changes. With quoted, scripted and surrogate all set, bits
              // 4-6 add 16 + 32 = 48, and 48 + 64 = 112 on top of the direction and outdated bits.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
            }

            @Override
            public boolean isOutdated() {
              // Outdated shares the byte with the name flags at bit 3 (value 8), between the
              // direction bits and bit 4.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
            }

            /**
             * Position 0 is the default and is left out of the export.
             */
            private short myPosition = (short)0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              checkFrozen();
              myPosition = position;
            }

            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @Override
            @NotNull
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            // Packed property bits: argument direction in bits 0-2, outdated at bit 3,
            // name quoted / scripted / surrogate at bits 4-6
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                   | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                                   | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                   | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                   | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 7)
                                   );

            /**
             * Emits only values that differ from their defaults. Those defaults must stay equal to
             * the field initializers: IN, NO_NAME, false, 0 and NO_DAS_TYPE. Otherwise a value
             * left out of the export would not come back as the same value on import.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              ArgumentDirection argumentDirection = getArgumentDirection();
              // The null check is kept even though the getter is @NotNull, so a missing value is
              // skipped rather than exported.
              if (argumentDirection != null && !PgGeneratedModelUtil.eq(argumentDirection, ArgumentDirection.IN)) {
                _consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
              }

              String name = getName();
              // The NO_NAME placeholder counts as "no name" and is not written.
              if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(name));
              }

              boolean nameQuoted = isNameQuoted();
              // Boolean flags are written only when true, since false is their default.
              if (nameQuoted) {
                _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }

              boolean nameScripted = isNameScripted();
              if (nameScripted) {
                _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }

              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }

              boolean outdated = isOutdated();
              if (outdated) {
                _consumer.accept("Outdated", PropertyConverter.export(outdated));
              }

              short position = getPosition();
              if (position != (short)0) {
                _consumer.accept("Position", PropertyConverter.export(position));
              }

              DasType storedType = getStoredType();
              // The NO_DAS_TYPE placeholder is treated like an absent type and not exported.
              if (storedType != null && !PgGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                _consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              // Hands off to the shared static import for this class. The instance form satisfies
              // the interface, and the static form is the one META registers as its importer.
              importProperties(this, _properties);
            }
          }
        }
      }
    }
  }

}
