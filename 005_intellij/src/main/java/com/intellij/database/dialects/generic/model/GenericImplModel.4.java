package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * Binds the generic dialect (Dbms.UNKNOWN) to its root meta object and to the model constructor.
   */
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(
    Dbms.UNKNOWN,
    LightRoot.META,
    GenericModel.class,
    GenericImplModel::new
  );

  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {

    private int myHashCode;

    /**
     * null means this kind has no reference properties. The same holds for every _REFERENCES
     * below.
     */
    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null ;

    /**
     * Roots hold databases only.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      GenericRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[] {
        LightDatabase.META
      }
    );

    static final class LightDatabase extends LightBaseRegularElement implements GenericDatabase {

      private int myHashCode;

      /**
       * Starts as ModelConsts.NO_NAME, the value export treats as absent.
       */
      @NotNull
      private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null ;

      /**
       * Databases hold schemas only.
       */
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(
        ObjectKind.DATABASE,
        GenericDatabase.class,
        LightDatabase::new,
        LightDatabase::importProperties,
        LightDatabase._PROPERTIES,
        LightDatabase._REFERENCES,
        new BasicMetaObject[] {
          LightSchema.META
        }
      );

      static final class LightSchema extends LightBaseRegularElement implements GenericSchema {

        private int myHashCode;

        @NotNull
        private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null ;

        static final class LightPackage extends LightBaseRegularElement implements GenericPackage {

          private int myHashCode;

          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * 0 is the default and is not exported.
           */
          private int mySourceTextLength = 0;

          /**
           * Packages hold package routines only.
           */
          static BasicMetaObject<GenericPackage> META = new BasicMetaObject<>(
            ObjectKind.PACKAGE,
            GenericPackage.class,
            LightPackage::new,
            LightPackage::importProperties,
            LightPackage._PROPERTIES,
            LightPackage._REFERENCES,
            new BasicMetaObject[] {
              LightPackageRoutine.META
            }
          );

          /**
           * Only values that differ from their defaults are written. A property left out is
           * restored by importProperties from the same default, so the skip test here, the
           * fallback in importProperties and the default column of _PROPERTIES must stay in
           * agreement.
           */
          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
            String objectComment = getComment();
            if (objectComment != null) {
              consumer.accept("Comment", PropertyConverter.export(objectComment));
            }
            String objectName = getName();
            // NO_NAME is the default name and is never written out.
            if (objectName != null && !GenericGeneratedModelUtil.eq(objectName, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(objectName));
            }
            boolean objectNameQuoted = isNameQuoted();
            if (objectNameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(objectNameQuoted));
            }
            boolean objectNameScripted = isNameScripted();
            if (objectNameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(objectNameScripted));
            }
            boolean objectNameSurrogate = isNameSurrogate();
            if (objectNameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(objectNameSurrogate));
            }
            boolean objectOutdated = isOutdated();
            if (objectOutdated) {
              consumer.accept("Outdated", PropertyConverter.export(objectOutdated));
            }
            int objectSourceTextLength = getSourceTextLength();
            if (objectSourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(objectSourceTextLength));
            }
          }

          /**
           * Delegates to the static form, which takes the target as an argument, so there is one
           * import path for all callers.
           */
          @Override
          public void importProperties(@NotNull final NameValueGetter<String> _properties) {
            importProperties(this,_properties);
          }

          static void importProperties(@NotNull final GenericPackage _obj, @NotNull final NameValueGetter<String> _properties) {
            final String objectComment = _properties.get("Comment");
            final String objectName = _properties.get("Name");
            final String objectNameQuoted = _properties.get("NameQuoted");
            final String objectNameScripted = _properties.get("NameScripted");
            final String objectNameSurrogate = _properties.get("NameSurrogate");
            final String objectOutdated = _properties.get("Outdated");
            final String objectSourceTextLength = _properties.get("SourceTextLength");
            _obj.setComment(objectComment == null ? null : PropertyConverter.importString(objectComment));
            // An absent Name becomes NO_NAME, which export then omits again.
            _obj.setName(objectName == null ? ModelConsts.NO_NAME : PropertyConverter.importString(objectName));
            _obj.setNameQuoted(objectNameQuoted == null ? false : PropertyConverter.importBoolean(objectNameQuoted));
            _obj.setNameScripted(objectNameScripted == null ? false : PropertyConverter.importBoolean(objectNameScripted));
            _obj.setNameSurrogate(objectNameSurrogate == null ? false : PropertyConverter.importBoolean(objectNameSurrogate));
            _obj.setOutdated(objectOutdated == null ? false : PropertyConverter.importBoolean(objectOutdated));
            _obj.setSourceTextLength(objectSourceTextLength == null ? 0 : PropertyConverter.importInt(objectSourceTextLength));
          }

          /**
           * Each entry gives the property id, its default value, a getter and a setter, followed
           * by an int. Entries are in alphabetical order of property name. A default here must
           * match the one used by export and import.
           */
          static final BasicMetaProperty<GenericPackage, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(
              LightPackage.COMMENT,
              null,
              BasicNamedElement::getComment,
              BasicModNamedElement::setComment,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.ERRORS,
              Collections.emptyList(),
              BasicSourceAware::getErrors,
              (obj, value) -> ((BasicModSourceAware)obj).setErrors((List)value),
              3
            )
            , new BasicMetaProperty<>(
              LightPackage.INVALID,
              false,
              BasicSourceAware::isInvalid,
              BasicModSourceAware::setInvalid,
              3
            )
            , new BasicMetaProperty<>(
              LightPackage.NAME,
              ModelConsts.NO_NAME,
              BasicNamedElement::getName,
              BasicModNamedElement::setName,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.NAME_QUOTED,
              false,
              BasicNamedElement::isNameQuoted,
              BasicModNamedElement::setNameQuoted,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.NAME_SCRIPTED,
              false,
              BasicNamedElement::isNameScripted,
              BasicModNamedElement::setNameScripted,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.NAME_SURROGATE,
              false,
              BasicNamedElement::isNameSurrogate,
              BasicModNamedElement::setNameSurrogate,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.OBFUSCATED,
              false,
              BasicSourceAware::isObfuscated,
              BasicModSourceAware::setObfuscated,
              3
            )
            , new BasicMetaProperty<>(
              LightPackage.OUTDATED,
              false,
              BasicElement::isOutdated,
              BasicModElement::setOutdated,
              1
            )
            , new BasicMetaProperty<>(
              LightPackage.SOURCE_TEXT,
              null,
              BasicSourceAware::getSourceText,
              BasicModSourceAware::setSourceText,
              2
            )
            , new BasicMetaProperty<>(
              LightPackage.SOURCE_TEXT_LENGTH,
              0,
              BasicSourceAware::getSourceTextLength,
              BasicModSourceAware::setSourceTextLength,
              1
            )
            , new BasicMetaProperty<>(
              LightPackage.WITH_DEBUG_INFO,
              false,
              BasicSourceAware::isWithDebugInfo,
              BasicModSourceAware::setWithDebugInfo,
              3
            )
          };
          static final BasicMetaProperty<GenericPackage, ?>[] _REFERENCES = null ;

          static final class LightPackageRoutine extends LightBaseRegularElement implements GenericPackageRoutine {

            private int myHashCode;

            LightPackageRoutine(@NotNull final BasicMetaObject<GenericPackageRoutine> meta) {
                super();
                // Only this class's own META may construct it. The check runs only when assertions
                // are enabled.
                assert META == meta : "Invalid meta passed";
            }

            /**
             * Always null here, like getParentFamily and getSchema, so callers cannot navigate
             * upward from this element through these methods.
             */
            @Override
            @Nullable
            public Package getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<GenericPackageRoutine> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * Holds the value the base class chooses to store; this class does not compute it.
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
            @NotNull
            public ModPositioningNamingFamily<GenericArgument> getArguments() {
              // Returns the shared NullFamily.INSTANCE instead of a family owned by this routine.
              return NullFamily.INSTANCE;
            }

            @Override
            @Nullable
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              JBIterable<BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors(this);
              return predecessors;
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements that are not package routines get 0, meaning no relative order against
              // this one.
              if (!(other instanceof GenericPackageRoutine)) return 0;
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericPackageRoutine)other);
            }

            @Override
            @NotNull
            public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return GenericGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable final String value) {
              GenericGeneratedModelUtil.setComment(this,value);
            }

            @Override
            public boolean isDeterministic() {
              return GenericGeneratedModelUtil.isDeterministic(this);
            }

            @Override
            public void setDeterministic(final boolean value) {
              GenericGeneratedModelUtil.setDeterministic(this,value);
            }

            @Override
            @NotNull
            public List<SourceError> getErrors() {
              return GenericGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull final List<SourceError> value) {
              GenericGeneratedModelUtil.setErrors(this,value);
            }

            @Override
            public void setErrors(final SourceError ...those) {
              // Calling with no arguments stores an empty list. Arrays.asList gives a fixed-size
              // list backed by the caller's array.
              setErrors(Arrays.asList(those));
            }

            @Override
            public boolean isInvalid() {
              return GenericGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(final boolean value) {
              GenericGeneratedModelUtil.setInvalid(this,value);
            }

            @Override
            public boolean isObfuscated() {
              return GenericGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(final boolean value) {
              GenericGeneratedModelUtil.setObfuscated(this,value);
            }

            @Override
            @Nullable
            public CompositeText getSourceText() {
              return GenericGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable final CompositeText value) {
              GenericGeneratedModelUtil.setSourceText(this,value);
            }

            @Override
            public boolean isWithDebugInfo() {
              return GenericGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(final boolean value) {
              GenericGeneratedModelUtil.setWithDebugInfo(this,value);
            }

            /**
             * Reads the AutoCreated value; there is no setter on this class.
             */
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

        // Packed flags: name surrogate, name scripted, name quoted, outdated in bits 5..2, routine kind in bits 1..0.
        private byte _compact0 = (byte)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),5,32)
        |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),4,16)
        |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),3,8)
        |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),2,4)
        |
          PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE),0,3));

        /**
         * Every assigned name passes through deduplicate, the initial default included.
         */
        @NotNull
        private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull final String value) {
          // Every setter calls checkFrozen before touching any field, so a rejected write leaves
          // the element unchanged.
          checkFrozen();
          myName = GenericGeneratedModelUtil.deduplicate(value);
        }

        /**
         * The five fields share one byte. Name quoted alone gives 8, name quoted plus outdated
         * gives 8|4 = 12, and name surrogate sets 32. The routine kind uses the low two bits (mask
         * 3), so its code must be 0 to 3.
         */
        @Override
        public boolean isNameQuoted(){
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,3,8));
        }

        @Override
        public void setNameQuoted(final boolean value) {
          checkFrozen();
          // applyCompact rewrites only the bits under mask 8 and leaves the other flags and the
          // kind as they were. All masks lie within the low six bits of the byte.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactBoolean(value),3,8);
        }

        @Override
        public boolean isNameScripted(){
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,4,16));
        }

        @Override
        public void setNameScripted(final boolean value) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactBoolean(value),4,16);
        }

        @Override
        public boolean isNameSurrogate(){
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,5,32));
        }

        @Override
        public void setNameSurrogate(final boolean value) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactBoolean(value),5,32);
        }

        @Override
        public boolean isOutdated(){
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,2,4));
        }

        @Override
        public void setOutdated(final boolean value) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactBoolean(value),2,4);
        }

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind(){
          // Reads the two-bit field and maps the code back through T_DAS_ROUTINE_KIND.
          return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0,0,3), PropertyConverter.T_DAS_ROUTINE_KIND);
        }


        @Override
        public void setRoutineKind(@NotNull final DasRoutine.Kind value) {
          checkFrozen();
          // The kind's code must fit in the two bits of mask 3, or it would not be read back as
          // written.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactEnum(value),0,3);
        }


        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(final int value) {
          checkFrozen();
          mySourceTextLength = value;
        }

        /**
         * Package routines are leaves and have no child meta objects.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * RoutineKind is skipped when it is NONE, which is the value importProperties falls back
         * to. Comment, Deterministic and the source-aware flags are not exported from this
         * element.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          String objectName = getName();
          if (objectName != null && !GenericGeneratedModelUtil.eq(objectName, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(objectName));
          }
          boolean objectNameQuoted = isNameQuoted();
          if (objectNameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(objectNameQuoted));
          }
          boolean objectNameScripted = isNameScripted();
          if (objectNameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(objectNameScripted));
          }
          boolean objectNameSurrogate = isNameSurrogate();
          if (objectNameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(objectNameSurrogate));
          }
          boolean objectOutdated = isOutdated();
          if (objectOutdated) {
            consumer.accept("Outdated", PropertyConverter.export(objectOutdated));
          }
          DasRoutine.Kind objectRoutineKind = getRoutineKind();
          if (objectRoutineKind != null && !GenericGeneratedModelUtil.eq(objectRoutineKind, DasRoutine.Kind.NONE)) {
            consumer.accept("RoutineKind", PropertyConverter.export(objectRoutineKind));
          }
          int objectSourceTextLength = getSourceTextLength();
          if (objectSourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(objectSourceTextLength));
          }
        }

        @Override
        public void importProperties(@NotNull final NameValueGetter<String> _properties) {
          // Shares the static import path with the meta object.
          LightPackageRoutine.importProperties(this,_properties);
        }

          /**
           * A missing RoutineKind resets the kind to NONE. As with the package, every listed
           * property is overwritten, present or not.
           */
          static void importProperties(@NotNull final GenericPackageRoutine _obj, @NotNull final NameValueGetter<String> _properties) {
            final String objectName = _properties.get("Name");
            final String objectNameQuoted = _properties.get("NameQuoted");
            final String objectNameScripted = _properties.get("NameScripted");
            final String objectNameSurrogate = _properties.get("NameSurrogate");
            final String objectOutdated = _properties.get("Outdated");
            final String objectRoutineKind = _properties.get("RoutineKind");
            final String objectSourceTextLength = _properties.get("SourceTextLength");
            _obj.setName(objectName == null ? ModelConsts.NO_NAME : PropertyConverter.importString(objectName));
            _obj.setNameQuoted(objectNameQuoted == null ? false : PropertyConverter.importBoolean(objectNameQuoted));
            _obj.setNameScripted(objectNameScripted == null ? false : PropertyConverter.importBoolean(objectNameScripted));
            _obj.setNameSurrogate(objectNameSurrogate == null ? false : PropertyConverter.importBoolean(objectNameSurrogate));
            _obj.setOutdated(objectOutdated == null ? false : PropertyConverter.importBoolean(objectOutdated));
            _obj.setRoutineKind(objectRoutineKind == null ? DasRoutine.Kind.NONE : PropertyConverter.importDasRoutineKind(objectRoutineKind));
            _obj.setSourceTextLength(objectSourceTextLength == null ? 0 : PropertyConverter.importInt(objectSourceTextLength));
          }
        }
      }
      }
    }
  }
}
