package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model's META uses Dbms.UNKNOWN, is rooted at LightRoot.META and creates instances through
 * this constructor.
 */
final class GenericImplModel extends BaseModel implements GenericModel {
  @SuppressWarnings("ConstantConditions")
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    private int myHashCode;

    /**
     * A null references array means this kind declares no reference properties. The same holds for
     * every other _REFERENCES here.
     */
    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;

    /**
     * The last argument lists the child kinds: a root holds only databases. Further down, a
     * database holds schemas, a package holds package routines, and those routines and
     * LightRoutine hold arguments.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      GenericRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{LightDatabase.META});

    /**
     * A database holds only schemas, as its META child list shows.
     */
    static final class LightDatabase extends LightBaseRegularElement implements GenericDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;

      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(
        ObjectKind.DATABASE,
        GenericDatabase.class,
        LightDatabase::new,
        LightDatabase::importProperties,
        LightDatabase._PROPERTIES,
        LightDatabase._REFERENCES,
        new BasicMetaObject[]{LightSchema.META});

      static final class LightSchema extends LightBaseRegularElement implements GenericSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        /**
         * A package holds only package routines; every property descriptor it uses comes from
         * LightBaseRegularElement.
         */
        static final class LightPackage extends LightBaseRegularElement implements GenericPackage {
          static final BasicMetaProperty<GenericPackage, ?>[] _REFERENCES = null;

          static final class LightPackageRoutine extends LightBaseRegularElement implements GenericPackageRoutine {
            /**
             * The generic array is created raw, so the unchecked warning is suppressed. Each entry
             * pairs a property with its default value, a getter and a setter. NAME defaults to
             * ModelConsts.NO_NAME, ROUTINE_KIND to NONE and SOURCE_TEXT_LENGTH to 0.
             */
            @SuppressWarnings("unchecked")
            static final BasicMetaProperty<GenericPackageRoutine, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(LightPackageRoutine.COMMENT, null,
                BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
              new BasicMetaProperty<>(LightPackageRoutine.DETERMINISTIC, false,
                BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 2),
              new BasicMetaProperty<>(LightPackageRoutine.ERRORS, Collections.emptyList(),
                BasicSourceAware::getErrors,
                (element, errors) -> ((BasicModSourceAware) element).setErrors((List) errors), 3),
              new BasicMetaProperty<>(LightPackageRoutine.INVALID, false,
                BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
              new BasicMetaProperty<>(LightPackageRoutine.NAME, ModelConsts.NO_NAME,
                BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightPackageRoutine.NAME_QUOTED, false,
                BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightPackageRoutine.NAME_SCRIPTED, false,
                BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightPackageRoutine.NAME_SURROGATE, false,
                BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightPackageRoutine.OBFUSCATED, false,
                BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
              new BasicMetaProperty<>(LightPackageRoutine.OUTDATED, false,
                BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightPackageRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE,
                BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 0),
              new BasicMetaProperty<>(LightPackageRoutine.SOURCE_TEXT, null,
                BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
              new BasicMetaProperty<>(LightPackageRoutine.SOURCE_TEXT_LENGTH, 0,
                BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
              new BasicMetaProperty<>(LightPackageRoutine.WITH_DEBUG_INFO, false,
                BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)};

            static final BasicMetaProperty<GenericPackageRoutine, ?>[] _REFERENCES = null;

            /**
             * Arguments inherit their property import from LightArgumentBase instead of declaring
             * their own.
             */
            static final class LightArgument extends LightArgumentBase implements GenericArgument {
              static final BasicMetaProperty<GenericArgument, ?>[] _REFERENCES = null;

              /**
               * The child array is null, so an argument is a leaf kind with no nested meta
               * objects.
               */
              static BasicMetaObject<GenericArgument> META = new BasicMetaObject<>(
                ObjectKind.ARGUMENT,
                GenericArgument.class,
                LightArgument::new,
                LightArgumentBase::importProperties,
                LightArgument._PROPERTIES,
                LightArgument._REFERENCES,
                null);

              /**
               * Instances must come from the META factory. The assert rejects a foreign meta
               * object only when assertions are enabled; otherwise any meta is accepted and
               * getMetaObject still returns META.
               */
              LightArgument(@NotNull BasicMetaObject<GenericArgument> meta) {
                super();
                assert META == meta : "Invalid meta passed";
              }

              @Override
              @NotNull
              public BasicMetaObject<GenericArgument> getMetaObject() {
                return META;
              }
            }

            /**
             * Static fields initialize in textual order, so this META must stay below _PROPERTIES
             * and _REFERENCES; moved above them, it would capture _PROPERTIES while it is still
             * null.
             */
            static BasicMetaObject<GenericPackageRoutine> META = new BasicMetaObject<>(
              ObjectKind.ROUTINE,
              GenericPackageRoutine.class,
              LightPackageRoutine::new,
              LightPackageRoutine::importProperties,
              LightPackageRoutine._PROPERTIES,
              LightPackageRoutine._REFERENCES,
              new BasicMetaObject[]{LightArgument.META});

            @Override
            @NotNull
            public BasicMetaObject<GenericPackageRoutine> getMetaObject() {
              return META;
            }
          }

          static BasicMetaObject<GenericPackage> META = new BasicMetaObject<>(
            ObjectKind.PACKAGE,
            GenericPackage.class,
            LightPackage::new,
            LightPackage::importProperties,
            LightPackage._PROPERTIES,
            LightPackage._REFERENCES,
            new BasicMetaObject[]{LightPackageRoutine.META});

          @Override
          @NotNull
          public BasicMetaObject<GenericPackage> getMetaObject() {
            return META;
          }
        }

        static final class LightRoutine extends LightBaseRegularElement implements GenericRoutine {

          static BasicMetaObject<GenericRoutine> META = new BasicMetaObject<>(
            ObjectKind.ROUTINE,
            GenericRoutine.class,
            LightRoutine::new,
            LightRoutine::importProperties,
            LightRoutine._PROPERTIES,
            LightRoutine._REFERENCES,
            new BasicMetaObject[]{LightArgument.META});

          private int myHashCode;

          LightRoutine(@NotNull BasicMetaObject<GenericRoutine> meta) {
            super();
            // As in LightArgument, this checks only with assertions on; getMetaObject ignores the
            // passed meta.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * A LightRoutine reports no parent, parent family or schema, so callers that walk
           * upwards must handle null here.
           */
          @Nullable
          @Override
          public Schema getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<GenericRoutine> getParentFamily() {
            return null;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
          }

          /**
           * The stored hash is a plain cache that the base class sets; it reads 0 until first set.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<GenericArgument> getArguments() {
            // Arguments are always the shared NullFamily.INSTANCE, never a per-routine family.
            return NullFamily.INSTANCE;
          }

          /**
           * The name, ordering, identity and flag accessors below only delegate to
           * GenericGeneratedModelUtil, passing this element.
           */
          @Nullable
          @Override
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements that are not routines compare as equal (0), so they keep no defined order
            // against a routine.
            if (!(other instanceof GenericRoutine)) {
              return 0;
            }
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericRoutine) other);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @NotNull
          @Override
          public String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isDeterministic() {
            return GenericGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            GenericGeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @NotNull
          @Override
          public List<SourceError> getErrors() {
            return GenericGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            GenericGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * The varargs array is wrapped by Arrays.asList and passed to the List overload, so both
           * paths store errors the same way. A null array throws NullPointerException.
           */
          @Override
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            GenericGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Nullable
          @Override
          public CompositeText getSourceText() {
            return GenericGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            GenericGeneratedModelUtil.setSourceText(this, sourceText);
          }

          @Override
          public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed boolean flags (bits 2..5) and the routine kind (bits 0..1)
          private byte _compact0 = (byte) (
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE), 0, 3));

          @Nullable
          private String myComment = null;

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          /**
           * checkFrozen runs before the field changes, so a frozen element rejects the call and
           * keeps its old comment.
           */
          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Null is allowed and stays null; non-null values go through deduplicateNullable
            // before being stored.
            myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
          }

          /**
           * The initial name is NO_NAME run through deduplicate, which matches the NAME default
           * declared in _PROPERTIES for package routines.
           */
          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        }
      }
    }
  }
}
