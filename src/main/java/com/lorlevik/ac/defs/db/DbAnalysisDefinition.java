/*
 * Models an analysis definition as a tree node with four fixed children that init() creates in
 * order: inputs, outputs, resources and a software binding. The index-based group getters depend
 * on that order. The software binding references a software configuration and owns two children,
 * actual parameter values built from the software's formal parameters and resource bindings built
 * from its resources. When onReferenceUpdated runs, the binding realigns its actual parameters by
 * name and rebinds its resources to the new configuration. Each type has a no-argument XML
 * instantiator and annotated setters for restoring state, and editable fields are exposed as
 * DbAttribute getter/setter pairs.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.aspects.DbNonResizable;
import com.lorlevik.ac.defs.db.base.DbAttribute;
import com.lorlevik.ac.defs.db.base.DbDefinitionReference;
import com.lorlevik.ac.defs.db.base.DbDefinitionUniquelyIdentified;
import com.lorlevik.ac.defs.db.base.DbGroup;
import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ac.defs.model.ACProperty;
import com.lorlevik.ac.defs.model.ACSoftwareConfiguration;
import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.utilx.ArrayUtils;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Maps;
import com.sm.javax.xmlx.XMLInitializer;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTextArea;

@XMLSerializable
public class DbAnalysisDefinition extends DbDefinitionUniquelyIdentified<DbFolder> implements 
				DbNonResizable, ACAnalysisDefinition {
	
	@UIImage(name="analysis")
	private static Icon analysisIcon;
	
	@UIImage(name="inputs")
	private static Icon inputsIcon;

	@UIImage(name="input")
	private static Icon inputIcon;
	
	@UIImage(name="outputs")
	private static Icon outputsIcon;

	@UIImage(name="output")
	private static Icon outputIcon;
	
	private String downloadUrl;
	
	@XMLSerializable
	public static class SoftwareBinding extends DbDefinitionReference<DbAnalysisDefinition, DbSoftwareConfiguration> 
					implements ACAnalysisDefinition.SoftwareBinding, DbNonResizable {
		
		private static final String defaultName = "Software Binding";
		
		@XMLSerializable
		public static class ParameterValue extends DbDefinitionReference<ActualParameters, DbSoftwareConfiguration.Parameter> 
						implements ACAnalysisDefinition.SoftwareBinding.ActualParameter, DbNonResizable {
			
			/**
			 * Null means no explicit value was set, and getValue then falls back to the referenced
			 * parameter's default value.
			 */
			private Object value = null;
			
			@XMLInstantiator
			public ParameterValue() {
			}

			public ParameterValue(DbSoftwareConfiguration.Parameter parameter) {
				super(parameter);
			}
			
			@Override
			public Object getValue() {
				return value == null ? getParameter().getDefaultValue() : value;
			}
			
			@Override
			public DbSoftwareConfiguration.Parameter getParameter() {
				return getReference();
			}
						
			@XMLInitializer
			public void setValue(@SetterFor("value") Object value) {
				this.value = value;
			}
	
			@Override
			public List<DbAttribute> getDefinitionAttributes() {
				DbSoftwareConfiguration.Parameter parameter = getReference();
				ACProperty.Type parameterType  = parameter.getType();
				// String parameters get JTextArea as their editor class, and every other type uses
				// its parameter type's Java class.
				Class<?> editorClass = (parameterType == ACProperty.Type.STRING) ? JTextArea.class : parameterType.getJavaClass();
				// The getter reads the raw field rather than getValue, so the attribute shows
				// null, not the default, while no value has been set.
				return ArrayUtils.toList(new DbAttribute[]{new DbAttribute(parameter.getName(), editorClass, () -> value, newName -> value = newName)});
			}
		}

		@XMLSerializable
		public static class ResourceBindings extends DbResourceBindings<SoftwareBinding, DbSoftwareConfiguration.Resource> {
			@XMLInstantiator
			public ResourceBindings() {
			}

			public ResourceBindings(DbSoftwareConfiguration.Resources resourcesGroup) {
				super(resourcesGroup);
			}

			@Override
			public void addResourceBinding(DbSoftwareConfiguration.Resource resource) {
				add(new ResourceBinding(resource));
			}
		}
		
		@XMLInstantiator
		public SoftwareBinding() {
			// The name is fixed, and getName also returns defaultName whatever name is stored.
			super(defaultName);
		}

		/**
		 * Clearing and re-adding keeps ActualParameters at child index 0 and ResourceBindings at
		 * index 1, which the group getters rely on; any values entered before rebinding are
		 * discarded.
		 */
		public void bind(DbSoftwareConfiguration software) {
			setReference(software);
			clearChildren();
			add(new ActualParameters(software.getParametersGroup()));
			add(new ResourceBindings(software.getResourcesGroup()));
		}

		@Override
		public DbSoftwareConfiguration getSoftwareConfiguration() {
			return getReference();
		}

		public ActualParameters getActualParametersGroup() {
			// This cast is only valid after bind has placed the groups in their order.
			return (ActualParameters)getChild(0);
		}
		
		public ResourceBindings getResourceBindingsGroup() {
			return (ResourceBindings)getChild(1);
		}

		@Override
		public List<ParameterValue> getActualParameters() {
			return getActualParametersGroup().getList();
		}

		@Override
		public ActualParameter getActualParameter(String name) {
			return (ActualParameter)getActualParametersGroup().getChild(name);
		}

		@Override
		public List<ResourceBinding> getResourceBindings() {
			ResourceBindings group = getResourceBindingsGroup();
			// Yields an empty list instead of failing when the resource bindings group lookup
			// gives null.
			return (group != null) ? group.getList() : Collections.emptyList();
		}

		@XMLSerializable
		public static class ActualParameters extends DbGroup<SoftwareBinding> implements DbNonResizable {
			@XMLInstantiator
			public ActualParameters() {
				super("Actual Parameters");
			}
			/**
			 * Adds one ParameterValue per formal parameter, in the software's order, each without
			 * a value so its default applies.
			 */
			public ActualParameters(DbSoftwareConfiguration.Parameters parametersGroup) {
				this();
				for (DbSoftwareConfiguration.Parameter parameter : parametersGroup.getParameters()) {
					add(new ParameterValue(parameter));
				}
			}
			@Override
			public Icon getIcon() {
				return DbSoftwareConfiguration.Parameters.ICON();
			}
		}

		@XMLSerializable
		public static class ResourceBinding extends 
						DbResourceBinding<ResourceBindings, DbSoftwareConfiguration.Resource, DbAnalysisDefinition.Resource> 
						implements ACAnalysisDefinition.SoftwareBinding.ResourceBinding {
			@XMLInstantiator
			public ResourceBinding() {
			}
			public ResourceBinding(DbSoftwareConfiguration.Resource resource) {
				super(resource);
			}
			@Override
			public ACAnalysisDefinition.Resource getAnalysisResource() {
				return getTo();
			}
			@Override
			public ACSoftwareConfiguration.Resource getSoftwareResource() {
				return getReference();
			}
		}

		@Override
		public String getName() {
			return defaultName;
		}
		
		@Override
		public Icon getIcon() {
			DbSoftwareConfiguration software = getReference();
			// Falls back to the software default icon until a software configuration is bound.
			return (software == null) ? DbSoftwareConfiguration.getDefaultIcon() : software.getIcon();
		}

		@Override
		public String getLabel() {
			String label = getName();
			DbSoftwareConfiguration software = getReference();
			// The label shows the bound software's name, or "Software Binding" while nothing is
			// bound.
			return (software == null) ? label : software.getName();
		}

		@Override
		protected void onReferenceUpdated(DbSoftwareConfiguration oldRef) {
			// The base update runs first so that getSoftwareConfiguration returns the new
			// reference before parameters and resources are realigned to it.
			super.onReferenceUpdated(oldRef);
			rebindActualParameters();
			getResourceBindingsGroup().rebindResources(getSoftwareConfiguration().getResourcesGroup());
		}
		
		// Aligns the actual parameters with the software's formal parameters; returns whether anything changed.
		public boolean rebindActualParameters() {
			boolean changed = false;
			// Formal parameters are keyed by name, and each entry is removed once it is matched,
			// so the entries left afterwards are formals with no actual value yet.
			Map<String, DbSoftwareConfiguration.Parameter> formalParameters = Maps.mapValues(getSoftwareConfiguration().getParameters(), parm -> parm.getName());
			List<ParameterValue> actualParameters = getActualParameters();
			int size = CollectionUtils.size(actualParameters);
			if (Maps.size(formalParameters) > 0) {
				// Iterating backwards lets remove(i) run without shifting elements that have not
				// been visited. For example, with actuals [a, b, c] and formals {a, c, d}: c is
				// kept, b is removed, a is kept, and d is left over and appended.
				for (int i = size - 1; i >= 0; i--) {
					ParameterValue actual = actualParameters.get(i);
					String name = actual.getReference().getName();
					DbSoftwareConfiguration.Parameter formal = formalParameters.get(name);
					if (formal == null) {
						actualParameters.remove(i);
						changed = true;
					} else {
						// Comparison is by identity, so a same-named formal that is a different
						// object replaces the reference while keeping the stored value.
						if (actual.getParameter() != formal) {
							actual.setReference(formal);
							changed = true;
						}
						formalParameters.remove(name);
					}
				}
				for (DbSoftwareConfiguration.Parameter formal : formalParameters.values()) {
					actualParameters.add(new ParameterValue(formal));
				}
			} else {
				// With no formal parameters at all, every actual parameter is dropped.
				if (size > 0) {
					actualParameters.clear();
					changed = true;
				}
			}
			return changed;
		}
		
	}
	
    private Mode feedMode = Mode.DISCRETE;
    private boolean isMultitenant = false;

	static {
		UIImageInfo.initializeImages(DbAnalysisDefinition.class);
	}
	
	@XMLInstantiator
	public DbAnalysisDefinition() {
	}
	
	/**
	 * Unlike the XML instantiator, these constructors call init to create the four child groups.
	 */
	public DbAnalysisDefinition(String name, boolean randomUUID) {
		super(name, randomUUID);
		init();
	}

	public DbAnalysisDefinition(String name, String uuid) {
		super(name, uuid);
		init();
	}

	public DbAnalysisDefinition(String name) {
		super(name, true);
		init();
	}
	
	/**
	 * The add order fixes the child indices 0 to 3 that getInputsGroup, getOutputsGroup,
	 * getResourcesGroup and getSoftwareBinding cast.
	 */
	private void init() {
		add(new Inputs());
		add(new Outputs());
		add(new Resources());
		add(new SoftwareBinding());
	}
	
	public static Icon getDefaultIcon() {
		return analysisIcon;
	}
	
	@Override
	public Mode getFeedMode() {
		// A null feed mode, which setFeedMode accepts, is reported as DISCRETE.
		return (feedMode == null) ? Mode.DISCRETE : feedMode;
	}

	@XMLInitializer
	public void setFeedMode(@SetterFor("feedMode") Mode feedMode) {
		this.feedMode = feedMode;
	}
	
	@Override
	public boolean isMultitenant() {
		return isMultitenant;
	}

	@XMLInitializer
	public void setMultitenant(@SetterFor("isMultitenant") boolean isMultitenant) {
		this.isMultitenant = isMultitenant;
	}
	
	public Inputs getInputsGroup() {
		return (Inputs)getChild(0);
	}
	
	public Outputs getOutputsGroup() {
		return (Outputs)getChild(1);
	}

	public Resources getResourcesGroup() {
		return (Resources)getChild(2);
	}

	@Override
	public SoftwareBinding getSoftwareBinding() {
		return (SoftwareBinding)getChild(3);
	}
	
	public void setSoftware(DbSoftwareConfiguration software) {
		getSoftwareBinding().bind(software);
	}

	@Override
	public String getDownloadURL() {
		return downloadUrl;
	}

	public void setDownloadURL(String url) {
		downloadUrl = url;
	}

	@Override
	public Boolean getHasSeriesParameters() {
		// True when any input or output is flagged as a series parameter; outputs are scanned only
		// if no input matched.
		Boolean hasSeriesParameter = false;
		
		final List<Input> inputParameters = this.getInputs();
		for (final Input inProp : inputParameters) {
			if (inProp.getIsSeriesParameter()) {
				hasSeriesParameter = true;
				break;
			}
		}
		if (!hasSeriesParameter) {
			final List<Output> outputParameters = this.getOutputs();
			for (final Output outProp : outputParameters) {
				if (outProp.getIsSeriesParameter()) {
					hasSeriesParameter = true;
					break;
				}
			}
		}
		return hasSeriesParameter;
	}
		
	@XMLSerializable
	public static class Resources extends DbResourceReferencesGroup<DbAnalysisDefinition, Resource> {
		@XMLInstantiator
		public Resources() {
		}
		@Override
		public DbResourceReference<?> newResourceReference(String name) {
			return new Resource(name);
		}
	}

	@XMLSerializable
	public static class Resource extends DbResourceReference<Resources> implements DbNonResizable, ACAnalysisDefinition.Resource {
		@XMLInstantiator
		public Resource() {
		}
		public Resource(String name) {
			super(name);
		}
		@Override
		public int getErrorCount() {
			// Analysis resources always report zero errors.
			return 0;
		}
	}

	@XMLSerializable
	public static abstract class Connector<PARENT extends DbPropertiesGroup<?,?>> extends DbProperty<PARENT> implements ACAnalysisDefinition.Connector, DbNonResizable {
		@XMLInstantiator
		public Connector() {
		}
		public Connector(String name) {
			super(name);
		}
	}
	
	@XMLSerializable
	public static class Inputs extends DbPropertiesGroup<DbAnalysisDefinition, Input> {
		@XMLInstantiator
		public Inputs() {
			super("Inputs");
		}
		@Override
		public Icon getIcon() {
			return getIcon(inputsIcon);
		}
	}
	
	@XMLSerializable
	public static class Input extends Connector<Inputs> implements ACAnalysisDefinition.Input {
		@XMLInstantiator
		public Input() {
		}
		public Input(String name) {
			super(name);
		}
		@Override
		public Icon getIcon() {
			return getIcon(ICON());
		}
		public static Icon ICON() {
			return inputIcon;
		}
	}
	
	@XMLSerializable
	public static class Outputs extends DbPropertiesGroup<DbAnalysisDefinition, Output> {
		@XMLInstantiator
		public Outputs() {
			super("Outputs");
		}
		@Override
		public Icon getIcon() {
			return getIcon(outputsIcon);
		}
	}
	
	@XMLSerializable
	public static class Output extends Connector<Outputs> implements ACAnalysisDefinition.Output {
		@XMLInstantiator
		public Output() {
		}
		public Output(String name) {
			super(name);
		}
		@Override
		public Icon getIcon() {
			return getIcon(ICON());
		}
		public static Icon ICON() {
			return outputIcon;
		}
	}

	@Override
	public List<Resource> getResources() {
		return getResourcesGroup().getList();
	}
	@Override
	public Resource getResource(String name) {
		return (Resource)getResourcesGroup().getChild(name);
	}

	@Override
	public List<Output> getOutputs() {
		return getOutputsGroup().getList();
	}

	@Override
	public Output getOutput(String name) {
		return (Output)getOutputsGroup().getChild(name);
	}

	@Override
	public List<Input> getInputs() {
		return getInputsGroup().getList();
	}

	@Override
	public Input getInput(String name) {
		return (Input)getInputsGroup().getChild(name);
	}

	@Override
	public Icon getIcon() {
		return getIcon(getDefaultIcon());
	}

	@Override
    public List<DbAttribute> getDefinitionAttributes() {
		// Extends the inherited attribute list; the setters cast their argument, so edited values
		// must be a Boolean and a Mode respectively.
		List<DbAttribute> attrs = super.getDefinitionAttributes();
		attrs.add(new DbAttribute("Multitenant", Boolean.class, () -> isMultitenant(), (mt) -> setMultitenant((Boolean)mt)));
		attrs.add(new DbAttribute("Feed mode", Mode.class, () -> getFeedMode(), (mode) -> setFeedMode((Mode)mode)));
		return attrs;
	}
}
