package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Model-level meta: ties the Oracle dialect to LightRoot.META as the root object kind and to
   * OraImplModel::new as the factory.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);
  
  final static class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;
    
    /**
     * Root flags share one byte: the boolean sits in bit 4 (mask 16), the nullable enum in bits
     * 2-3 (mask 12) and the tenant category in bits 0-1 (mask 3). They start as false, null and
     * SOLID, and any new field needs bits that no existing mask covers.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                             | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                             | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));
    final static BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;
    /**
     * Lists the child kinds a root can hold: schemas, tablespaces and users.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});
    
    final static class LightSchema extends LightBaseRegularElement implements OraSchema {
      final static BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;
      private int myHashCode;
      
      final static class LightPackage extends LightBaseRegularElement implements OraPackage {
        final static BasicMetaProperty<OraPackage, ?>[] _REFERENCES = null;
        private int myHashCode;
        
        final static class LightPackageVariable extends LightBaseRegularElement implements OraPackageVariable {
          static BasicMetaObject<OraPackageVariable> META = new BasicMetaObject<>(ObjectKind.VARIABLE, OraPackageVariable.class, LightPackageVariable::new, LightPackageVariable::importProperties, LightPackageVariable._PROPERTIES, LightPackageVariable._REFERENCES, null);
          private int myHashCode;
          
          LightPackageVariable(@NotNull BasicMetaObject<OraPackageVariable> meta) {
            super();
            // Only the single META of this class may construct it; the check runs only with
            // assertions enabled.
            assert META == meta : "Invalid meta passed";
          }
          
          @Override
          public @Nullable Package getParent() {
            return null;
          }
          
          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }
          
          @Override
          public @Nullable ModPositioningNamingFamily<OraPackageVariable> getParentFamily()  {
            return null;
          }
          
          @Override
          public OraSchema getSchema() {
            return null;
          }
          
          /**
           * Holds the hash code computed elsewhere, so it is not recomputed on every call; it is 0
           * until set.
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
            return OraGeneratedModelUtil.getRealName(this);
          }
          
          @Override
          public @Nullable String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
          }
          
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return OraGeneratedModelUtil.getPredecessors(this);
          }
          
          @Override
          public @NotNull boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }
          
          @Override
          public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of another kind have no relative order here and compare as equal (0).
            if (!(other instanceof OraPackageVariable)) return 0;
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraPackageVariable)other);
          }
          
          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }
          
          @Override
          public @NotNull String getDisplayName() {
            return OraGeneratedModelUtil.getDisplayName(this);
          }
          
          @Override
          public @Nullable String getComment() {
            return OraGeneratedModelUtil.getComment(this);
          }
          
          @Override
          public void setComment(@Nullable String comment) {
            OraGeneratedModelUtil.setComment(this, comment);
          }
          
          @Override
          public @Nullable String getDefaultExpression() {
            return OraGeneratedModelUtil.getDefaultExpression(this);
          }
          
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }
          
          @Override
          public boolean isNotNull() {
            return OraGeneratedModelUtil.isNotNull(this);
          }
          
          @Override
          public void setNotNull(boolean notNull) {
            OraGeneratedModelUtil.setNotNull(this, notNull);
          }
          
          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }
          
        }
        
        final static class LightPackageRoutine extends LightBaseRegularElement implements OraPackageRoutine {
          
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            // Bit 5 (mask 32) of _compact0; it must not overlap the bits used by outdated,
            // nameSurrogate or routineKind.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
          }
          
          @Override
          public boolean isNameSurrogate() {
            // Bit 6 (mask 64); for example, _compact0 = 0b0100_1000 reads as nameSurrogate true
            // and outdated true.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }
          
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
          }
          
          @Override
          public boolean isOutdated() {
            // Bit 3 (mask 8) of the shared flag byte.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }
          
          @Override
          public void setOutdated(boolean outdated) {
            // Like every setter here, this calls checkFrozen first, so a frozen element rejects
            // the change before any bit moves.
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
          }
          
          /**
           * 0 is the default: export skips it and import restores it when the key is absent.
           */
          private short myOverloadNr = 0;
          
          @Override
          public short getOverloadNr() {
            return myOverloadNr;
          }
          
          @Override
          public void setOverloadNr(short overloadNr) {
            checkFrozen();
            myOverloadNr = overloadNr;
          }
          
          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            // Routine kind takes the two low bits (shift 0, mask 3), so its compact code must fit
            // in values 0-3. A wider enum would spill into the outdated bit.
            DasRoutine.Kind kind = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_DAS_ROUTINE_KIND);
            return kind;
          }
          
          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            checkFrozen();
            // Rewrites only bits 0-1; the flags in bits 3, 5 and 6 are kept.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(routineKind), 0, 3);
          }
          
          private int myRoutineNr = 0;
          
          @Override
          public int getRoutineNr() {
            return myRoutineNr;
          }
          
          @Override
          public void setRoutineNr(int routineNr) {
            checkFrozen();
            myRoutineNr = routineNr;
          }
          
          /**
           * Reports no children, even though META lists argument children.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }
          
          /**
           * Writes only values that differ from their defaults: false, 0, NO_NAME and NONE. An
           * all-default routine exports nothing, and importProperties rebuilds the omitted values
           * from the same defaults.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            
            boolean deterministic = isDeterministic();
            if (deterministic) consumer.accept("Deterministic", PropertyConverter.export(deterministic));
            
            String name = getName();
            // A placeholder name equal to NO_NAME is treated as unset and left out.
            if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            
            short overloadNr = getOverloadNr();
            {
              if (overloadNr != 0) consumer.accept("OverloadNr", PropertyConverter.export(overloadNr));
            }
            DasRoutine.Kind routineKind = getRoutineKind();
            // NONE is the default kind and is not written; the null check guards the value read
            // back from the flag byte.
            if (routineKind != null && !OraGeneratedModelUtil.eq(routineKind, DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            
            int routineNr = getRoutineNr();
            {
              if (routineNr != 0) consumer.accept("RoutineNr", PropertyConverter.export(routineNr));
            }
          }
          
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }
          
          /**
           * Every property is set on each call. A key missing from _properties resets that value
           * to its default rather than leaving the current value in place, so an import replaces
           * the state instead of merging into it. Because the setters check the frozen state,
           * importing into a frozen element fails.
           */
          static void importProperties(@NotNull OraPackageRoutine _obj, @NotNull NameValueGetter<String> _properties) {
            String deterministic = _properties.get("Deterministic");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String overloadNr = _properties.get("OverloadNr");
            String routineKind = _properties.get("RoutineKind");
            String routineNr = _properties.get("RoutineNr");
            // The defaults below must match the export skips and the _PROPERTIES defaults, or an
            // exported and re-imported routine would not come back equal.
            _obj.setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setOverloadNr(overloadNr != null ? PropertyConverter.importShort(overloadNr) : (short)0);
            _obj.setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            _obj.setRoutineNr(routineNr != null ? PropertyConverter.importInt(routineNr) : 0);
          }
          
          static final BasicMetaProperty<OraPackageRoutine, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(COMMENT, null, /*getter*/ BasicNamedElement::getComment, /*setter*/ BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(DETERMINISTIC, false, /*getter*/ BasicRoutine::isDeterministic, /*setter*/ BasicModRoutine::setDeterministic, 0),
            new BasicMetaProperty<>(ERRORS, Collections.emptyList(), /*getter*/ BasicSourceAware::getErrors, /*setter*/ (object, errors) -> ((BasicModSourceAware)object).setErrors((List)errors), 3),
            new BasicMetaProperty<>(INVALID, false, /*getter*/ BasicSourceAware::isInvalid, /*setter*/ BasicModSourceAware::setInvalid, 3),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, /*getter*/ BasicNamedElement::getName, /*setter*/ BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, /*getter*/ BasicNamedElement::isNameQuoted, /*setter*/ BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, /*getter*/ BasicNamedElement::isNameScripted, /*setter*/ BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, /*getter*/ BasicNamedElement::isNameSurrogate, /*setter*/ BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OBFUSCATED, false, /*getter*/ BasicSourceAware::isObfuscated, /*setter*/ BasicModSourceAware::setObfuscated, 3),
            new BasicMetaProperty<>(OUTDATED, false, /*getter*/ BasicElement::isOutdated, /*setter*/ BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(OVERLOAD_NR, (short)0, /*getter*/ OraInnerRoutine::getOverloadNr, /*setter*/ OraInnerRoutine::setOverloadNr, 0),
            new BasicMetaProperty<>(ROUTINE_KIND, DasRoutine.Kind.NONE, /*getter*/ BasicRoutine::getRoutineKind, /*setter*/ BasicModRoutine::setRoutineKind, 0),
            new BasicMetaProperty<>(ROUTINE_NR, 0, /*getter*/ OraInnerRoutine::getRoutineNr, /*setter*/ OraInnerRoutine::setRoutineNr, 0),
            new BasicMetaProperty<>(SOURCE_TEXT, null, /*getter*/ BasicSourceAware::getSourceText, /*setter*/ BasicModSourceAware::setSourceText, 3),
            new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, /*getter*/ BasicSourceAware::getSourceTextLength, /*setter*/ BasicModSourceAware::setSourceTextLength, 3),
            new BasicMetaProperty<>(WITH_DEBUG_INFO, false, /*getter*/ BasicSourceAware::isWithDebugInfo, /*setter*/ BasicModSourceAware::setWithDebugInfo, 3),
          };
          
          final static BasicMetaProperty<OraPackageRoutine, ?>[] _REFERENCES = null;
          /**
           * A package routine's only child kind is the argument.
           */
          static BasicMetaObject<OraPackageRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, OraPackageRoutine.class, LightPackageRoutine::new, LightPackageRoutine::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightArgument.META});
          
          final static class LightArgument extends LightArgumentBase implements OraArgument {
            final static BasicMetaProperty<OraArgument, ?>[] _REFERENCES = null;
            /**
             * Arguments import through LightArgumentBase, not through a method of their own.
             */
            static BasicMetaObject<OraArgument> META = new BasicMetaObject<OraArgument>(ObjectKind.ARGUMENT, OraArgument.class, LightArgument::new, LightArgumentBase::importProperties, LightArgument._PROPERTIES, LightArgument._REFERENCES, null);
            
            LightArgument(@NotNull BasicMetaObject<OraArgument> meta) {
              super();
              // Guards against building an argument from any meta other than its own META.
              assert META == meta : "Invalid meta passed";
            }
            
            @Override
            public @NotNull BasicMetaObject<OraArgument> getMetaObject() {
              return META;
            }
          }
          
          @Override
          public @NotNull BasicMetaObject<OraPackageRoutine> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
