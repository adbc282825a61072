package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorAmHolder;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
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
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"EnumSwitchStatementWhichMissesCases", "SuspiciousMethodCalls", "UnusedDeclaration", "Convert2Lambda"})
final class PgImplModel extends BaseModel implements PgModel {
  // Binds the Postgres DBMS to the root meta object and to the constructor used to create the
  // model.
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;
    /**
     * The root's direct children are databases, roles and tablespaces, in the order given here.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      PgRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META}
    );


    final static class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      final static class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;
        /**
         * A schema keeps its owner as a reference, resolved through the owner accessors rather
         * than as a stored value.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
        };

        final static class LightOperatorFamily extends LightBaseRegularElement implements PgOperatorFamily {
          /**
           * Writes only values that differ from their defaults. The defaults must stay equal to
           * those in importProperties and _PROPERTIES, so that an omitted key reads back as the
           * same value. The key strings here must also match the ones importProperties reads.
           */
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<PgAmOp> amOps = getAmOps();
            if (!amOps.isEmpty()) {
              consumer.accept("AmOps", PgGPlumBasePropertyConverter.exportListOfPgAmOp(amOps));
            }

            List<PgAmProc> amProcs = getAmProcs();
            if (!amProcs.isEmpty()) {
              consumer.accept("AmProcs", PgGPlumBasePropertyConverter.exportListOfPgAmProc(amProcs));
            }

            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }

            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }

            String name = getName();
            // The NO_NAME placeholder is not written; importProperties puts NO_NAME back when the
            // key is absent.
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

            long objectId = getObjectId();
            // Long.MIN_VALUE means no object id, so it is omitted and restored on import.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            long stateNumber = getStateNumber();
            // Zero is the default state number and is not written.
            if (stateNumber != 0) {
              consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }

            BasicReference accessMethod = getAccessMethodRef();
            // References go through refImporter with the same ref keys that importProperties
            // passes, so both sides must use ACCESS_METHOD_REF and OWNER_REF.
            PgGeneratedModelUtil.refImporter().exportReference(accessMethod, ACCESS_METHOD_REF, consumer);

            BasicReference owner = getOwnerRef();
            PgGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, consumer);
          }

          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            LightOperatorFamily.importProperties(this, _properties);
          }

          /**
           * Every setter is called, even when its key is missing, with the default in that case.
           * Re-importing onto an existing object therefore resets absent properties instead of
           * keeping their old values.
           */
          static void importProperties(@NotNull PgOperatorFamily _obj, @NotNull NameValueGetter<String> _properties) {
            String amOps = _properties.get("AmOps");
            String amProcs = _properties.get("AmProcs");
            String comment = _properties.get("Comment");
            String detailsLevel = _properties.get("DetailsLevel");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String stateNumber = _properties.get("StateNumber");


            // A missing list imports as an empty list, never as null, which matches the empty-list
            // default in _PROPERTIES.
            _obj.setAmOps(amOps != null ? PgGPlumBasePropertyConverter.importListOfPgAmOp(amOps) : Collections.emptyList());

            _obj.setAmProcs(amProcs != null ? PgGPlumBasePropertyConverter.importListOfPgAmProc(amProcs) : Collections.emptyList());

            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);

            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);

            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

            // A missing boolean imports as false, mirroring export, which writes booleans only
            // when they are true.
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);

            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);

            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);

            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);

            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);

            _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);

            // References are read from the same property getter after the plain values have been
            // set.
            _obj.setAccessMethodRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), ACCESS_METHOD_REF, _properties));

            _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
          }

          /**
           * The default given for each property must equal the default used in exportProperties
           * and importProperties. If it does not, values omitted on export come back different
           * after import.
           */
          static final BasicMetaProperty<PgOperatorFamily, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(AM_OPS, Collections.emptyList(), PgGPlumBaseOperatorAmHolder::getAmOps, (t, v) -> ((PgGPlumBaseOperatorAmHolder)t).setAmOps((List)v), 0),
            new BasicMetaProperty<>(AM_PROCS, Collections.emptyList(), PgGPlumBaseOperatorAmHolder::getAmProcs, (t, v) -> ((PgGPlumBaseOperatorAmHolder)t).setAmProcs((List)v), 0),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1)
          };

          /**
           * Owner and access method are references rather than plain values, so they are exported
           * and imported through refImporter.
           */
          static final BasicMetaProperty<PgOperatorFamily, ?>[] _REFERENCES = {
            new BasicMetaReference<>(ACCESS_METHOD_REF, PgGPlumBaseOperatorAmHolder::getAccessMethodRef, PgGPlumBaseOperatorAmHolder::setAccessMethodRef, 0),
            new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
          };
          /**
           * Passes null for child meta objects, so an operator family has no nested objects in
           * this model.
           */
          static BasicMetaObject<PgOperatorFamily> META = new BasicMetaObject<>(
            ObjectKind.OPERATOR_FAMILY,
            PgOperatorFamily.class,
            LightOperatorFamily::new,
            LightOperatorFamily::importProperties,
            _PROPERTIES,
            _REFERENCES,
            null
          );

          @Override
          @NotNull
          public BasicMetaObject<PgOperatorFamily> getMetaObject() {
            return META;
          }
        }
        final static class LightRoutine extends LightBaseRegularElement implements PgRoutine {
          static BasicMetaObject<PgRoutine> META = new BasicMetaObject<>(
            ObjectKind.ROUTINE,
            PgRoutine.class,
            LightRoutine::new,
            LightRoutine::importProperties,
            LightRoutine._PROPERTIES,
            LightRoutine._REFERENCES,
            new BasicMetaObject[]{LightRoutineArgument.META}
          );
          private int myHashCode;

          LightRoutine(@NotNull BasicMetaObject<PgRoutine> meta) {
            super();
            // Only META should construct this class. The check runs only when assertions are
            // enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Nullable
          @Override
          public Schema getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingIdentifyingFamily<PgRoutine> getParentFamily() {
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
          @NotNull
          public ModPositioningNamingFamily<PgRoutineArgument> getArguments() {
            return NullFamily.INSTANCE;
          }

          @Nullable
          public String getRealName() {
            return PgGeneratedModelUtil.getRealName(this);
          }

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

          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Anything that is not a routine compares as 0, meaning no ordering relative to it.
            if (!(other instanceof PgRoutine)) return 0;
            return PgGeneratedModelUtil.getDisplayOrder(this, (PgRoutine)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @NotNull
          public String getDisplayName() {
            return PgGeneratedModelUtil.getDisplayName(this);
          }

          public boolean isDeterministic() {
            return PgGeneratedModelUtil.isDeterministic(this);
          }

          public void setDeterministic(boolean deterministic) {
            PgGeneratedModelUtil.setDeterministic(this, deterministic);
          }

          public boolean isObfuscated() {
            return PgGeneratedModelUtil.isObfuscated(this);
          }

          public void setObfuscated(boolean obfuscated) {
            PgGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @NotNull
          @Override
          public DasRoutine.Kind getRoutineKind() {
            return PgGeneratedModelUtil.getRoutineKind(this);
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            PgGeneratedModelUtil.setRoutineKind(this, routineKind);
          }

          @Nullable
          @Override
          public CompositeText getSourceText() {
            return PgGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            PgGeneratedModelUtil.setSourceText(this, sourceText);
          }

          public boolean isWithDebugInfo() {
            return PgGeneratedModelUtil.isWithDebugInfo(this);
          }

          public void setWithDebugInfo(boolean withDebugInfo) {
            PgGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          /**
           * The getter name differs from the property accessor it calls, getAutoCreated.
           */
          public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Packs the routine's flags and small enums into one int; these are the default values.
           * Bits 8 to 18 hold eleven booleans, one bit each, all false. Bits 0 to 7 hold four
           * two-bit fields, so each can take up to four values. Bits 6-7 hold a nullable enum set
           * to null, bits 4-5 hold PG_FUNCTION, bits 2-3 hold VOLATILE, and bits 0-1 hold UNSAFE.
           * For example, the field at shift 4 uses mask (1 << 4) + (1 << 5) = 48. A new field must
           * go into unused bits, because overlapping masks would corrupt the fields next to it.
           */
          private int _compact0 = PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 18, 1 << 18)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 17, 1 << 17)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 16, 1 << 16)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 15, 1 << 15)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 14, 1 << 14)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 13, 1 << 13)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 12, 1 << 12)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 1 << 11)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1 << 10)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 1 << 9)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 1 << 8)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 6, (1 << 6) + (1 << 7))
                                | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgRoutineKind.PG_FUNCTION), 4, (1 << 4) + (1 << 5))
                                | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgVolatilityKind.VOLATILE), 2, (1 << 2) + (1 << 3))
                                | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgRoutineConcurrencyKind.UNSAFE), 0, (1 << 0) + (1 << 1));


          @Nullable private String myArgumentsDefinition = null;
          @Nullable
          public String getArgumentsDefinition() {
            return myArgumentsDefinition;
          }

          public void setArgumentsDefinition(@Nullable String argumentsDefinition) {
            checkFrozen();
            // Calls checkFrozen before the field is written. A null argument is accepted and
            // stored as given by deduplicateNullable.
            myArgumentsDefinition = PgGeneratedModelUtil.deduplicateNullable(argumentsDefinition);
          }

          @Nullable private String myComment = null;
        }
      }
    }
  }
}
