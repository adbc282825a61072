package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseOperator;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperator;
import com.intellij.database.model.BaseModel;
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
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Postgres model. Its element classes nest under LightRoot to mirror the root, database and
 * schema hierarchy.
 */
final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Binds the POSTGRES dialect to the root meta object and to the constructor used to create model
   * instances.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * The root declares no references, so null is passed where a reference array would go.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;
    /**
     * The root's child kinds are databases, roles and tablespaces, in that order.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject<?>[]{LightDatabase.META, LightRole.META, LightTablespace.META});
    /**
     * Holds the hash code passed to setStoredHashCode. It stays 0 until that method is called.
     */
    private int myHashCode;

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        static final class LightOperator extends LightBaseRegularElement implements PgOperator {

          @Override
          public @NotNull BasicMetaObject<PgOperator> getMetaObject() {
            return META;
          }

          /**
           * Writes only values that differ from their defaults, so a round trip through
           * importProperties must turn each missing key back into that same default. The defaults
           * checked here, the fallbacks in importProperties and the defaults in _PROPERTIES have
           * to stay in step, or a value is lost or changed on reload.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
            // Comment and DetailsLevel default to null, so they are written only when non-null and
            // import as null when absent.
            String comment = getComment();
            if (comment != null) {
              _properties.accept("Comment", PropertyConverter.export(comment));
            }
            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              _properties.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }
            // Boolean flags are written only when true. An absent key imports as false.
            boolean hashes = isHashes();
            if (hashes) {
              _properties.accept("Hashes", PropertyConverter.export(hashes));
            }
            // A null type and NO_DAS_TYPE are both left out. On import both come back as
            // NO_DAS_TYPE, so a null stored type does not survive a round trip.
            DasType leftStoredType = getLeftStoredType();
            if (leftStoredType != null && !PgGeneratedModelUtil.eq(leftStoredType, ModelConsts.NO_DAS_TYPE)) {
              _properties.accept("LeftStoredType", PropertyConverter.export(leftStoredType));
            }
            boolean merges = isMerges();
            if (merges) {
              _properties.accept("Merges", PropertyConverter.export(merges));
            }
            // A null name and NO_NAME are both left out, and an absent key imports as NO_NAME. A
            // null name therefore comes back as NO_NAME.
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
            // Long.MIN_VALUE marks an id that was never set. A real id of 0 is still written, and
            // an absent key imports as Long.MIN_VALUE.
            long objectId = getObjectId();
            if (objectId != Long.MIN_VALUE) {
              _properties.accept("ObjectId", PropertyConverter.export(objectId));
            }
            PgOperatorKind operatorKind = getOperatorKind();
            if (operatorKind != null && !PgGeneratedModelUtil.eq(operatorKind, PgOperatorKind.UNKNOWN)) {
              _properties.accept("OperatorKind", PropertyConverter.export(operatorKind));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              _properties.accept("Outdated", PropertyConverter.export(outdated));
            }
            DasType resultStoredType = getResultStoredType();
            if (resultStoredType != null && !PgGeneratedModelUtil.eq(resultStoredType, ModelConsts.NO_DAS_TYPE)) {
              _properties.accept("ResultStoredType", PropertyConverter.export(resultStoredType));
            }
            DasType rightStoredType = getRightStoredType();
            if (rightStoredType != null && !PgGeneratedModelUtil.eq(rightStoredType, ModelConsts.NO_DAS_TYPE)) {
              _properties.accept("RightStoredType", PropertyConverter.export(rightStoredType));
            }
            // Unlike ObjectId, the unset value here is 0. For example, StateNumber 0 is omitted
            // and comes back as 0, while 5 is written as "5".
            long stateNumber = getStateNumber();
            if (stateNumber != 0L) {
              _properties.accept("StateNumber", PropertyConverter.export(stateNumber));
            }
            // References are written after the plain properties, each under the key its *_REF
            // constant names.
            BasicReference callRoutine = getCallRoutineRef();
            PgGeneratedModelUtil.refImporter().exportReference(callRoutine, CALL_ROUTINE_REF, _properties);
            BasicReference commuteOperator = getCommuteOperatorRef();
            PgGeneratedModelUtil.refImporter().exportReference(commuteOperator, COMMUTE_OPERATOR_REF, _properties);
            BasicReference joinRoutine = getJoinRoutineRef();
            PgGeneratedModelUtil.refImporter().exportReference(joinRoutine, JOIN_ROUTINE_REF, _properties);
            BasicReference negateOperator = getNegateOperatorRef();
            PgGeneratedModelUtil.refImporter().exportReference(negateOperator, NEGATE_OPERATOR_REF, _properties);
            BasicReference owner = getOwnerRef();
            PgGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, _properties);
            BasicReference restrictRoutine = getRestrictRoutineRef();
            PgGeneratedModelUtil.refImporter().exportReference(restrictRoutine, RESTRICT_ROUTINE_REF, _properties);
          }

          /**
           * Delegates to the static form, which is also the import function registered in META.
           */
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every property is assigned, whether or not its key is present. An absent key resets
           * the field to its default rather than keeping the object's current value, so a partial
           * map clears everything it leaves out.
           */
          static void importProperties(@NotNull PgOperator _obj, @NotNull NameValueGetter<String> _properties) {
            String comment_importValue = _properties.get("Comment");
            String detailsLevel_importValue = _properties.get("DetailsLevel");
            String hashes_importValue = _properties.get("Hashes");
            String leftStoredType_importValue = _properties.get("LeftStoredType");
            String merges_importValue = _properties.get("Merges");
            String name_importValue = _properties.get("Name");
            String nameQuoted_importValue = _properties.get("NameQuoted");
            String nameScripted_importValue = _properties.get("NameScripted");
            String nameSurrogate_importValue = _properties.get("NameSurrogate");
            String objectId_importValue = _properties.get("ObjectId");
            String operatorKind_importValue = _properties.get("OperatorKind");
            String outdated_importValue = _properties.get("Outdated");
            String resultStoredType_importValue = _properties.get("ResultStoredType");
            String rightStoredType_importValue = _properties.get("RightStoredType");
            String stateNumber_importValue = _properties.get("StateNumber");

            // All raw values are read above before any setter runs. Each one is then converted, or
            // replaced by the same default that exportProperties skips.
            _obj.setComment(
              comment_importValue != null ? PropertyConverter.importString(comment_importValue) : null);
            _obj.setDetailsLevel(
              detailsLevel_importValue != null ? PropertyConverter.importLevel(detailsLevel_importValue) : null);
            _obj.setHashes(
              hashes_importValue != null ? PropertyConverter.importBoolean(hashes_importValue) : false);
            // The stored types are parsed with the object itself as context, unlike the plain
            // string, long and boolean values.
            _obj.setLeftStoredType(
              leftStoredType_importValue != null ? PropertyConverter.importDasType(leftStoredType_importValue, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setMerges(
              merges_importValue != null ? PropertyConverter.importBoolean(merges_importValue) : false);
            _obj.setName(
              name_importValue != null ? PropertyConverter.importString(name_importValue) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(
              nameQuoted_importValue != null ? PropertyConverter.importBoolean(nameQuoted_importValue) : false);
            _obj.setNameScripted(
              nameScripted_importValue != null ? PropertyConverter.importBoolean(nameScripted_importValue) : false);
            _obj.setNameSurrogate(
              nameSurrogate_importValue != null ? PropertyConverter.importBoolean(nameSurrogate_importValue) : false);
            _obj.setObjectId(
              objectId_importValue != null ? PropertyConverter.importLong(objectId_importValue) : Long.MIN_VALUE);
            // An absent kind becomes UNKNOWN, which exportProperties also leaves out.
            _obj.setOperatorKind(
              operatorKind_importValue != null ? PgBasePropertyConverter.importPgOperatorKind(operatorKind_importValue) : PgOperatorKind.UNKNOWN);
            _obj.setOutdated(
              outdated_importValue != null ? PropertyConverter.importBoolean(outdated_importValue) : false);
            _obj.setResultStoredType(
              resultStoredType_importValue != null ? PropertyConverter.importDasType(resultStoredType_importValue, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setRightStoredType(
              rightStoredType_importValue != null ? PropertyConverter.importDasType(rightStoredType_importValue, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setStateNumber(
              stateNumber_importValue != null ? PropertyConverter.importLong(stateNumber_importValue) : 0L);

            // References are restored after the plain properties and resolved through this
            // object's own meta object.
            _obj.setCallRoutineRef(PgGeneratedModelUtil.refImporter()
                                     .importReference(_obj.getMetaObject(), CALL_ROUTINE_REF, _properties));
            _obj.setCommuteOperatorRef(PgGeneratedModelUtil.refImporter()
                                         .importReference(_obj.getMetaObject(),
                                                          COMMUTE_OPERATOR_REF,
                                                          _properties));
            _obj.setJoinRoutineRef(PgGeneratedModelUtil.refImporter()
                                     .importReference(_obj.getMetaObject(), JOIN_ROUTINE_REF, _properties));
            _obj.setNegateOperatorRef(PgGeneratedModelUtil.refImporter()
                                        .importReference(_obj.getMetaObject(),
                                                         NEGATE_OPERATOR_REF,
                                                         _properties));
            _obj.setOwnerRef(PgGeneratedModelUtil.refImporter()
                               .importReference(_obj.getMetaObject(), OWNER_REF, _properties));
            _obj.setRestrictRoutineRef(PgGeneratedModelUtil.refImporter()
                                         .importReference(_obj.getMetaObject(),
                                                          RESTRICT_ROUTINE_REF,
                                                          _properties));
          }

          /**
           * Each entry pairs a property with its default, getter and setter. These defaults must
           * match the fallbacks in importProperties and the skip checks in exportProperties.
           */
          static final BasicMetaProperty<PgOperator, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(DETAILS_LEVEL, null,
                                    BasicMultiLevelObject::getDetailsLevel,
                                    BasicModMultiLevelObject::setDetailsLevel, 1),
            new BasicMetaProperty<>(HASHES, false,
                                    PgBaseOperator::isHashes, PgBaseOperator::setHashes, 0),
            new BasicMetaProperty<>(LEFT_STORED_TYPE, ModelConsts.NO_DAS_TYPE,
                                    PgBaseOperator::getLeftStoredType,
                                    PgBaseOperator::setLeftStoredType, 0),
            new BasicMetaProperty<>(MERGES, false,
                                    PgGPlumBaseOperator::isMerges, PgGPlumBaseOperator::setMerges, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false,
                                    BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false,
                                    BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false,
                                    BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE,
                                    BasicIdentifiedElement::getObjectId,
                                    BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(OPERATOR_KIND, PgOperatorKind.UNKNOWN,
                                    PgBaseOperator::getOperatorKind,
                                    PgBaseOperator::setOperatorKind, 0),
            new BasicMetaProperty<>(OUTDATED, false,
                                    BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(RESULT_STORED_TYPE, ModelConsts.NO_DAS_TYPE,
                                    PgBaseOperator::getResultStoredType,
                                    PgBaseOperator::setResultStoredType, 1),
            new BasicMetaProperty<>(RIGHT_STORED_TYPE, ModelConsts.NO_DAS_TYPE,
                                    PgBaseOperator::getRightStoredType,
                                    PgBaseOperator::setRightStoredType, 0),
            new BasicMetaProperty<>(STATE_NUMBER, 0L,
                                    PgBaseCatalogObject::getStateNumber,
                                    PgBaseCatalogObject::setStateNumber, 1)};
          /**
           * Six reference kinds: the call, join and restrict routines, the commute and negate
           * operators, and the owner.
           */
          static final BasicMetaProperty<PgOperator, ?>[] _REFERENCES = {
            new BasicMetaReference<>(CALL_ROUTINE_REF, PgBaseOperator::getCallRoutineRef, PgBaseOperator::setCallRoutineRef, 0),
            new BasicMetaReference<>(COMMUTE_OPERATOR_REF, PgBaseOperator::getCommuteOperatorRef, PgBaseOperator::setCommuteOperatorRef,
                                     0),
            new BasicMetaReference<>(JOIN_ROUTINE_REF, PgBaseOperator::getJoinRoutineRef, PgBaseOperator::setJoinRoutineRef, 0),
            new BasicMetaReference<>(NEGATE_OPERATOR_REF, PgBaseOperator::getNegateOperatorRef, PgBaseOperator::setNegateOperatorRef,
                                     0),
            new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
            new BasicMetaReference<>(RESTRICT_ROUTINE_REF, PgBaseOperator::getRestrictRoutineRef, PgBaseOperator::setRestrictRoutineRef,
                                     0)};
          /**
           * This must stay below _PROPERTIES and _REFERENCES. Static fields initialise in textual
           * order, so placing it earlier would pass null arrays to the meta object. The last
           * argument is null, so operators list no child object kinds.
           */
          static BasicMetaObject<PgOperator> META = new BasicMetaObject<>(ObjectKind.OPERATOR, PgOperator.class, LightOperator::new,
                                                                          LightOperator::importProperties, LightOperator._PROPERTIES,
                                                                          LightOperator._REFERENCES, null);
        }

        static final class LightOperatorClass extends LightBaseRegularElement implements PgOperatorClass {
          static BasicMetaObject<PgOperatorClass> META = new BasicMetaObject<>(ObjectKind.OPERATOR_CLASS, PgOperatorClass.class,
                                                                               LightOperatorClass::new,
                                                                               LightOperatorClass::importProperties,
                                                                               LightOperatorClass._PROPERTIES,
                                                                               LightOperatorClass._REFERENCES, null);
          private int myHashCode;

          /**
           * The identity check rejects any meta object other than this class's own META, but only
           * when assertions are enabled. Otherwise the argument is ignored.
           */
          LightOperatorClass(@NotNull BasicMetaObject<PgOperatorClass> meta) {
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<PgOperatorClass> getParentFamily() {
            return null;
          }

          @Override
          public PgSchema getSchema() {
            return null;
          }

          /**
           * Stores the value later returned by getStoredHashCode. The field stays 0 until this is
           * called.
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
          @NotNull
          public boolean isElementSurrogate() {
            return PgGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Only operator classes are ordered against each other. Any other element compares as
            // equal, which gives 0.
            if (!(other instanceof PgOperatorClass)) {
              return 0;
            }
            return PgGeneratedModelUtil.getDisplayOrder(this, (PgOperatorClass) other);
          }
        }

        /**
         * A schema's only reference is its owner.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)};
      }
    }
  }
}
