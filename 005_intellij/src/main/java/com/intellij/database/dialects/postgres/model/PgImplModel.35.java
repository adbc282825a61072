package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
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
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Entry point for the Postgres model. It creates PgImplModel instances and roots the meta tree
   * at LightRoot.META.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    /**
     * Root flags share one byte. A boolean sits at bit 4 (mask 16 = 0b10000), a nullable enum in
     * bits 2-3 (mask 12 = 0b1100), and another nullable enum in bits 0-1 (mask 3 = 0b11). Each
     * enum field holds only four codes. Widening a field means moving its neighbours so the masks
     * never overlap.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The root carries no references.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * Child kinds of the root are databases, roles and tablespaces.
     */
    static BasicMetaObject<PgRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES,
                            LightRoot._REFERENCES,
                            new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        /**
         * Same NO_NAME start as the database name, so a schema is never nameless.
         */
        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * A schema carries a single reference, its owner.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef,
                                   0),
        };

        static final class LightRoutine extends LightBaseRegularElement implements PgRoutine {
          private int myHashCode;

          /**
           * Routines also start with NO_NAME, which is the value importProperties uses when Name
           * is missing.
           */
          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * The only child kind of a routine is its argument.
           */
          static BasicMetaObject<PgRoutine> META =
            new BasicMetaObject<>(ObjectKind.ROUTINE, PgRoutine.class, LightRoutine::new, LightRoutine::importProperties,
                                  LightRoutine._PROPERTIES,
                                  LightRoutine._REFERENCES,
                                  new BasicMetaObject[]{LightRoutineArgument.META});

          /**
           * Fills a routine from string values keyed by property name. Each absent key falls back
           * to the default its _PROPERTIES descriptor declares: Cost 100.0, Rows 1000.0,
           * ConcurrencyKind UNSAFE, PgRoutineKind PG_FUNCTION, VolatilityKind VOLATILE and
           * ObjectId Long.MIN_VALUE. A default changed in one place must be changed in the other,
           * or an imported routine and a fresh one will disagree.
           */
          static void importProperties(@SuppressWarnings("NullableProblems") @NotNull PgRoutine _obj, @SuppressWarnings("NullableProblems") @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(20);
            }
            if (_properties == null) {
              $$$reportNull$$$0(21);
            }
            String argumentsDefinition = _properties.get("ArgumentsDefinition");
            String comment = _properties.get("Comment");
            String concurrencyKind = _properties.get("ConcurrencyKind");
            String configurationParameters = _properties.get("ConfigurationParameters");
            String cost = _properties.get("Cost");
            String detailsLevel = _properties.get("DetailsLevel");
            String errors = _properties.get("Errors");
            String invalid = _properties.get("Invalid");
            String leakproof = _properties.get("Leakproof");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String pgRoutineKind = _properties.get("PgRoutineKind");
            String resultsDefinition = _properties.get("ResultsDefinition");
            String returnsSet = _properties.get("ReturnsSet");
            String rows = _properties.get("Rows");
            String securityDefiner = _properties.get("SecurityDefiner");
            String sourceTextLength = _properties.get("SourceTextLength");
            String stateNumber = _properties.get("StateNumber");
            String strict = _properties.get("Strict");
            String volatilityKind = _properties.get("VolatilityKind");
            String window = _properties.get("Window");
            String withSqlBody = _properties.get("WithSqlBody");
            _obj.setArgumentsDefinition(
              argumentsDefinition != null ? PropertyConverter.importString(argumentsDefinition) : null);
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            // A missing ConcurrencyKind becomes UNSAFE, the same default the CONCURRENCY_KIND
            // descriptor declares.
            _obj.setConcurrencyKind(concurrencyKind != null ? PgPropertyConverter.importPgRoutineConcurrencyKind(concurrencyKind)
                                                            : PgRoutineConcurrencyKind.UNSAFE);
            // Missing lists become empty lists rather than null, matching the descriptor defaults
            // for ConfigurationParameters and Errors.
            _obj.setConfigurationParameters(configurationParameters != null
                                            ? PropertyConverter.importListOfString(configurationParameters)
                                            : Collections.emptyList());
            _obj.setCost(cost != null ? PropertyConverter.importFloat(cost) : 100.0f);
            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
            _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            _obj.setLeakproof(leakproof != null ? PropertyConverter.importBoolean(leakproof) : false);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            // A missing ObjectId becomes Long.MIN_VALUE, not 0, matching the OBJECT_ID descriptor
            // default.
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPgRoutineKind(
              pgRoutineKind != null ? PgBasePropertyConverter.importPgRoutineKind(pgRoutineKind) : PgRoutineKind.PG_FUNCTION);
            _obj.setResultsDefinition(resultsDefinition != null ? PropertyConverter.importString(resultsDefinition) : null);
            _obj.setReturnsSet(returnsSet != null ? PropertyConverter.importBoolean(returnsSet) : false);
            _obj.setRows(rows != null ? PropertyConverter.importFloat(rows) : 1000.0f);
            _obj.setSecurityDefiner(securityDefiner != null ? PropertyConverter.importBoolean(securityDefiner) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            _obj.setStrict(strict != null ? PropertyConverter.importBoolean(strict) : false);
            _obj.setVolatilityKind(
              volatilityKind != null ? PgBasePropertyConverter.importPgVolatilityKind(volatilityKind) : PgVolatilityKind.VOLATILE);
            _obj.setWindow(window != null ? PropertyConverter.importBoolean(window) : false);
            _obj.setWithSqlBody(withSqlBody != null ? PropertyConverter.importBoolean(withSqlBody) : false);
            // References are resolved last, from the same property source, through the routine's
            // own meta object. Only the two listed in _REFERENCES below are imported.
            _obj.setLanguageRef(PgGeneratedModelUtil.refImporter()
                                  .importReference(_obj.getMetaObject(), LANGUAGE_REF, _properties));
            _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
          }

          /**
           * Descriptor table for routine properties. Each entry gives a constant, a default, a
           * getter, a setter and a trailing number, and entries are kept in alphabetical order of
           * their constants. The defaults are the same values importProperties substitutes for
           * missing keys. List-valued setters go through raw List casts because the descriptor's
           * value type is wider than the typed setter parameter.
           */
          static final BasicMetaProperty<PgRoutine, ?>[] _PROPERTIES =
            new BasicMetaProperty[]{new BasicMetaProperty<PgRoutine, String>(LightRoutine.ARGUMENTS_DEFINITION, null,
                                                                             PgBaseRoutine::getArgumentsDefinition,
                                                                             PgBaseRoutine::setArgumentsDefinition, 1),
              new BasicMetaProperty<PgRoutine, String>(LightRoutine.COMMENT, null, BasicNamedElement::getComment,
                                                       BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<PgRoutine, PgRoutineConcurrencyKind>(LightRoutine.CONCURRENCY_KIND,
                                                                         PgRoutineConcurrencyKind.UNSAFE, PgRoutine::getConcurrencyKind,
                                                                         PgRoutine::setConcurrencyKind, 0),
              new BasicMetaProperty<PgRoutine, List<String>>(LightRoutine.CONFIGURATION_PARAMETERS, Collections.emptyList(),
                                                             PgBaseRoutine::getConfigurationParameters,
                                                             (obj, value) -> ((PgBaseRoutine)obj).setConfigurationParameters((List)value), 0),
              new BasicMetaProperty<PgRoutine, Float>(LightRoutine.COST, 100.0f, PgGPlumBaseRoutine::getCost, PgGPlumBaseRoutine::setCost, 0),
              new BasicMetaProperty<>(LightRoutine.DETAILS_LEVEL, null,
                                      BasicMultiLevelObject::getDetailsLevel,
                                      BasicModMultiLevelObject::setDetailsLevel, 1),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic,
                                                        BasicModRoutine::setDeterministic, 2),
              new BasicMetaProperty<PgRoutine, List<?>>(LightRoutine.ERRORS, Collections.emptyList(),
                                                        BasicSourceAware::getErrors,
                                                        (obj, value) -> ((BasicModSourceAware)obj).setErrors((List)value), 1),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.INVALID, false, BasicSourceAware::isInvalid,
                                                        BasicModSourceAware::setInvalid, 1),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.LEAKPROOF, false, PgGPlumBaseRoutine::isLeakproof,
                                                        PgGPlumBaseRoutine::setLeakproof, 0),
              new BasicMetaProperty<PgRoutine, String>(LightRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                                       BasicModNamedElement::setName, 0),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.NAME_QUOTED, false,
                                                        BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.NAME_SCRIPTED, false,
                                                        BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.NAME_SURROGATE, false,
                                                        BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated,
                                                        BasicModSourceAware::setObfuscated, 3),
              new BasicMetaProperty<PgRoutine, Long>(LightRoutine.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId,
                                                     BasicModIdentifiedElement::setObjectId, 1),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated,
                                                        1),
              new BasicMetaProperty<PgRoutine, PgRoutineKind>(LightRoutine.PG_ROUTINE_KIND, PgRoutineKind.PG_FUNCTION,
                                                              PgBaseRoutine::getPgRoutineKind, PgBaseRoutine::setPgRoutineKind, 0),
              new BasicMetaProperty<PgRoutine, String>(LightRoutine.RESULTS_DEFINITION, null, PgBaseRoutine::getResultsDefinition,
                                                       PgBaseRoutine::setResultsDefinition, 1),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.RETURNS_SET, false, PgBaseRoutine::isReturnsSet,
                                                        PgBaseRoutine::setReturnsSet, 0),
              new BasicMetaProperty<PgRoutine, DasRoutine.Kind>(LightRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE,
                                                                BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 2),
              new BasicMetaProperty<PgRoutine, Float>(LightRoutine.ROWS, 1000.0f, PgRoutine::getRows, PgRoutine::setRows, 0),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.SECURITY_DEFINER, false, PgBaseRoutine::isSecurityDefiner,
                                                        PgBaseRoutine::setSecurityDefiner, 0),
              new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText,
                                      BasicModSourceAware::setSourceText, 2),
              new BasicMetaProperty<PgRoutine, Integer>(LightRoutine.SOURCE_TEXT_LENGTH, 0,
                                                        BasicSourceAware::getSourceTextLength,
                                                        BasicModSourceAware::setSourceTextLength, 1),
              new BasicMetaProperty<PgRoutine, Long>(LightRoutine.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber,
                                                     PgBaseCatalogObject::setStateNumber, 1),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.STRICT, false, PgGPlumBaseRoutine::isStrict,
                                                        PgGPlumBaseRoutine::setStrict, 0),
              new BasicMetaProperty<PgRoutine, PgVolatilityKind>(LightRoutine.VOLATILITY_KIND, PgVolatilityKind.VOLATILE,
                                                                 PgBaseRoutine::getVolatilityKind, PgBaseRoutine::setVolatilityKind, 0),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.WINDOW, false, PgRoutine::isWindow, PgRoutine::setWindow, 0),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                                                        BasicModSourceAware::setWithDebugInfo, 3),
              new BasicMetaProperty<PgRoutine, Boolean>(LightRoutine.WITH_SQL_BODY, false, PgRoutine::isWithSqlBody,
                                                        PgRoutine::setWithSqlBody, 1),
            };
          /**
           * A routine references its language and its owner, both imported at the end of
           * importProperties.
           */
          static final BasicMetaProperty<PgRoutine, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(LightRoutine.LANGUAGE_REF, PgBaseRoutine::getLanguageRef, PgBaseRoutine::setLanguageRef, 0),
            new BasicMetaReference<>(LightRoutine.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef,
                                     PgBaseObjectWithOwner::setOwnerRef,
                                     0),
          };

          static final class LightRoutineArgument extends LightBaseRegularElement implements PgRoutineArgument {
            /**
             * Arguments have no child kinds, so the child array is null.
             */
            static BasicMetaObject<PgRoutineArgument> META =
              new BasicMetaObject<>(ObjectKind.ARGUMENT, PgRoutineArgument.class, LightRoutineArgument::new,
                                    LightRoutineArgument::importProperties, LightRoutineArgument._PROPERTIES,
                                    LightRoutineArgument._REFERENCES, null);

            /**
             * The stored hash is written only through setStoredHashCode and is never computed in
             * this class.
             */
            private int myHashCode;

            /**
             * Instances are built only with this class's own META. The assertion rejects any other
             * meta object when assertions are enabled.
             */
            LightRoutineArgument(@NotNull BasicMetaObject<PgRoutineArgument> meta) {
              super();
              if (meta == null) {
                $$$reportNull$$$0(0);
              }
              assert META == meta : "Invalid meta passed";
            }

            @Nullable
            @Override
            public Routine getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<PgRoutineArgument> getParentFamily() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
              return null;
            }

            @Override
            protected void setStoredHashCode(int _value) {
              myHashCode = _value;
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
              // The result comes straight from the shared helper. The null check only guards the
              // @NotNull return contract.
              JBIterable<? extends BasicElement> predecessors = PgGeneratedModelUtil.getPredecessors(this);
              if (predecessors == null) {
                $$$reportNull$$$0(1);
              }
              return predecessors;
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return PgGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              if (other == null) {
                $$$reportNull$$$0(2);
              }
              // Arguments are ordered only against other arguments. Any other element kind ties at
              // 0.
              if (!(other instanceof PgRoutineArgument)) {
                return 0;
              }
              // Both sides are known to be arguments here, so the cast cannot fail.
              return PgGeneratedModelUtil.getDisplayOrder(this, (PgRoutineArgument)other);
            }

            @Override
            @NotNull
            public String identity(boolean showDb, boolean forLookup, boolean correctCase) {
              // Identity text depends on all three flags, so callers that differ in any one flag
              // may get different strings.
              String id = PgGeneratedModelUtil.identity(this, showDb, forLookup, correctCase);
              if (id == null) {
                $$$reportNull$$$0(3);
              }
              return id;
            }

            @NotNull
            @Override
            public String getDisplayName() {
              String name = PgGeneratedModelUtil.getDisplayName(this);
              if (name == null) {
                $$$reportNull$$$0(4);
              }
              return name;
            }

            @Nullable
            @Override
            public String getComment() {
              return PgGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              PgGeneratedModelUtil.setComment(this, comment);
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

            // bits 3-7 hold boolean flags, bits 0-2 the argument direction
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 7));

            /**
             * Direction is read from bits 0-2 (mask 7 = 0b111), which leaves room for eight codes.
             * The code is mapped back through T_ARGUMENT_DIRECTION, and a new element starts as
             * IN.
             */
            @Override
            @NotNull
            public ArgumentDirection getArgumentDirection() {
              ArgumentDirection direction = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7),
                                                                          PropertyConverter.T_ARGUMENT_DIRECTION);
              if (direction == null) {
                $$$reportNull$$$0(5);
              }
              return direction;
            }

            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              if (argumentDirection == null) {
                $$$reportNull$$$0(6);
              }
              // The frozen check runs before the byte is touched, so the write never happens ahead
              // of it.
              checkFrozen();
              // applyCompact rewrites only bits 0-2. The five boolean flags in bits 3-7 of the
              // same byte survive a direction change.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
            }

            @Nullable
            private String myDefaultExpression = null;

            @Override
            @Nullable
            public String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              // The frozen check comes before the field is assigned.
              checkFrozen();
              // Goes through deduplicateNullable, so null remains a valid value, and null is also
              // the initial value.
              myDefaultExpression = PgGeneratedModelUtil.deduplicateNullable(defaultExpression);
            }

            /**
             * Every write, including this initial NO_NAME, passes through deduplicate. The field
             * is never null and never holds a value that skipped that step.
             */
            @NotNull
            private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              // The field is read once into a local, so the null check and the return see the same
              // value.
              String myName = this.myName;
              if (myName == null) {
                $$$reportNull$$$0(7);
              }
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              if (name == null) {
                $$$reportNull$$$0(8);
              }
              // The frozen check comes before the name is replaced.
              checkFrozen();
              // Stored through deduplicate, the same as the initial value.
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // The quoted flag is bit 5 of the shared byte (mask 32 = 1 << 5), next to the
              // direction bits 0-2 that setArgumentDirection writes.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }
          }
        }
      }
    }
  }
}
