package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The nesting of the light classes follows containment: root, database, schema, aggregate.
 */
final class PgImplModel extends BaseModel implements PgModel {
  final static class LightRoot extends LightBaseRoot implements PgRoot {
    final static class LightDatabase extends LightBaseRegularElement implements PgDatabase {

      private BasicReference myOwner = null;

      final static class LightSchema extends LightBaseRegularElement implements PgSchema {

        private BasicReference myOwner = null;

        final static class LightAggregate extends LightBaseRegularElement implements PgAggregate {

          /**
           * Aggregates have no child elements in this model.
           */
          public boolean hasChildren() {
            return false;
          }

          // Referenced objects are not resolved in the light model.
          @Nullable
          public PgOperator getSortOperator() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends PgOperator> getSortOperatorRefInfo() {
            // Built from the stored raw reference, so the target stays visible even though
            // getSortOperator always returns null.
            return BasicReferenceInfo.create(this, SORT_OPERATOR_REF, getSortOperatorRef());
          }

          /**
           * Stays null until a setter or importProperties assigns it.
           */
          private BasicReference mySortOperator = null;

          @Nullable
          public BasicReference getSortOperatorRef() {
            return mySortOperator;
          }

          public void setSortOperatorRef(@Nullable BasicReference _target) {
            mySortOperator = _target;
          }

          @Nullable
          public PgRoutine getTransition() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends PgRoutine> getTransitionRefInfo() {
            return BasicReferenceInfo.create(this, TRANSITION_REF, getTransitionRef());
          }

          private BasicReference myTransition = null;

          @Nullable
          public BasicReference getTransitionRef() {
            return myTransition;
          }

          public void setTransitionRef(@Nullable BasicReference _target) {
            myTransition = _target;
          }

          @Nullable
          public PgRoutine getSerialization() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends PgRoutine> getSerializationRefInfo() {
            return BasicReferenceInfo.create(this, SERIALIZATION_REF, getSerializationRef());
          }

          private BasicReference mySerialization = null;

          @Nullable
          public BasicReference getSerializationRef() {
            return mySerialization;
          }

          public void setSerializationRef(@Nullable BasicReference _target) {
            mySerialization = _target;
          }

          @Nullable
          public PgRoutine getMovingTransition() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends PgRoutine> getMovingTransitionRefInfo() {
            return BasicReferenceInfo.create(this, MOVING_TRANSITION_REF, getMovingTransitionRef());
          }

          private BasicReference myMovingTransition = null;

          @Nullable
          public BasicReference getMovingTransitionRef() {
            return myMovingTransition;
          }

          public void setMovingTransitionRef(@Nullable BasicReference _target) {
            myMovingTransition = _target;
          }

          private BasicReference myMovingFinal = null;

          public void setMovingFinalRef(@Nullable BasicReference _target) {
            myMovingFinal = _target;
          }

          @Nullable
          public PgRole getOwner() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          private BasicReference myOwner = null;

          @Nullable
          public BasicReference getOwnerRef() {
            return myOwner;
          }

          public void setOwnerRef(@Nullable BasicReference _target) {
            myOwner = _target;
          }

          /**
           * Writes only values that differ from the defaults importProperties falls back to when a
           * key is absent. That keeps the output short, and a round trip still gives back the same
           * values. A default changed here must also change at the matching fallback in
           * importProperties, and the other way round.
           */
          public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
            PgAggregateKind aggregateKind = getAggregateKind();
            // NORMAL is the default kind, so only other kinds are written. A null kind is also
            // skipped, and import turns it into NORMAL.
            if (aggregateKind != null && !PgGeneratedModelUtil.eq(aggregateKind, PgAggregateKind.NORMAL)) {
              _properties.accept("AggregateKind", PropertyConverter.export(aggregateKind));
            }

            // Null is the only value skipped here, so an empty comment is still written and read
            // back as empty.
            String comment = getComment();
            if (comment != null) {
              _properties.accept("Comment", PropertyConverter.export(comment));
            }

            PgRoutineConcurrencyKind concurrencyKind = getConcurrencyKind();
            // UNSAFE is the default concurrency kind. It is left out of the output and restored on
            // import when the key is missing.
            if (concurrencyKind != null && !PgGeneratedModelUtil.eq(concurrencyKind, PgRoutineConcurrencyKind.UNSAFE)) {
              _properties.accept("ConcurrencyKind", PropertyConverter.export(concurrencyKind));
            }

            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              _properties.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }

            // Zero doubles as "not set": an explicit 0 and a missing key both come back as 0.
            int directArgs = getDirectArgs();
            if (directArgs != 0) {
              _properties.accept("DirectArgs", PropertyConverter.export(directArgs));
            }

            // Booleans are written only when true, and an absent key reads back as false.
            boolean finalExtra = isFinalExtra();
            if (finalExtra) {
              _properties.accept("FinalExtra", PropertyConverter.export(finalExtra));
            }

            String initialValue = getInitialValue();
            if (initialValue != null) {
              _properties.accept("InitialValue", PropertyConverter.export(initialValue));
            }

            boolean movingFinalExtra = isMovingFinalExtra();
            if (movingFinalExtra) {
              _properties.accept("MovingFinalExtra", PropertyConverter.export(movingFinalExtra));
            }

            String movingInitialValue = getMovingInitialValue();
            if (movingInitialValue != null) {
              _properties.accept("MovingInitialValue", PropertyConverter.export(movingInitialValue));
            }

            // A zero state size is omitted and comes back as 0L.
            long movingStateSize = getMovingStateSize();
            if (movingStateSize != 0L) {
              _properties.accept("MovingStateSize", PropertyConverter.export(movingStateSize));
            }

            DasType movingStateStoredType = getMovingStateStoredType();
            if (movingStateStoredType != null && !PgGeneratedModelUtil.eq(movingStateStoredType, ModelConsts.NO_DAS_TYPE)) {
              _properties.accept("MovingStateStoredType", PropertyConverter.export(movingStateStoredType));
            }

            // A null name and NO_NAME are both skipped, and import turns either one into NO_NAME.
            // A null name therefore does not survive a round trip.
            String name = getName();
            if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              _properties.accept("Name", PropertyConverter.export(name));
            }

            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _properties.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _properties.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _properties.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            // ObjectId marks "unset" with Long.MIN_VALUE instead of 0, so an id of 0 is still
            // written. Import uses the same marker when the key is absent.
            long objectId = getObjectId();
            if (objectId != Long.MIN_VALUE) {
              _properties.accept("ObjectId", PropertyConverter.export(objectId));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              _properties.accept("Outdated", PropertyConverter.export(outdated));
            }

            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              _properties.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }

            long stateNumber = getStateNumber();
            if (stateNumber != 0L) {
              _properties.accept("StateNumber", PropertyConverter.export(stateNumber));
            }

            long stateSize = getStateSize();
            if (stateSize != 0L) {
              _properties.accept("StateSize", PropertyConverter.export(stateSize));
            }

            DasType transitionStoredType = getTransitionStoredType();
            if (transitionStoredType != null && !PgGeneratedModelUtil.eq(transitionStoredType, ModelConsts.NO_DAS_TYPE)) {
              _properties.accept("TransitionStoredType", PropertyConverter.export(transitionStoredType));
            }

            // References are written after all scalar properties, each under its own ref key.
            // Every reference is passed on with no null check here.
            BasicReference combine = getCombineRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(combine, COMBINE_REF, _properties);

            BasicReference deserialization = getDeserializationRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(deserialization, DESERIALIZATION_REF, _properties);

            BasicReference finnal = getFinalRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(finnal, FINAL_REF, _properties);

            BasicReference inverseTransition = getInverseTransitionRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(inverseTransition, INVERSE_TRANSITION_REF, _properties);

            BasicReference movingFinal = getMovingFinalRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(movingFinal, MOVING_FINAL_REF, _properties);

            BasicReference movingTransition = getMovingTransitionRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(movingTransition, MOVING_TRANSITION_REF, _properties);

            BasicReference owner = getOwnerRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(owner, OWNER_REF, _properties);

            BasicReference serialization = getSerializationRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(serialization, SERIALIZATION_REF, _properties);

            BasicReference sortOperator = getSortOperatorRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(sortOperator, SORT_OPERATOR_REF, _properties);

            BasicReference transition = getTransitionRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(transition, TRANSITION_REF, _properties);
          }

          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Static so it can fill any PgAggregate, not just a LightAggregate; the instance method
           * delegates here. Every setter always runs, so this is a full reset rather than a merge:
           * a key that is missing overwrites the current value with its default.
           */
          static void importProperties(@NotNull PgAggregate _obj, @NotNull NameValueGetter<String> _properties) {

            // All keys are read before any setter runs, so the order of the setters below does not
            // depend on the order of the reads.
            String aggregateKindProperty = _properties.get("AggregateKind");

            String commentProperty = _properties.get("Comment");

            String concurrencyKindProperty = _properties.get("ConcurrencyKind");

            String detailsLevelProperty = _properties.get("DetailsLevel");

            String directArgsProperty = _properties.get("DirectArgs");

            String finalExtraProperty = _properties.get("FinalExtra");

            String initialValueProperty = _properties.get("InitialValue");

            String movingFinalExtraProperty = _properties.get("MovingFinalExtra");

            String movingInitialValueProperty = _properties.get("MovingInitialValue");

            String movingStateSizeProperty = _properties.get("MovingStateSize");

            String movingStateStoredTypeProperty = _properties.get("MovingStateStoredType");

            String nameProperty = _properties.get("Name");

            String nameQuotedProperty = _properties.get("NameQuoted");

            String nameScriptedProperty = _properties.get("NameScripted");

            String nameSurrogateProperty = _properties.get("NameSurrogate");

            String objectIdProperty = _properties.get("ObjectId");

            String outdatedProperty = _properties.get("Outdated");

            String sourceTextLengthProperty = _properties.get("SourceTextLength");

            String stateNumberProperty = _properties.get("StateNumber");

            String stateSizeProperty = _properties.get("StateSize");

            String transitionStoredTypeProperty = _properties.get("TransitionStoredType");

            // Each fallback must equal the value exportProperties skips: NORMAL, UNSAFE, 0, 0L,
            // false, null, NO_DAS_TYPE, NO_NAME and Long.MIN_VALUE. If a pair drifts apart, a
            // skipped value comes back as something else.
            _obj.setAggregateKind
              (aggregateKindProperty != null ? PgGPlumBasePropertyConverter.importPgAggregateKind(aggregateKindProperty) : PgAggregateKind.NORMAL);
            _obj.setComment(commentProperty != null ? PropertyConverter.importString(commentProperty) : null);
            _obj.setConcurrencyKind
              (concurrencyKindProperty != null ? PgPropertyConverter.importPgRoutineConcurrencyKind(concurrencyKindProperty) : PgRoutineConcurrencyKind.UNSAFE);
            _obj.setDetailsLevel(detailsLevelProperty != null ? PropertyConverter.importLevel(detailsLevelProperty) : null);
            _obj.setDirectArgs(directArgsProperty != null ? PropertyConverter.importInt(directArgsProperty) : 0);
            _obj.setFinalExtra(finalExtraProperty != null ? PropertyConverter.importBoolean(finalExtraProperty) : false);
            _obj.setInitialValue(initialValueProperty != null ? PropertyConverter.importString(initialValueProperty) : null);
            _obj.setMovingFinalExtra(movingFinalExtraProperty != null ? PropertyConverter.importBoolean(movingFinalExtraProperty) : false);
            _obj.setMovingInitialValue(movingInitialValueProperty != null ? PropertyConverter.importString(movingInitialValueProperty) : null);
            _obj.setMovingStateSize(movingStateSizeProperty != null ? PropertyConverter.importLong(movingStateSizeProperty) : 0L);
            // The type text is parsed with the aggregate passed in as context. A missing key gives
            // NO_DAS_TYPE rather than null, which matches what export skips.
            _obj.setMovingStateStoredType(movingStateStoredTypeProperty != null ? PropertyConverter.importDasType(movingStateStoredTypeProperty, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setName(nameProperty != null ? PropertyConverter.importString(nameProperty) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuotedProperty != null ? PropertyConverter.importBoolean(nameQuotedProperty) : false);
            _obj.setNameScripted(nameScriptedProperty != null ? PropertyConverter.importBoolean(nameScriptedProperty) : false);
            _obj.setNameSurrogate(nameSurrogateProperty != null ? PropertyConverter.importBoolean(nameSurrogateProperty) : false);
            _obj.setObjectId(objectIdProperty != null ? PropertyConverter.importLong(objectIdProperty) : Long.MIN_VALUE);
            _obj.setOutdated(outdatedProperty != null ? PropertyConverter.importBoolean(outdatedProperty) : false);
            _obj.setSourceTextLength(sourceTextLengthProperty != null ? PropertyConverter.importInt(sourceTextLengthProperty) : 0);
            _obj.setStateNumber(stateNumberProperty != null ? PropertyConverter.importLong(stateNumberProperty) : 0L);
            _obj.setStateSize(stateSizeProperty != null ? PropertyConverter.importLong(stateSizeProperty) : 0L);
            _obj.setTransitionStoredType(transitionStoredTypeProperty != null ? PropertyConverter.importDasType(transitionStoredTypeProperty, _obj) : ModelConsts.NO_DAS_TYPE);

            // References are restored after the scalars and looked up through the aggregate's meta
            // object. Each reference setter always runs, so existing references are replaced even
            // when the properties hold no matching key.
            _obj.setCombineRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COMBINE_REF, _properties));

            _obj.setDeserializationRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), DESERIALIZATION_REF, _properties));

            _obj.setFinalRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), FINAL_REF, _properties));

            _obj.setInverseTransitionRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), INVERSE_TRANSITION_REF, _properties));

            _obj.setMovingFinalRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MOVING_FINAL_REF, _properties));

            _obj.setMovingTransitionRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MOVING_TRANSITION_REF, _properties));

            _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));

            _obj.setSerializationRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), SERIALIZATION_REF, _properties));

            _obj.setSortOperatorRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), SORT_OPERATOR_REF, _properties));

            _obj.setTransitionRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TRANSITION_REF, _properties));
          }
        }
      }
    }
  }
}
