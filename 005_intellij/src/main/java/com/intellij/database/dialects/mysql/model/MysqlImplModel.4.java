package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.ArgumentDirection;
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
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.RoutineSqlAccess;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MySQL model implementation whose element classes are nested under LightRoot, mirroring the
 * containment tree root → schema → routine → argument.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * Registers this model for Dbms.MYSQL with LightRoot.META as its root kind; the constructor
   * reference lets the meta model create fresh instances.
   */
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  /**
   * Root element of the model; its META lists collations, schemas and users as the kinds of child
   * it can hold.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {
    private int myHashCode;

    /**
     * Packs several small properties into one byte. Each prepareCompact call places a converted
     * value at its own offset, and the results are OR-ed together, so their bit ranges must not
     * overlap.
     */
    private byte _compact0 = (byte) (0
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
    );

    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * The child kinds array sets which element kinds may sit directly under the root; a kind
     * missing here cannot be attached at this level.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                      LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                      new BasicMetaObject[] {LightCollation.META, LightSchema.META, LightUser.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;

      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * The schema's single reference is its collation, read and written through the
       * MysqlBaseSchema accessors.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = new BasicMetaProperty[] {
        new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      };

      /**
       * Routine element. Its only child kind is LightArgument, and hasChildren still returns
       * false.
       */
      static final class LightRoutine extends BaseModel.LightBaseRegularElement implements MysqlRoutine {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        /**
         * Binds the routine kind to its constructor, importer, property table and reference table
         * (null here), with arguments as children.
         */
        static BasicMetaObject<MysqlRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, MysqlRoutine.class, LightRoutine::new,
                                                                              LightRoutine::importProperties, LightRoutine._PROPERTIES,
                                                                              LightRoutine._REFERENCES, new BasicMetaObject[] {LightArgument.META});

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Every setter calls checkFrozen first, so no field changes once the element is frozen.
          checkFrozen();
          // Strings pass through deduplicateNullable so equal values can share one instance; null
          // is kept as null.
          this.myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Nullable
        private String myDefiner = null;

        @Nullable
        @Override
        public String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          checkFrozen();
          this.myDefiner = MysqlGeneratedModelUtil.deduplicateNullable(definer);
        }

        @Nullable
        @Override
        public Level getDetailsLevel() {
          // Details level takes the two bits under mask 0b110000 (positions 4 and 5), and the
          // value is shifted by 4. Nullable encoding lets one of the codes stand for "no level".
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 0b110000), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // Setter and getter must use the same offset and mask; a change to one without the other
          // corrupts neighbouring flags.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 4, 0b110000);
        }

        @Override
        public boolean isDeterministic() {
          // Each boolean takes one bit. The offset equals the bit index of its mask, for example 7
          // with 0b10000000.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0b10000000));
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deterministic), 7, 0b10000000);
        }

        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          this.myName = MysqlGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0b1000000000));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 9, 0b1000000000);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 0b10000000000));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 10, 0b10000000000);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 0b100000000000));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 11, 0b100000000000);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0b100000000));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 8, 0b100000000);
        }

        @NotNull
        @Override
        public DasRoutine.Kind getRoutineKind() {
          // Routine kind takes bits 2–3 (mask 0b1100), so at most four kinds fit in this field.
          DasRoutine.Kind kind =
            PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 2, 0b1100), PropertyConverter.T_DAS_ROUTINE_KIND);
          return kind;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(routineKind), 2, 0b1100);
        }

        @Override
        public boolean isSecurityDefiner() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0b1000000));
        }

        @Override
        public void setSecurityDefiner(boolean securityDefiner) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(securityDefiner), 6, 0b1000000);
        }

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          this.mySourceTextLength = sourceTextLength;
        }

        @Override
        @NotNull
        public RoutineSqlAccess getSqlAccess() {
          // SQL access takes the lowest two bits (mask 0b11, offset 0). Any change to this layout
          // has to be repeated in setSqlAccess.
          RoutineSqlAccess savedAccess =
            PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0b11), PropertyConverter.T_ROUTINE_SQL_ACCESS);
          return savedAccess;
        }

        @Override
        public void setSqlAccess(@NotNull RoutineSqlAccess sqlAccess) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(sqlAccess), 0, 0b11);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults. The same defaults are restored by
         * importProperties, so an omitted key round-trips to the same state.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          String definer = getDefiner();
          if (definer != null) {
            consumer.accept("Definer", PropertyConverter.export(definer));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          boolean deterministic = isDeterministic();
          // Booleans that default to false are written only when true.
          if (deterministic) {
            consumer.accept("Deterministic", PropertyConverter.export(deterministic));
          }
          String name = getName();
          // The placeholder NO_NAME is treated as "no name" and is not exported.
          if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          DasRoutine.Kind routineKind = getRoutineKind();
          // NONE is the default kind, so it is skipped on export.
          if (routineKind != null && !MysqlGeneratedModelUtil.eq(routineKind, DasRoutine.Kind.NONE)) {
            consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          }
          boolean securityDefiner = isSecurityDefiner();
          // The check is inverted because securityDefiner defaults to true. Only false is
          // exported, and import restores true when the key is absent.
          if (!securityDefiner) {
            consumer.accept("SecurityDefiner", PropertyConverter.export(securityDefiner));
          }
          int sourceTextLength = getSourceTextLength();
          // Zero is the default length and is omitted.
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          RoutineSqlAccess sqlAccess = getSqlAccess();
          // CONTAINS_SQL is the default access and is omitted. Import falls back to it when the
          // key is missing.
          if (sqlAccess != null && !MysqlGeneratedModelUtil.eq(sqlAccess, RoutineSqlAccess.CONTAINS_SQL)) {
            consumer.accept("SqlAccess", PropertyConverter.export(sqlAccess));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          // Delegates to the static form so META can import through a method reference without an
          // instance method.
          importProperties(this, _properties);
        }

        /**
         * Reads every key first, then applies them. An absent key resets the property to its
         * default rather than leaving the old value, so a partial map still overwrites all fields.
         */
        static void importProperties(@NotNull MysqlRoutine _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String definer = _properties.get("Definer");
          String detailsLevel = _properties.get("DetailsLevel");
          String deterministic = _properties.get("Deterministic");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String routineKind = _properties.get("RoutineKind");
          String securityDefiner = _properties.get("SecurityDefiner");
          String sourceTextLength = _properties.get("SourceTextLength");
          String sqlAccess = _properties.get("SqlAccess");
          // Nullable strings stay null when absent.
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          // The defaults used here must match the export conditions and the defaults in
          // _PROPERTIES, or a round trip changes values.
          _obj.setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
          // A missing name becomes NO_NAME, keeping the @NotNull contract of getName.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
          // true here matches the inverted export check for SecurityDefiner.
          _obj.setSecurityDefiner(securityDefiner != null ? PropertyConverter.importBoolean(securityDefiner) : true);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSqlAccess(sqlAccess != null ? PropertyConverter.importRoutineSqlAccess(sqlAccess) : RoutineSqlAccess.CONTAINS_SQL);
        }

        /**
         * Property table in alphabetical order. Each entry gives the default value, getter, setter
         * and a flags integer; the entries marked 0b11 or 2 are source-related properties that
         * this class does not store in fields.
         */
        static final BasicMetaProperty<MysqlRoutine, ?>[] _PROPERTIES = new BasicMetaProperty[] {
          new BasicMetaProperty<MysqlRoutine, String>(LightRoutine.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<MysqlRoutine, String>(LightRoutine.DEFINER, null, MysqlBaseRoutine::getDefiner, MysqlBaseRoutine::setDefiner, 0),
          new BasicMetaProperty<MysqlRoutine, Level>(LightRoutine.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 0),
          new BasicMetaProperty<MysqlRoutine, List>(LightRoutine.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (given0, given1) -> ((BasicModSourceAware)given0).setErrors((List)given1), 0b11),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 0b11),
          new BasicMetaProperty<MysqlRoutine, String>(LightRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 0b11),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<MysqlRoutine, DasRoutine.Kind>(LightRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.SECURITY_DEFINER, true, MysqlBaseRoutine::isSecurityDefiner, MysqlBaseRoutine::setSecurityDefiner, 0),
          new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<MysqlRoutine, Integer>(LightRoutine.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<MysqlRoutine, RoutineSqlAccess>(LightRoutine.SQL_ACCESS, RoutineSqlAccess.CONTAINS_SQL, MysqlBaseRoutine::getSqlAccess, MysqlBaseRoutine::setSqlAccess, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 0b11)
        };

        static final BasicMetaProperty<MysqlRoutine, ?>[] _REFERENCES = null;

        /**
         * Argument element. Its META has no child kinds, so arguments are leaves.
         */
        static final class LightArgument extends BaseModel.LightBaseRegularElement implements MysqlArgument {
          static BasicMetaObject<MysqlArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, MysqlArgument.class, LightArgument::new,
                                                                                LightArgument::importProperties, LightArgument._PROPERTIES,
                                                                                LightArgument._REFERENCES, null);

          private int myHashCode;

          LightArgument(@NotNull BasicMetaObject<MysqlArgument> meta) {
            // Guards against building an argument with another kind's meta. It is checked only
            // when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Parent, parent family and schema all return null here, so callers must handle a null
           * parent for arguments.
           */
          @Nullable
          @Override
          public Routine getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<MysqlArgument> getParentFamily() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          /**
           * Stores the hash code computed elsewhere; getStoredHashCode just returns it.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Nullable
          @Override
          public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of other kinds are treated as equal in display order (0), not as an error.
            if (!(other instanceof MysqlArgument)) {
              return 0;
            }
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlArgument)other);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @NotNull
          @Override
          public String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return MysqlGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            MysqlGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Direction defaults to IN in the low three bits (mask 0b111). The four flags after it
           * each take one bit at offsets 3–6 and start as false.
           */
          private byte _compact0 = (byte) (0
            | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 0b111)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0b1000)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0b10000)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0b100000)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0b1000000)
          );

        }
      }

    }
  }
}
