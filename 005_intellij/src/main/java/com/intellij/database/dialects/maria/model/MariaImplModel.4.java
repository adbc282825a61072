package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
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
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.RoutineSqlAccess;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    /**
     * Cached hash code. The byte below packs a nullable enum into bits 0-1 (mask 0x03) and a
     * boolean into bit 2 (mask 0x04), starting at null and false.
     */
    private int myHashCode;

    // bit-packed storage for boolean and enum properties
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x0000000000000004) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x0000000000000003)
    );
    /**
     * The root has no reference properties, so META receives null here rather than an empty array.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;
    /**
     * Child kinds of the root are collations, schemas and users, given by their META objects.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      MariaRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META}
    );

    /**
     * Schema element. Its collation is held as a reference property, not as a plain field.
     */
    static final class LightSchema extends LightBaseRegularElement implements MariaSchema {
      private int myHashCode;

      /**
       * Starts as the shared NO_NAME placeholder, passed through deduplicate like every name
       * assigned later.
       */
      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * The only reference of a schema: its collation, read and written through the
       * MysqlBaseSchema accessors.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      }

      ;
      /**
       * Routines, events, tables and views are the child kinds a schema can hold.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(
        ObjectKind.SCHEMA,
        MariaSchema.class,
        LightSchema::new,
        LightSchema::importProperties,
        LightSchema._PROPERTIES,
        LightSchema._REFERENCES,
        new BasicMetaObject[]{LightRoutine.META, LightEvent.META, LightTable.META, LightView.META}
      );

      /**
       * Routine element. Flags and small enums live in the packed _compact0 short; strings and the
       * source text length are separate fields.
       */
      static final class LightRoutine extends LightBaseRegularElement implements MariaRoutine {
        private int myHashCode;

        /**
         * Arguments are the only child kind of a routine.
         */
        static BasicMetaObject<MariaRoutine> META = new BasicMetaObject<>(
          ObjectKind.ROUTINE,
          MariaRoutine.class,
          LightRoutine::new,
          LightRoutine::importProperties,
          LightRoutine._PROPERTIES,
          LightRoutine._REFERENCES,
          new BasicMetaObject[]{LightArgument.META}
        );

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Nullable
        @Override
        public CompositeText getSourceText() {
          return MariaGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MariaGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        // bit-packed storage for boolean and enum properties, initialized to their defaults
        private short _compact0 = (short)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 0x0000000000000800) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 0x0000000000000400) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 0x0000000000000200) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 0x0000000000000100) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x0000000000000080) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(true), 6, 0x0000000000000040) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 0x0000000000000030) |
          PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE), 2, 0x000000000000000C) |
          PropertyConverter.prepareCompact(PropertyConverter.compactEnum(RoutineSqlAccess.CONTAINS_SQL), 0, 0x0000000000000003)
        );
        @Nullable
        private String myComment = null;
        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Nullable
        private String myDefiner = null;
        @Nullable
        @Override
        public String getDefiner() {
          return myDefiner;
        }

        /**
         * NO_NAME stands for "no name yet". exportProperties skips it, and importProperties
         * restores it when "Name" is absent.
         */
        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @NotNull
        @Override
        public String getName() {
          String myName = this.myName;
          return myName;
        }

        /**
         * Each setter calls checkFrozen before writing, so a frozen element is rejected before any
         * field changes.
         */
        @Override
        public void setComment(@Nullable String comment) {
          checkFrozen();
          myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          checkFrozen();
          myDefiner = MariaGeneratedModelUtil.deduplicateNullable(definer);
        }

        /**
         * Bit layout of _compact0: 0-1 sqlAccess, 2-3 routineKind, 4-5 detailsLevel, 6
         * securityDefiner, 7 deterministic, 8 outdated, 9 nameQuoted, 10 nameScripted, 11
         * nameSurrogate. Each mask must cover exactly the bits that start at its shift, for
         * example 0x30 is two bits from shift 4. A getter and its setter must use the same pair.
         * Each two-bit field has room for only four distinct codes.
         */
        @Nullable
        @Override
        public Level getDetailsLevel() {
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 0x0000000000000030), PropertyConverter.T_LEVEL);
        }

        @Override
        public boolean isDeterministic() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x0000000000000080));
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0x0000000000000200));
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 0x0000000000000400));
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 0x0000000000000800));
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0x0000000000000100));
        }

        @NotNull
        @Override
        public DasRoutine.Kind getRoutineKind() {
          return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 2, 0x000000000000000C), PropertyConverter.T_DAS_ROUTINE_KIND);
        }

        /**
         * securityDefiner is the only packed boolean whose default is true. It is set at bit 6
         * (0x40) in the initial _compact0, in importProperties and in _PROPERTIES.
         */
        @Override
        public boolean isSecurityDefiner() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x0000000000000040));
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact returns a wider type. Every mask lies within the low 12 bits, so the cast
          // back to short keeps all packed fields.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 4, 0x0000000000000030);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deterministic), 7, 0x0000000000000080);
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = MariaGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 9, 0x0000000000000200);
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 10, 0x0000000000000400);
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 11, 0x0000000000000800);
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 8, 0x0000000000000100);
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(routineKind), 2, 0x000000000000000C);
        }

        @Override
        public void setSecurityDefiner(boolean securityDefiner) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(securityDefiner), 6, 0x0000000000000040);
        }

        /**
         * This is a plain int field rather than packed bits. 0 is both its default and the value
         * that exportProperties leaves out.
         */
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

        @Override
        @NotNull
        public RoutineSqlAccess getSqlAccess() {
          return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0x0000000000000003), PropertyConverter.T_ROUTINE_SQL_ACCESS);
        }

        @Override
        public void setSqlAccess(@NotNull RoutineSqlAccess sqlAccess) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(sqlAccess), 0, 0x0000000000000003);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written. A property that is absent
         * therefore means "default", and importProperties must apply the same defaults for a round
         * trip to give back the same element.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          {
            final String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
          }
          {
            final String definer = getDefiner();
            if (definer != null) {
              consumer.accept("Definer", PropertyConverter.export(definer));
            }
          }
          {
            final Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }
          }
          {
            final boolean deterministic = isDeterministic();
            if (deterministic) {
              consumer.accept("Deterministic", PropertyConverter.export(deterministic));
            }
          }
          {
            final String name = getName();
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
          }
          {
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
          }
          {
            final boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
          }
          {
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
          }
          {
            final boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
          }
          {
            final DasRoutine.Kind routineKind = getRoutineKind();
            if (routineKind != null && !MariaGeneratedModelUtil.eq(routineKind, DasRoutine.Kind.NONE)) {
              consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            }
          }
          {
            // The test is inverted because the default is true. Only false is exported.
            final boolean securityDefiner = isSecurityDefiner();
            if (!securityDefiner) {
              consumer.accept("SecurityDefiner", PropertyConverter.export(securityDefiner));
            }
          }
          {
            final int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
          }
          {
            final RoutineSqlAccess sqlAccess = getSqlAccess();
            if (sqlAccess != null && !MariaGeneratedModelUtil.eq(sqlAccess, RoutineSqlAccess.CONTAINS_SQL)) {
              consumer.accept("SqlAccess", PropertyConverter.export(sqlAccess));
            }
          }
        }

        @Override
        public void importProperties(@NotNull final NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Static form, so META can import into any MariaRoutine. Every setter is called even when
         * its key is missing: the absent key resets the property to its default, so a reused
         * element keeps no earlier value. The setters call checkFrozen, so a frozen target fails
         * here.
         */
        static void importProperties(@NotNull final MariaRoutine _obj, @NotNull final NameValueGetter<String> _properties) {
          final String comment = _properties.get("Comment");
          final String definer = _properties.get("Definer");
          final String detailsLevel = _properties.get("DetailsLevel");
          final String deterministic = _properties.get("Deterministic");
          final String name = _properties.get("Name");
          final String nameQuoted = _properties.get("NameQuoted");
          final String nameScripted = _properties.get("NameScripted");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String outdated = _properties.get("Outdated");
          final String routineKind = _properties.get("RoutineKind");
          final String securityDefiner = _properties.get("SecurityDefiner");
          final String sourceTextLength = _properties.get("SourceTextLength");
          final String sqlAccess = _properties.get("SqlAccess");
          // The fallback values must match the _compact0 initializer, the field initializers and
          // the defaults in _PROPERTIES. Otherwise an exported element would come back changed.
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
          // A missing "SecurityDefiner" key means true, the mirror of the inverted export test.
          _obj.setSecurityDefiner(securityDefiner != null ? PropertyConverter.importBoolean(securityDefiner) : true);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSqlAccess(sqlAccess != null ? PropertyConverter.importRoutineSqlAccess(sqlAccess) : RoutineSqlAccess.CONTAINS_SQL);
        }

        /**
         * One entry per property, in alphabetical order of the property constants. The second
         * argument is the default value, and it must agree with the defaults used by
         * exportProperties and importProperties.
         */
        static final BasicMetaProperty<MariaRoutine, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightRoutine.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(LightRoutine.DEFINER, null, MysqlBaseRoutine::getDefiner, MysqlBaseRoutine::setDefiner, 0),
          new BasicMetaProperty<>(LightRoutine.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 0),
          new BasicMetaProperty<>(LightRoutine.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (given0, given1) -> ((BasicModSourceAware)given0).setErrors((List)given1), 3),
          new BasicMetaProperty<>(LightRoutine.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
          new BasicMetaProperty<>(LightRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightRoutine.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightRoutine.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightRoutine.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
          new BasicMetaProperty<>(LightRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 0),
          new BasicMetaProperty<>(LightRoutine.SECURITY_DEFINER, true, MysqlBaseRoutine::isSecurityDefiner, MysqlBaseRoutine::setSecurityDefiner, 0),
          new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<>(LightRoutine.SQL_ACCESS, RoutineSqlAccess.CONTAINS_SQL, MysqlBaseRoutine::getSqlAccess, MysqlBaseRoutine::setSqlAccess, 0),
          new BasicMetaProperty<>(LightRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
        };
        /**
         * Routines have no reference properties.
         */
        static final BasicMetaProperty<MariaRoutine, ?>[] _REFERENCES = null;

        /**
         * Argument element, the leaf kind: its META lists no children.
         */
        static final class LightArgument extends LightBaseRegularElement implements MariaArgument {
          static BasicMetaObject<MariaArgument> META = new BasicMetaObject<>(
            ObjectKind.ARGUMENT,
            MariaArgument.class,
            LightArgument::new,
            LightArgument::importProperties,
            LightArgument._PROPERTIES,
            LightArgument._REFERENCES,
            null
          );

          private int myHashCode;

          /**
           * META must be the only meta object that builds this class. The assert runs only when
           * assertions are enabled.
           */
          LightArgument(@NotNull BasicMetaObject<MariaArgument> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Routine getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<MariaArgument> getParentFamily() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          /**
           * Storage for the hash code passed in by the base class, kept per instance in
           * myHashCode.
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
            return MariaGeneratedModelUtil.getRealName(this);
          }
        }

      }

    }
  }
}
