/*
 * Builds the serialization type metadata for the nd model packages and hands it to the shared
 * CIPSoapRTTIRegistry instance, at most once per loaded copy of this class. The static initialize
 * method is guarded by the mIsInitialized flag under the class lock. It first runs
 * S11nRttiCipjava.initialize, then walks the nd packages in a fixed order: for each one it adds a
 * package descriptor carrying that package's own MethodAccessHelper, followed by one descriptor
 * per bean class. Descriptors come in four shapes: interfaces with named attributes, unions chosen
 * by an int discriminator, sequences of one element type, and dictionaries. They refer to one
 * another only through "package::Type" strings, so a type may name another that is registered
 * further down.
 */
package com.lorlevik.prowt.impl.nd;

import com.lorlevik.Implementation.S11nRttiCipjava;
import com.lorlevik.cipxml.CIPSoapAttributeDescr;
import com.lorlevik.cipxml.CIPSoapDictionaryDescr;
import com.lorlevik.cipxml.CIPSoapInterfaceDescr;
import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;
import com.lorlevik.cipxml.CIPSoapPackageDescr;
import com.lorlevik.cipxml.CIPSoapRTTIRegistry;
import com.lorlevik.cipxml.CIPSoapSequenceDescr;
import com.lorlevik.cipxml.CIPSoapTypeDescr;
import com.lorlevik.cipxml.CIPSoapUnionDescr;
import com.lorlevik.prowt.impl.nd.assembly_info_p30.AssemblyComponentInfoSeq_P30_i;
import com.lorlevik.prowt.impl.nd.assembly_info_p30.AssemblyComponentInfo_P30_i;
import com.lorlevik.prowt.impl.nd.assembly_info_p30.AssemblyComponentsInfo_P30_i;
import com.lorlevik.prowt.impl.nd.assembly_info_p30.GraphicInfoDefault_P30_i;
import com.lorlevik.prowt.impl.nd.assembly_info_p30.GraphicInfo_P30_i;
import com.lorlevik.prowt.impl.nd.comp_info_k01.CompInfo_K01_i;
import com.lorlevik.prowt.impl.nd.compath_info_k01.CompPath_K01_i;
import com.lorlevik.prowt.impl.nd.compath_info_k01.ExtractPathElem_K01_i;
import com.lorlevik.prowt.impl.nd.compath_info_k01.ExtractPath_K01_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.CompChoiceAssignDict_L05_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.CompChoiceAssignEntry_L05_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.ConfigAssembly_L05_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.ConfigOptionDefArray_L05_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.ConfigOptionDefinition_L05_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.ConfigOptionSet_L05_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.ConfigVariantSpecSet_L05_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.ConfigVariantSpec_L05_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.ConfigVariantSpecs_L05_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.ValuesDict_L03_i;
import com.lorlevik.prowt.impl.nd.configassembly_l05.Values_L03_i;
import com.lorlevik.prowt.impl.nd.nd_application_j03.Application_J03_i;
import com.lorlevik.prowt.impl.nd.nd_canvas_size_l01.CanvasSize_L01_i;
import com.lorlevik.prowt.impl.nd.nd_designate_k01.DesignateData_K01_i;
import com.lorlevik.prowt.impl.nd.nd_designate_k01.DsgntItemArray_i;
import com.lorlevik.prowt.impl.nd.nd_designate_k01.DsgntItem_K01_i;
import com.lorlevik.prowt.impl.nd.nd_designate_l05.DesignateData_L05_i;
import com.lorlevik.prowt.impl.nd.nd_designate_l05.DsgntItemArray_L05_i;
import com.lorlevik.prowt.impl.nd.nd_designate_l05.DsgntItemDescriptor_ProE_L05_i;
import com.lorlevik.prowt.impl.nd.nd_designate_l05.DsgntItem_L05_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.BaseGenInfo_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.BaseMatrix43_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.BaseVector_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ESOlineArr_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ESOlineJogArr_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ESOlinePointArr_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ExplStateJog_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ExplStateMembArr_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ExplStateRule_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ExplStateTotalArr_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ExplState_Member_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ExplState_OffLine_L01_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ExplState_OlineSel3d_i;
import com.lorlevik.prowt.impl.nd.nd_explstate_l01.ExplStates_L01_i;
import com.lorlevik.prowt.impl.nd.nd_famtable_j03.FamilyTable_J03_i;
import com.lorlevik.prowt.impl.nd.nd_famtable_j03.InstanceSeq_J03_i;
import com.lorlevik.prowt.impl.nd.nd_famtable_j03.Instance_J03_i;
import com.lorlevik.prowt.impl.nd.nd_famtable_j03.ItemSeq_J03_i;
import com.lorlevik.prowt.impl.nd.nd_famtable_j03.Item_J03_i;
import com.lorlevik.prowt.impl.nd.nd_famtable_j03.ValueDict_J03_i;
import com.lorlevik.prowt.impl.nd.nd_figure_l01.FigureList_L01_i;
import com.lorlevik.prowt.impl.nd.nd_figure_l01.FigureSeq_L01_i;
import com.lorlevik.prowt.impl.nd.nd_figure_l01.Figure_L01_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l01.LayerStateItemSeq_L01_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l01.LayerStateItem_L01_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l01.LayerStates_L01_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l01.LayerStatusSeq_L01_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l01.LayerStatus_L01_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerAnnotItem_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerAnnotSeq_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerHiddenItem_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerHiddenSeq_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerIdtab_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerModel_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerStateItemSeq_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerStateItem_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerStateType_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerStates_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerStatusSeq_L05_i;
import com.lorlevik.prowt.impl.nd.nd_layerstate_l05.LayerStatus_L05_i;
import com.lorlevik.prowt.impl.nd.nd_mfgenc_j03.MfgEnc_J03_i;
import com.lorlevik.prowt.impl.nd.nd_modelprop_j03.ModelProperties_J03_i;
import com.lorlevik.prowt.impl.nd.nd_modelprop_j03.ReferenceControl_J03_i;
import com.lorlevik.prowt.impl.nd.nd_namedview_l01.NamedViewList_L01_i;
import com.lorlevik.prowt.impl.nd.nd_namedview_l01.NamedViewSet_L01_i;
import com.lorlevik.prowt.impl.nd.nd_namedview_l01.NamedView_L01_i;
import com.lorlevik.prowt.impl.nd.nd_namedview_l01.PanZoomMatrix_i;
import com.lorlevik.prowt.impl.nd.nd_namedview_l01.ViewMatrix_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_j03.ParamArray_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_j03.ParamSet_J03_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_j03.ParameAccessTbl_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_j03.ParameterDef_J03_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_j03.Parameter_J03_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.FuncDef_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.InterpArr_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamArray_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamDefArr_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamDefSet_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamFuncDef_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamSet_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamTableArr_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamTableCell_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamTableNamedRow_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamTableNamedRows_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamTableRow_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamTableRows_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParamTable_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.ParameterDef_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.Parameter_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.RelFuncDef_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.RelParSet_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.RelationSet_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.Relation_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.TableFuncDef_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_k01.UnitDefArr_K01_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_l03.GlobalParamDefSet_L03_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_l03.ParamArray_L03_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_l03.ParamDefArr_L03_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_l03.ParamSet_L03_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_l03.ParameterDef_L03_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_l03.Parameter_L03_i;
import com.lorlevik.prowt.impl.nd.nd_parameter_l03.TransParamSet_L03_i;
import com.lorlevik.prowt.impl.nd.nd_process_steps_l01.ProcessSteps_L01_i;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyStateArray_L01_i;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyStateRuleArray_L01_i;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyStateRule_L01_i;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyStateSeq_L01_i;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyState_L01_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_global_l01.SubstituteStruct_L01_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_j03.MemberDict_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_j03.Member_J03_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_j03.SimpRepAction_J03_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_j03.SimpRepRuleArray_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_j03.SimpRepRule_J03_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_j03.SimpRep_J03_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l01.SimpRepAction_L01_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l01.SimpRepArray_L01_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l01.SimpRepRuleArray_L01_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l01.SimpRepRule_L01_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l01.SimpRepSeq_L01_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l01.SimpRep_L01_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l05.SimpRepArray_L05_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l05.SimpRepRuleArray_L05_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l05.SimpRepRule_L05_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l05.SimpRepSeq_L05_i;
import com.lorlevik.prowt.impl.nd.nd_simprep_l05.SimpRep_L05_i;
import com.lorlevik.prowt.impl.nd.nd_style_l01.StyleAction_L01_i;
import com.lorlevik.prowt.impl.nd.nd_style_l01.StyleRuleArray_L01_i;
import com.lorlevik.prowt.impl.nd.nd_style_l01.StyleRule_L01_i;
import com.lorlevik.prowt.impl.nd.nd_style_l01.StyleSeq_L01_i;
import com.lorlevik.prowt.impl.nd.nd_style_l01.Style_L01_i;
import com.lorlevik.prowt.impl.nd.nd_style_l01.StylesArray_L01_i;
import com.lorlevik.prowt.impl.nd.nd_sysparam_j03.SystemParameters_J03_i;
import com.lorlevik.prowt.impl.nd.nd_thumbnail_fi_l01.Thumbnail_L01_i;
import com.lorlevik.prowt.impl.nd.nd_unit_k01.QuantType_K01_i;
import com.lorlevik.prowt.impl.nd.nd_unit_k01.UnitDef_K01_i;
import com.lorlevik.prowt.impl.nd.nd_unitsystemdef_l03.UnitSystemDefCustom_L03_i;
import com.lorlevik.prowt.impl.nd.nd_unitsystemdef_l03.UnitSystemDef_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_j03.SimpleValueDict_J03_i;
import com.lorlevik.prowt.impl.nd.nd_value_j03.SimpleValue_J03_i;
import com.lorlevik.prowt.impl.nd.nd_value_j03.Value_J03_i;
import com.lorlevik.prowt.impl.nd.nd_value_k01.ValueDict_K01_i;
import com.lorlevik.prowt.impl.nd.nd_value_k01.Value_K01_i;
import com.lorlevik.prowt.impl.nd.nd_value_l03.Icon_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_l03.Link_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_l03.ParamLabel_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_l03.SimpleValueDict_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_l03.SimpleValue_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_l03.User_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_l03.ValueDict_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_l03.Value_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_j03.EnumRestriction_J03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_j03.RangeRestriction_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_j03.ValueRestriction_J03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_k01.EnumRestriction_K01_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_k01.NameList_K01_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_k01.RangeRestriction_K01_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_k01.ValueRestriction_K01_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_l03.EnumRestriction_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_l03.NameList_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_l03.RangeRestriction_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_l03.RelOperand_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_l03.SR_BinOperation_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_l03.SR_Switch_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_l03.SR_UnOperation_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_l03.StructRelation_L03_i;
import com.lorlevik.prowt.impl.nd.nd_value_restr_l03.ValueRestriction_L03_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.PICombState_L01_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseRep_L01_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseTypeList_L01_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseType_L01_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMCombRep_L01_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMCombState_L01_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01_v2.VMCombRep_L01_v2_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01_v2.VMCombState_L01_v2_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l05.VMBaseTypeList_L05_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l05.VMBaseType_L05_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l05.VMCombRep_L05_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l05.VMCombStateList_L05_i;
import com.lorlevik.prowt.impl.nd.nd_view_mgr_l05.VMCombState_L05_i;
import com.lorlevik.prowt.impl.nd.ndasmstruct_l05.AsmModelSet_L05_i;
import com.lorlevik.prowt.impl.nd.ndasmstruct_l05.AsmStructModel_L05_i;
import com.lorlevik.prowt.impl.nd.ndasmstruct_l05.AsmStructNodeSeq_L05_i;
import com.lorlevik.prowt.impl.nd.ndasmstruct_l05.AsmStructNode_L05_i;
import com.lorlevik.prowt.impl.nd.ndasmstruct_l05.AsmStructure_l05_i;
import com.lorlevik.prowt.impl.nd.ndauthapp_l01.AuthApp_L01_i;
import com.lorlevik.prowt.impl.nd.ndcreoid_l05.CreoIdInt_L05_i;
import com.lorlevik.prowt.impl.nd.ndcreoid_l05.CreoIdPMA_L05_i;
import com.lorlevik.prowt.impl.nd.ndcreoid_l05.CreoIdSpaceMapEntrySeq_L05_i;
import com.lorlevik.prowt.impl.nd.ndcreoid_l05.CreoIdSpaceMapEntry_L05_i;
import com.lorlevik.prowt.impl.nd.ndcreoid_l05.CreoIdSpaceMap_L05_i;
import com.lorlevik.prowt.impl.nd.ndcreoid_l05.CreoIdStr_L05_i;
import com.lorlevik.prowt.impl.nd.ndcreoid_l05.CreoId_L05_i;
import com.lorlevik.prowt.impl.nd.ndcreoid_l05.IdPath_L05_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_j03.CompMatrix_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_j03.Component_J03_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_j03.DependencySet_J03_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_j03.Dependency_J03_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_j03.ModelDependencies_J03_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_j03.ModelDescriptor_J03_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrAddMatching_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrAddPackaged_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrAddUnplaced_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrAdd_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrRemove_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrReplByIntchGrp_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrReplByLayout_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrReplWith_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrReplace_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrResume_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrSuppress_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstruction_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.DependencySet_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.Dependency_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l01.ModelDependencies_L01_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l03.DependencySet_L03_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l03.Dependency_L03_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l03.ModelDependencies_L03_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05.CompInstrPlaceUpdMatching_L05_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05.CompInstrPlaceUpdPackaged_L05_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05.CompInstrPlaceUpd_L05_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05.CompInstruction_L05_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05.Component_L05_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05.DependencySet_L05_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05.Dependency_L05_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05.ModelDependencies_L05_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p.DependencySet_L05_P_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p.Dependency_L05_P_i;
import com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p.ModelDependencies_L05_P_i;
import com.lorlevik.prowt.impl.nd.ndmodel_j03.ModelSeq_J03_i;
import com.lorlevik.prowt.impl.nd.ndmodel_j03.Model_J03_i;
import com.lorlevik.prowt.impl.nd.ndmodel_k01.Model_K01_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l01.BoundingBoxMatrix_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l01.ModelSeq_L01_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l01.Model_L01_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l03.FamilyTable_L03_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l03.InstanceSeq_L03_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l03.Instance_L03_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l03.ModelSeq_L03_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l03.Model_L03_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l03.UobjId_L03_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l03_d.Model_L03_D_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l03_p.Model_L03_P_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l05.ModelSeq_L05_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l05.Model_L05_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l05_px.ModelSeq_L05_PX_i;
import com.lorlevik.prowt.impl.nd.ndmodel_l05_px.Model_L05_PX_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.DependencySet_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.Dependency_J01_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.GenericInstanceRelationship_J01_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.InstanceRelationshipSet_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.MethodAccessHelper;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.ModelDependencies_J01_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.ModelDescriptor_J01_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.ModelFamilyTable_J01_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.ModelParameters_J01_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.Model_J01_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.ParamValue_J01_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.ParameterDict_i;
import com.lorlevik.prowt.impl.nd.ndpobject_j01.Parameter_J01_i;
import com.lorlevik.prowt.impl.nd.ndversion_l05.Version_L05_i;
import com.lorlevik.prowt.impl.nd.pdmtrail_l03.PDMTRecordList_l03_i;
import com.lorlevik.prowt.impl.nd.pdmtrail_l03.PDMTRecord_L03_i;
import com.lorlevik.prowt.impl.nd.pdmtrail_l03.PDMTrail_L03_i;
import com.lorlevik.prowt.impl.nd.pdmtrail_proe_l03.PDMTRecord_ProE_L03_i;
import com.lorlevik.prowt.impl.nd.pdmtrail_wpp_l03.PDMTRecord_Wpp_L03_i;

/**
 * Registers the packages and RTTI type descriptors of the nd
 * packages with the CIP SOAP registry.
 */
public class S11nRttiPrond
{
  /**
   * Empty constructor. Cannot do anything.
   *
   */
  public S11nRttiPrond()
  {
    // The class keeps no instance state: the one field and all the registration work are static.
    // Constructing an instance does nothing beyond Object's constructor, and no instance is needed
    // before calling initialize.
    super();
  }
  
  /**
   * Initialize the S11nRttiPrond.
   *
   */
  public static synchronized void initialize()
  {
     // Because initialize is static synchronized, the class object is the lock. A second thread
     // that calls while the first is still registering waits, then sees the flag set and returns
     // without adding any package or type a second time.
     if (mIsInitialized) {
       return;
     }
     // The flag is set before any registration work starts. If a later step throws, the method is
     // already marked done, so a subsequent call returns at once and does not retry the packages
     // that were not reached.
     mIsInitialized = true;
   
     /* Get an instance of the singleton registry */
     CIPSoapRTTIRegistry reg = CIPSoapRTTIRegistry.getInstance();
   
     // This runs before any nd package is added. Attribute and element types used below, such as
     // string, int, bool, real, stringseq, intseq and stringdict, are not registered anywhere in
     // this method. This call is the only setup the method performs before the nd descriptors
     // start naming them.
     S11nRttiCipjava.initialize();
     
     /* Register the ndpobject_j01 package with its access helper */
     CIPSoapMethodAccessHelper accessHelper = new MethodAccessHelper();
     // The package string is the Java package that holds every bean class registered until the
     // next package descriptor, and the helper is built from a class in that same package. Each
     // later block builds a fresh helper from its own package and spells it fully qualified,
     // because every helper has the simple name MethodAccessHelper and only this first one is
     // imported.
     CIPSoapPackageDescr pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndpobject_j01", accessHelper);
     reg.addPackage(pkgDescr);  
       
    
  // These three locals are reused by every block below. Each block assigns a new class, allocates
  // a fresh attribute array and builds a new descriptor, so no descriptor already handed to reg
  // shares an array object with a later one.
  Class beanClass;
  CIPSoapAttributeDescr[] attributeDescrs;
  CIPSoapTypeDescr descr;

   
   // Model_J01 is registered before ModelDescriptor_J01, ModelParameters_J01,
   // ModelDependencies_J01 and ModelFamilyTable_J01, which its attributes name. The references are
   // plain strings, so this method adds a type ahead of the types it mentions.
   beanClass = Model_J01_i.class; 
   // The array length must equal the number of slots filled below, five here. Adding an attribute
   // without growing the array throws ArrayIndexOutOfBoundsException at the new index, and growing
   // it without filling the new slot leaves a null element inside the descriptor.
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   // Each attribute descriptor takes a wire name, a type name and two method names. The method
   // names follow get<Name> and _s11n_set<Name>, so a renamed bean accessor must be renamed in
   // these strings too, because the compiler does not look inside string literals.
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndpobject_j01::ModelDescriptor_J01","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Parameters","ndpobject_j01::ModelParameters_J01","getParameters","_s11n_setParameters");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Dependencies","ndpobject_j01::ModelDependencies_J01","getDependencies","_s11n_setDependencies");
   attributeDescrs[3] = new CIPSoapAttributeDescr("FamilyTable","ndpobject_j01::ModelFamilyTable_J01","getFamilyTable","_s11n_setFamilyTable");
   // RevNum is the only scalar attribute of Model_J01. The other four attributes are interface
   // types from this same package, all added later in this block.
   attributeDescrs[4] = new CIPSoapAttributeDescr("RevNum","int","getRevNum","_s11n_setRevNum");
   
   // Registered names take the form package::Class with the Java class's trailing _i dropped, so
   // Model_J01_i becomes ndpobject_j01::Model_J01. Every other descriptor that refers to this type
   // must use exactly that spelling.
   descr = new CIPSoapInterfaceDescr("ndpobject_j01::Model_J01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // This type has four string attributes. It is the target of both Model_J01.Descriptor and
   // Dependency_J01.ToModelDescriptor, so changing its attribute list affects both of those
   // embeddings.
   beanClass = ModelDescriptor_J01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("LibraryName","string","getLibraryName","_s11n_setLibraryName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Type","string","getType","_s11n_setType");
   attributeDescrs[3] = new CIPSoapAttributeDescr("SubType","string","getSubType","_s11n_setSubType");
   
   descr = new CIPSoapInterfaceDescr("ndpobject_j01::ModelDescriptor_J01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ParamValue_J01 is registered as a union, not an interface. Its five attribute descriptors are
   // the arms of that union, and DateValue is carried under the plain string type rather than a
   // dedicated date type.
   beanClass = ParamValue_J01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("StringValue","string","getStringValue","_s11n_setStringValue");
   attributeDescrs[1] = new CIPSoapAttributeDescr("IntValue","int","getIntValue","_s11n_setIntValue");
   attributeDescrs[2] = new CIPSoapAttributeDescr("BoolValue","bool","getBoolValue","_s11n_setBoolValue");
   attributeDescrs[3] = new CIPSoapAttributeDescr("DoubleValue","real","getDoubleValue","_s11n_setDoubleValue");
   attributeDescrs[4] = new CIPSoapAttributeDescr("DateValue","string","getDateValue","_s11n_setDateValue");
   // The array holds one discriminator per arm, in arm order. Index 0 holds 0 next to the
   // StringValue arm, and index 3 holds 3 next to the DoubleValue arm. Its length must match
   // attributeDescrs, five here. The variable is declared here and reassigned by every later union
   // in the method.
   Object []unionDiscrs = new Object[5];
   unionDiscrs[0] = new Integer(0);
   unionDiscrs[1] = new Integer(1);
   unionDiscrs[2] = new Integer(2);
   unionDiscrs[3] = new Integer(3);
   unionDiscrs[4] = new Integer(4);

   // The discriminator itself is described like an ordinary int attribute named discr, read
   // through getdiscr and written through _s11n_setdiscr. Each union below builds its own copy of
   // this descriptor instead of sharing this one.
   CIPSoapAttributeDescr discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   // The last argument is null here and for every other union this method registers.
   descr = new CIPSoapUnionDescr("ndpobject_j01::ParamValue_J01",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // Value points at the ParamValue_J01 union just registered. The three bool flags are plain
   // attributes that sit next to it.
   beanClass = Parameter_J01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Value","ndpobject_j01::ParamValue_J01","getValue","_s11n_setValue");
   attributeDescrs[2] = new CIPSoapAttributeDescr("IsReadOnlyInProE","bool","getIsReadOnlyInProE","_s11n_setIsReadOnlyInProE");
   attributeDescrs[3] = new CIPSoapAttributeDescr("IsReadOnlyInDB","bool","getIsReadOnlyInDB","_s11n_setIsReadOnlyInDB");
   attributeDescrs[4] = new CIPSoapAttributeDescr("IsSystemParameter","bool","getIsSystemParameter","_s11n_setIsSystemParameter");
   
   descr = new CIPSoapInterfaceDescr("ndpobject_j01::Parameter_J01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Dictionaries need no attribute array. The descriptor names the stored type
   // ndpobject_j01::Parameter_J01, then an entry class written out as a fully qualified string,
   // then the field names key and value.
   beanClass = ParameterDict_i.class; 
   
   
   // The entry class name is a string literal and is not imported. Moving or renaming
   // ParameterDictEntry_i still compiles, but this descriptor would then name a class that no
   // longer exists at that path.
   descr = new CIPSoapDictionaryDescr("ndpobject_j01::ParameterDict",beanClass, "ndpobject_j01::Parameter_J01","com.lorlevik.prowt.impl.nd.ndpobject_j01.ParameterDictEntry_i","key","value");
   reg.addType(descr);
      
   // This type wraps the ParameterDict dictionary in a single attribute. Model_J01.Parameters
   // refers to it.
   beanClass = ModelParameters_J01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Parameters","ndpobject_j01::ParameterDict","getParameters","_s11n_setParameters");
   
   descr = new CIPSoapInterfaceDescr("ndpobject_j01::ModelParameters_J01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Dependency_J01 has nine attributes that mix a nested descriptor, strings, ints and the
   // ParameterDict dictionary. Their array indices 0 to 8 follow the order listed here.
   beanClass = Dependency_J01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[9];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ToModelDescriptor","ndpobject_j01::ModelDescriptor_J01","getToModelDescriptor","_s11n_setToModelDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ToModelNameAsStored","string","getToModelNameAsStored","_s11n_setToModelNameAsStored");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ToLibraryNameAsStored","string","getToLibraryNameAsStored","_s11n_setToLibraryNameAsStored");
   attributeDescrs[3] = new CIPSoapAttributeDescr("ComponentId","int","getComponentId","_s11n_setComponentId");
   attributeDescrs[4] = new CIPSoapAttributeDescr("ComponentName","string","getComponentName","_s11n_setComponentName");
   attributeDescrs[5] = new CIPSoapAttributeDescr("DepType","int","getDepType","_s11n_setDepType");
   attributeDescrs[6] = new CIPSoapAttributeDescr("Count","int","getCount","_s11n_setCount");
   attributeDescrs[7] = new CIPSoapAttributeDescr("Parameters","ndpobject_j01::ParameterDict","getParameters","_s11n_setParameters");
   attributeDescrs[8] = new CIPSoapAttributeDescr("Reason","string","getReason","_s11n_setReason");
   
   descr = new CIPSoapInterfaceDescr("ndpobject_j01::Dependency_J01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // A sequence descriptor needs only the element type name. DependencySet holds Dependency_J01
   // elements and is the type that ModelDependencies_J01.Dependencies refers to.
   beanClass = DependencySet_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndpobject_j01::DependencySet",beanClass,"ndpobject_j01::Dependency_J01" );
   reg.addType(descr);
      
   // The only attribute is the DependencySet sequence registered just above.
   // Model_J01.Dependencies refers to this type.
   beanClass = ModelDependencies_J01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Dependencies","ndpobject_j01::DependencySet","getDependencies","_s11n_setDependencies");
   
   descr = new CIPSoapInterfaceDescr("ndpobject_j01::ModelDependencies_J01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Instance refers back to Model_J01. Model_J01's FamilyTable leads through ModelFamilyTable_J01
   // and InstanceRelationshipSet back to this type, so the ndpobject_j01 types form a cycle. Only
   // string references let that cycle be declared in one pass.
   beanClass = GenericInstanceRelationship_J01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("InstanceName","string","getInstanceName","_s11n_setInstanceName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("InstanceNameAsStored","string","getInstanceNameAsStored","_s11n_setInstanceNameAsStored");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Instance","ndpobject_j01::Model_J01","getInstance","_s11n_setInstance");
   
   descr = new CIPSoapInterfaceDescr("ndpobject_j01::GenericInstanceRelationship_J01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // This sequence holds GenericInstanceRelationship_J01 elements.
   // ModelFamilyTable_J01.InstanceRels refers to it.
   beanClass = InstanceRelationshipSet_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndpobject_j01::InstanceRelationshipSet",beanClass,"ndpobject_j01::GenericInstanceRelationship_J01" );
   reg.addType(descr);
      
   // This is the last type of the ndpobject_j01 package. Its single attribute closes the cycle
   // that starts at Model_J01.FamilyTable.
   beanClass = ModelFamilyTable_J01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("InstanceRels","ndpobject_j01::InstanceRelationshipSet","getInstanceRels","_s11n_setInstanceRels");
   
   descr = new CIPSoapInterfaceDescr("ndpobject_j01::ModelFamilyTable_J01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   
    
  
       
            /* Register the nd_mfgenc_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_mfgenc_j03.MethodAccessHelper();
       // From here on each block repeats the same two steps: a package descriptor with that
       // package's helper, then the types of that package. The accessHelper and pkgDescr variables
       // are reassigned with new objects for every package rather than changed in place.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_mfgenc_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // MfgEnc_J03 is the only type in this package.
   beanClass = MfgEnc_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("MfgModelXML","string","getMfgModelXML","_s11n_setMfgModelXML");
   // MiscData is declared with the type stringseq, which no block in this method registers.
   attributeDescrs[1] = new CIPSoapAttributeDescr("MiscData","stringseq","getMiscData","_s11n_setMiscData");
   
   descr = new CIPSoapInterfaceDescr("nd_mfgenc_j03::MfgEnc_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_value_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_value_j03.MethodAccessHelper();
       // Types registered in nd_value_j03 are reused by the restriction, parameter, famtable and
       // k01 value packages that follow, so its block comes ahead of all of them.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_value_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // SimpleValue_J03 is a union with five arms: Bool, Integer, Real, String and TimeString. Unlike
   // ParamValue_J01, whose discriminators start at 0, this union's discriminators start at 1.
   beanClass = SimpleValue_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Bool","bool","getBool","_s11n_setBool");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Integer","int","getInteger","_s11n_setInteger");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Real","real","getReal","_s11n_setReal");
   attributeDescrs[3] = new CIPSoapAttributeDescr("String","string","getString","_s11n_setString");
   attributeDescrs[4] = new CIPSoapAttributeDescr("TimeString","string","getTimeString","_s11n_setTimeString");
   // Discriminators 1 to 5 pair with arms 0 to 4 by index, so value 3 sits at index 2 next to
   // Real. Adding an arm means enlarging both arrays and putting its discriminator at the same
   // index as its attribute.
   unionDiscrs = new Object[5];
   unionDiscrs[0] = new Integer(1);
   unionDiscrs[1] = new Integer(2);
   unionDiscrs[2] = new Integer(3);
   unionDiscrs[3] = new Integer(4);
   unionDiscrs[4] = new Integer(5);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("nd_value_j03::SimpleValue_J03",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // Value_J03 wraps the SimpleValue_J03 union together with a real DoubleEpsilon. This wrapper,
   // not the bare union, is what restrictions, parameters and family-table cells refer to.
   beanClass = Value_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Value","nd_value_j03::SimpleValue_J03","getValue","_s11n_setValue");
   attributeDescrs[1] = new CIPSoapAttributeDescr("DoubleEpsilon","real","getDoubleEpsilon","_s11n_setDoubleEpsilon");
   
   descr = new CIPSoapInterfaceDescr("nd_value_j03::Value_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // This dictionary stores SimpleValue_J03, the union itself, rather than the Value_J03 wrapper.
   beanClass = SimpleValueDict_J03_i.class; 
   
   
   // The fourth argument here is an empty string, where ParameterDict and the other dictionaries
   // above pass an entry class name.
   descr = new CIPSoapDictionaryDescr("nd_value_j03::SimpleValueDict_J03",beanClass, "nd_value_j03::SimpleValue_J03","","key","value");
   reg.addType(descr);
      
    
  
       
            /* Register the nd_application_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_application_j03.MethodAccessHelper();
       // nd_application_j03 registers a single type. Parameter definitions and PDM trail records
       // in later blocks refer to it.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_application_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   beanClass = Application_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   // The attribute is called Name but is declared with type int. Any change to the return type of
   // the bean's getName has to be mirrored in this type string.
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","int","getName","_s11n_setName");
   
   descr = new CIPSoapInterfaceDescr("nd_application_j03::Application_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_value_restr_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_value_restr_j03.MethodAccessHelper();
       // The restriction types in this package build on nd_value_j03::Value_J03, which is
       // registered above.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_value_restr_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Min and Max are both nd_value_j03::Value_J03. Neither the Java class RangeRestriction_i nor
   // its registered name carries a version suffix, and ValueRestriction_J03 refers to it by that
   // unsuffixed name.
   beanClass = RangeRestriction_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Min","nd_value_j03::Value_J03","getMin","_s11n_setMin");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Max","nd_value_j03::Value_J03","getMax","_s11n_setMax");
   
   descr = new CIPSoapInterfaceDescr("nd_value_restr_j03::RangeRestriction",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // EnumRestriction_J03 is a sequence of Value_J03 elements, not an interface with attributes.
   beanClass = EnumRestriction_J03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_value_restr_j03::EnumRestriction_J03",beanClass,"nd_value_j03::Value_J03" );
   reg.addType(descr);
      
   // ValueRestriction_J03 is a union whose arms are the range and enum types above. The k01 and
   // l03 restriction unions below keep these two arms in the same positions.
   beanClass = ValueRestriction_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Range","nd_value_restr_j03::RangeRestriction","getRange","_s11n_setRange");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Enum","nd_value_restr_j03::EnumRestriction_J03","getEnum","_s11n_setEnum");
   // Range takes discriminator 1 and Enum takes 2. ValueRestriction_K01 and ValueRestriction_L03
   // keep these two values for their own Range and Enum arms.
   unionDiscrs = new Object[2];
   unionDiscrs[0] = new Integer(1);
   unionDiscrs[1] = new Integer(2);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("nd_value_restr_j03::ValueRestriction_J03",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
    
  
       
            /* Register the nd_parameter_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_parameter_j03.MethodAccessHelper();
       // The parameter types in this package depend on the nd_value_j03, nd_value_restr_j03 and
       // nd_application_j03 packages, all registered above.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_parameter_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // ParamArray is registered before its element type Parameter_J03, which is added at the end of
   // this block.
   beanClass = ParamArray_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_j03::ParamArray",beanClass,"nd_parameter_j03::Parameter_J03" );
   reg.addType(descr);
      
   // ParamSet_J03 wraps ParamArray. It is the parameter container named by Dependency_J03,
   // Model_J03, SystemParameters_J03 and DsgntItem_K01.
   beanClass = ParamSet_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Parameters","nd_parameter_j03::ParamArray","getParameters","_s11n_setParameters");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_j03::ParamSet_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ParameAccessTbl is a dictionary whose stored type is the built-in int. Its entry class is
   // again given only as a string, so the compiler does not check it.
   beanClass = ParameAccessTbl_i.class; 
   
   
   descr = new CIPSoapDictionaryDescr("nd_parameter_j03::ParameAccessTbl",beanClass, "int","com.lorlevik.prowt.impl.nd.nd_parameter_j03.ParameAccessTblEntry_i","key","value");
   reg.addType(descr);
      
   // ParameterDef_J03 has eight attributes drawn from four packages: nd_value_j03 for Default,
   // nd_value_restr_j03 for Restriction, this package for AccessTbl and nd_application_j03 for
   // DefinitOwner. Each of the other three packages is registered above this block.
   beanClass = ParameterDef_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[8];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ProEName","string","getProEName","_s11n_setProEName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("DBName","string","getDBName","_s11n_setDBName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ValueType","int","getValueType","_s11n_setValueType");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Default","nd_value_j03::Value_J03","getDefault","_s11n_setDefault");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Restriction","nd_value_restr_j03::ValueRestriction_J03","getRestriction","_s11n_setRestriction");
   attributeDescrs[5] = new CIPSoapAttributeDescr("AccessTbl","nd_parameter_j03::ParameAccessTbl","getAccessTbl","_s11n_setAccessTbl");
   attributeDescrs[6] = new CIPSoapAttributeDescr("DefinitOwner","nd_application_j03::Application_J03","getDefinitOwner","_s11n_setDefinitOwner");
   attributeDescrs[7] = new CIPSoapAttributeDescr("IsSystemParameter","bool","getIsSystemParameter","_s11n_setIsSystemParameter");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_j03::ParameterDef_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Parameter_J03 pairs a Value_J03 with the ParameterDef_J03 it belongs to. The definition
   // travels inside each parameter rather than being referenced separately.
   beanClass = Parameter_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Value","nd_value_j03::Value_J03","getValue","_s11n_setValue");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Definition","nd_parameter_j03::ParameterDef_J03","getDefinition","_s11n_setDefinition");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_j03::Parameter_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_modelprop_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_modelprop_j03.MethodAccessHelper();
       // This package defines ReferenceControl_J03 and ModelProperties_J03, which model and
       // component types in many later packages embed.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_modelprop_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // ReferenceControl_J03 has four attributes, three ints and one bool. Component_J03,
   // Component_L05 and ModelProperties_J03 all embed this descriptor.
   beanClass = ReferenceControl_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("GeomRestr","int","getGeomRestr","_s11n_setGeomRestr");
   attributeDescrs[1] = new CIPSoapAttributeDescr("IsGeomRestrRecursive","bool","getIsGeomRestrRecursive","_s11n_setIsGeomRestrRecursive");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Scope","int","getScope","_s11n_setScope");
   attributeDescrs[3] = new CIPSoapAttributeDescr("ViolRestriction","int","getViolRestriction","_s11n_setViolRestriction");
   
   descr = new CIPSoapInterfaceDescr("nd_modelprop_j03::ReferenceControl_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ModelProperties_J03 nests ReferenceControl_J03 next to an int DbkeySize. Every Model type
   // registered below uses this j03 type for its Properties attribute.
   beanClass = ModelProperties_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("DbkeySize","int","getDbkeySize","_s11n_setDbkeySize");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ReferenceControl","nd_modelprop_j03::ReferenceControl_J03","getReferenceControl","_s11n_setReferenceControl");
   
   descr = new CIPSoapInterfaceDescr("nd_modelprop_j03::ModelProperties_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmoddeps_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmoddeps_j03.MethodAccessHelper();
       // ndmoddeps_j03 holds the j03 model descriptor, component and dependency types. Later
       // dependency and model packages up to l05 keep referring to several of them.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmoddeps_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // This type has the same four strings as ModelDescriptor_J01 plus RevNum, which in the j01
   // package sat on Model_J01. Every later Model, Dependency, Member and AsmStructModel type in
   // this method points its descriptor at this j03 type.
   beanClass = ModelDescriptor_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("LibraryName","string","getLibraryName","_s11n_setLibraryName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Type","string","getType","_s11n_setType");
   attributeDescrs[3] = new CIPSoapAttributeDescr("SubType","string","getSubType","_s11n_setSubType");
   attributeDescrs[4] = new CIPSoapAttributeDescr("RevNum","int","getRevNum","_s11n_setRevNum");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_j03::ModelDescriptor_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // CompMatrix has twelve real entries named E_rc, with row r from 0 to 3 and column c from 0 to
   // 2, so 4 rows times 3 columns gives the array size 12. The attribute array lists them row by
   // row: E_00, E_01, E_02, E_10 and so on.
   beanClass = CompMatrix_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[12];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("E_00","real","getE_00","_s11n_setE_00");
   attributeDescrs[1] = new CIPSoapAttributeDescr("E_01","real","getE_01","_s11n_setE_01");
   attributeDescrs[2] = new CIPSoapAttributeDescr("E_02","real","getE_02","_s11n_setE_02");
   attributeDescrs[3] = new CIPSoapAttributeDescr("E_10","real","getE_10","_s11n_setE_10");
   attributeDescrs[4] = new CIPSoapAttributeDescr("E_11","real","getE_11","_s11n_setE_11");
   attributeDescrs[5] = new CIPSoapAttributeDescr("E_12","real","getE_12","_s11n_setE_12");
   attributeDescrs[6] = new CIPSoapAttributeDescr("E_20","real","getE_20","_s11n_setE_20");
   attributeDescrs[7] = new CIPSoapAttributeDescr("E_21","real","getE_21","_s11n_setE_21");
   attributeDescrs[8] = new CIPSoapAttributeDescr("E_22","real","getE_22","_s11n_setE_22");
   attributeDescrs[9] = new CIPSoapAttributeDescr("E_30","real","getE_30","_s11n_setE_30");
   attributeDescrs[10] = new CIPSoapAttributeDescr("E_31","real","getE_31","_s11n_setE_31");
   attributeDescrs[11] = new CIPSoapAttributeDescr("E_32","real","getE_32","_s11n_setE_32");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_j03::CompMatrix",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Component_J03 has eight attributes, including the shared ReferenceControl_J03 and the
   // CompMatrix above. Component_L05 repeats this list exactly, except that its Id is a CreoId_L05
   // instead of an int.
   beanClass = Component_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[8];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Number","int","getNumber","_s11n_setNumber");
   attributeDescrs[2] = new CIPSoapAttributeDescr("RevNum","int","getRevNum","_s11n_setRevNum");
   attributeDescrs[3] = new CIPSoapAttributeDescr("ReferenceControl","nd_modelprop_j03::ReferenceControl_J03","getReferenceControl","_s11n_setReferenceControl");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Matrix","ndmoddeps_j03::CompMatrix","getMatrix","_s11n_setMatrix");
   attributeDescrs[6] = new CIPSoapAttributeDescr("Changed","bool","getChanged","_s11n_setChanged");
   attributeDescrs[7] = new CIPSoapAttributeDescr("LayerIdx","int","getLayerIdx","_s11n_setLayerIdx");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_j03::Component_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Dependency_J03 keeps Dependency_J01's first three attribute names. It adds Flags, CompCount,
   // a single embedded Component_J03, an intseq IndirectMember and a ParamSet_J03 for Parameters,
   // ten attributes in all.
   beanClass = Dependency_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[10];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ToModelDescriptor","ndmoddeps_j03::ModelDescriptor_J03","getToModelDescriptor","_s11n_setToModelDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ToModelNameAsStored","string","getToModelNameAsStored","_s11n_setToModelNameAsStored");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ToLibraryNameAsStored","string","getToLibraryNameAsStored","_s11n_setToLibraryNameAsStored");
   attributeDescrs[3] = new CIPSoapAttributeDescr("DepType","int","getDepType","_s11n_setDepType");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Reason","string","getReason","_s11n_setReason");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Flags","int","getFlags","_s11n_setFlags");
   attributeDescrs[6] = new CIPSoapAttributeDescr("CompCount","int","getCompCount","_s11n_setCompCount");
   attributeDescrs[7] = new CIPSoapAttributeDescr("Component","ndmoddeps_j03::Component_J03","getComponent","_s11n_setComponent");
   attributeDescrs[8] = new CIPSoapAttributeDescr("IndirectMember","intseq","getIndirectMember","_s11n_setIndirectMember");
   attributeDescrs[9] = new CIPSoapAttributeDescr("Parameters","nd_parameter_j03::ParamSet_J03","getParameters","_s11n_setParameters");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_j03::Dependency_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // DependencySet_J03 is the sequence that ModelDependencies_J03.Dependencies refers to.
   beanClass = DependencySet_J03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmoddeps_j03::DependencySet_J03",beanClass,"ndmoddeps_j03::Dependency_J03" );
   reg.addType(descr);
      
   // Model_J03, Model_K01 and Member_J03 refer to this j03 dependency wrapper. Model_L01 and later
   // models switch to the l01, l03 or l05 wrappers.
   beanClass = ModelDependencies_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_j03::DependencySet_J03","getDependencies","_s11n_setDependencies");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_j03::ModelDependencies_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_famtable_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_famtable_j03.MethodAccessHelper();
       // The family-table types of this package use nd_value_j03 for their cell values.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_famtable_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // InstanceSeq_J03 is registered before Instance_J03, its element type, which is added a few
   // blocks down.
   beanClass = InstanceSeq_J03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_famtable_j03::InstanceSeq_J03",beanClass,"nd_famtable_j03::Instance_J03" );
   reg.addType(descr);
      
   beanClass = ItemSeq_J03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_famtable_j03::ItemSeq_J03",beanClass,"nd_famtable_j03::Item_J03" );
   reg.addType(descr);
      
   // ValueDict_J03 stores nd_value_j03::Value_J03. Its entry class is named only by string, so
   // renaming that class is not caught at compile time.
   beanClass = ValueDict_J03_i.class; 
   
   
   descr = new CIPSoapDictionaryDescr("nd_famtable_j03::ValueDict_J03",beanClass, "nd_value_j03::Value_J03","com.lorlevik.prowt.impl.nd.nd_famtable_j03.ValueDict_J03Entry_i","key","value");
   reg.addType(descr);
      
   // Children is an InstanceSeq_J03 of Instance_J03, so instances nest to any depth. CellComments
   // uses the stringdict type name, which this method does not register.
   beanClass = Instance_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[9];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("AsStoredName","string","getAsStoredName","_s11n_setAsStoredName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("IsLocked","bool","getIsLocked","_s11n_setIsLocked");
   attributeDescrs[3] = new CIPSoapAttributeDescr("IsExtLocked","bool","getIsExtLocked","_s11n_setIsExtLocked");
   attributeDescrs[4] = new CIPSoapAttributeDescr("VerifyStatus","int","getVerifyStatus","_s11n_setVerifyStatus");
   attributeDescrs[5] = new CIPSoapAttributeDescr("CellValues","nd_famtable_j03::ValueDict_J03","getCellValues","_s11n_setCellValues");
   attributeDescrs[6] = new CIPSoapAttributeDescr("CellComments","stringdict","getCellComments","_s11n_setCellComments");
   attributeDescrs[7] = new CIPSoapAttributeDescr("Items","nd_famtable_j03::ItemSeq_J03","getItems","_s11n_setItems");
   attributeDescrs[8] = new CIPSoapAttributeDescr("Children","nd_famtable_j03::InstanceSeq_J03","getChildren","_s11n_setChildren");
   
   descr = new CIPSoapInterfaceDescr("nd_famtable_j03::Instance_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Item_J03 describes one family-table item with four attributes. Instance_L03 in ndmodel_l03
   // also refers to ItemSeq_J03 from this package.
   beanClass = Item_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Title","string","getTitle","_s11n_setTitle");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Attribute","int","getAttribute","_s11n_setAttribute");
   
   descr = new CIPSoapInterfaceDescr("nd_famtable_j03::Item_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // TopParent is the root Instance_J03 of the nested instance tree described just above.
   beanClass = FamilyTable_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("TopParent","nd_famtable_j03::Instance_J03","getTopParent","_s11n_setTopParent");
   
   descr = new CIPSoapInterfaceDescr("nd_famtable_j03::FamilyTable_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmodel_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmodel_j03.MethodAccessHelper();
       // The only two types here, a model and a sequence of models, are assembled from four j03
       // packages registered earlier.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmodel_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Model_J03 combines six attributes: a bool Verified plus types from ndmoddeps_j03,
   // nd_modelprop_j03, nd_parameter_j03 and nd_famtable_j03, each registered above.
   beanClass = Model_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[6];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndmoddeps_j03::ModelDescriptor_J03","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Verified","bool","getVerified","_s11n_setVerified");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Properties","nd_modelprop_j03::ModelProperties_J03","getProperties","_s11n_setProperties");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_j03::ModelDependencies_J03","getDependencies","_s11n_setDependencies");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Parameters","nd_parameter_j03::ParamSet_J03","getParameters","_s11n_setParameters");
   attributeDescrs[5] = new CIPSoapAttributeDescr("FamTable","nd_famtable_j03::FamilyTable_J03","getFamTable","_s11n_setFamTable");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_j03::Model_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ModelSeq_J03 is a sequence of Model_J03 elements.
   beanClass = ModelSeq_J03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmodel_j03::ModelSeq_J03",beanClass,"ndmodel_j03::Model_J03" );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_unit_k01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_unit_k01.MethodAccessHelper();
       // The unit types here are reused by the k01 and l03 value, parameter and unit-system
       // packages.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_unit_k01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // QuantType_K01 has seven int attributes named after quantities, plus an int Divider and a
   // string Name. Nothing in this descriptor restricts their ranges.
   beanClass = QuantType_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[9];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Length","int","getLength","_s11n_setLength");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Time","int","getTime","_s11n_setTime");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Mass","int","getMass","_s11n_setMass");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Temperature","int","getTemperature","_s11n_setTemperature");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Current","int","getCurrent","_s11n_setCurrent");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Luminosity","int","getLuminosity","_s11n_setLuminosity");
   attributeDescrs[6] = new CIPSoapAttributeDescr("Angle","int","getAngle","_s11n_setAngle");
   attributeDescrs[7] = new CIPSoapAttributeDescr("Divider","int","getDivider","_s11n_setDivider");
   attributeDescrs[8] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   
   descr = new CIPSoapInterfaceDescr("nd_unit_k01::QuantType_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // UnitDef_K01 nests a QuantType_K01 and adds an int System, real Scale and Offset, and string
   // Name and Expression. Value_K01, Value_L03, UnitDefArr_K01 and UnitSystemDefCustom_L03 refer
   // to it.
   beanClass = UnitDef_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[6];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Type","nd_unit_k01::QuantType_K01","getType","_s11n_setType");
   attributeDescrs[1] = new CIPSoapAttributeDescr("System","int","getSystem","_s11n_setSystem");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Scale","real","getScale","_s11n_setScale");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Offset","real","getOffset","_s11n_setOffset");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Expression","string","getExpression","_s11n_setExpression");
   
   descr = new CIPSoapInterfaceDescr("nd_unit_k01::UnitDef_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_value_k01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_value_k01.MethodAccessHelper();
       // The k01 value types extend the j03 ones with a unit.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_value_k01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // ValueDict_K01 names Value_K01, which is registered right after it, as its stored type.
   beanClass = ValueDict_K01_i.class; 
   
   
   descr = new CIPSoapDictionaryDescr("nd_value_k01::ValueDict_K01",beanClass, "nd_value_k01::Value_K01","com.lorlevik.prowt.impl.nd.nd_value_k01.ValueDict_K01Entry_i","key","value");
   reg.addType(descr);
      
   // Value_K01 reuses the j03 union SimpleValue_J03 for Value and adds unit as a UnitDef_K01. Its
   // first two attributes match Value_J03 in name and type.
   beanClass = Value_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Value","nd_value_j03::SimpleValue_J03","getValue","_s11n_setValue");
   attributeDescrs[1] = new CIPSoapAttributeDescr("DoubleEpsilon","real","getDoubleEpsilon","_s11n_setDoubleEpsilon");
   attributeDescrs[2] = new CIPSoapAttributeDescr("unit","nd_unit_k01::UnitDef_K01","getunit","_s11n_setunit");
   
   descr = new CIPSoapInterfaceDescr("nd_value_k01::Value_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_value_restr_k01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_value_restr_k01.MethodAccessHelper();
       // This package repeats the j03 restriction shapes, with k01 values and an added table arm.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_value_restr_k01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // RangeRestriction_K01 keeps Min and Max, now of Value_K01, and adds InclMin and InclMax bools
   // at indices 2 and 3.
   beanClass = RangeRestriction_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Min","nd_value_k01::Value_K01","getMin","_s11n_setMin");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Max","nd_value_k01::Value_K01","getMax","_s11n_setMax");
   attributeDescrs[2] = new CIPSoapAttributeDescr("InclMin","bool","getInclMin","_s11n_setInclMin");
   attributeDescrs[3] = new CIPSoapAttributeDescr("InclMax","bool","getInclMax","_s11n_setInclMax");
   
   descr = new CIPSoapInterfaceDescr("nd_value_restr_k01::RangeRestriction_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // EnumRestriction_K01 is a sequence of Value_K01, in the same way that the j03 enum is a
   // sequence of Value_J03.
   beanClass = EnumRestriction_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_value_restr_k01::EnumRestriction_K01",beanClass,"nd_value_k01::Value_K01" );
   reg.addType(descr);
      
   // NameList_K01 is a sequence with the built-in element type string. ValueRestriction_K01's
   // Table arm and the Head attributes of the k01 parameter tables use it.
   beanClass = NameList_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_value_restr_k01::NameList_K01",beanClass,"string" );
   reg.addType(descr);
      
   // ValueRestriction_K01 is the k01 counterpart of ValueRestriction_J03 and adds a Table arm.
   beanClass = ValueRestriction_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Range","nd_value_restr_k01::RangeRestriction_K01","getRange","_s11n_setRange");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Enum","nd_value_restr_k01::EnumRestriction_K01","getEnum","_s11n_setEnum");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Table","nd_value_restr_k01::NameList_K01","getTable","_s11n_setTable");
   // The j03 arm order and discriminators are kept, Range at 1 and Enum at 2, with Table appended
   // at 3. A value tagged 3 therefore selects the NameList_K01 arm at index 2.
   unionDiscrs = new Object[3];
   unionDiscrs[0] = new Integer(1);
   unionDiscrs[1] = new Integer(2);
   unionDiscrs[2] = new Integer(3);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("nd_value_restr_k01::ValueRestriction_K01",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
    
  
       
            /* Register the nd_parameter_k01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_parameter_k01.MethodAccessHelper();
       // This is the largest k01 block. It defines parameters, tables, relations and function
       // definitions, most of them built on Value_K01 and ValueRestriction_K01.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_parameter_k01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // ParamArray_K01 names Parameter_K01, which is registered further down in this block.
   beanClass = ParamArray_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_k01::ParamArray_K01",beanClass,"nd_parameter_k01::Parameter_K01" );
   reg.addType(descr);
      
   beanClass = ParamSet_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamArray_K01","getParameters","_s11n_setParameters");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::ParamSet_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // The first eight of these eleven attributes mirror ParameterDef_J03 in order. Default and
   // Restriction become k01 types, while AccessTbl and DefinitOwner still point at j03 packages.
   // IsChanged, QuantType and Description take indices 8 to 10.
   beanClass = ParameterDef_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[11];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ProEName","string","getProEName","_s11n_setProEName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("DBName","string","getDBName","_s11n_setDBName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ValueType","int","getValueType","_s11n_setValueType");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Default","nd_value_k01::Value_K01","getDefault","_s11n_setDefault");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Restriction","nd_value_restr_k01::ValueRestriction_K01","getRestriction","_s11n_setRestriction");
   attributeDescrs[5] = new CIPSoapAttributeDescr("AccessTbl","nd_parameter_j03::ParameAccessTbl","getAccessTbl","_s11n_setAccessTbl");
   attributeDescrs[6] = new CIPSoapAttributeDescr("DefinitOwner","nd_application_j03::Application_J03","getDefinitOwner","_s11n_setDefinitOwner");
   attributeDescrs[7] = new CIPSoapAttributeDescr("IsSystemParameter","bool","getIsSystemParameter","_s11n_setIsSystemParameter");
   attributeDescrs[8] = new CIPSoapAttributeDescr("IsChanged","bool","getIsChanged","_s11n_setIsChanged");
   attributeDescrs[9] = new CIPSoapAttributeDescr("QuantType","nd_unit_k01::QuantType_K01","getQuantType","_s11n_setQuantType");
   attributeDescrs[10] = new CIPSoapAttributeDescr("Description","string","getDescription","_s11n_setDescription");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::ParameterDef_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ParamDefArr_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_k01::ParamDefArr_K01",beanClass,"nd_parameter_k01::ParameterDef_K01" );
   reg.addType(descr);
      
   // Parameter_K01 pairs a Value_K01 with its ParameterDef_K01, following the same shape as
   // Parameter_J03.
   beanClass = Parameter_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Value","nd_value_k01::Value_K01","getValue","_s11n_setValue");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Definition","nd_parameter_k01::ParameterDef_K01","getDefinition","_s11n_setDefinition");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::Parameter_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Relation_K01 carries a single Expression string. RelationSet_K01 collects these relations for
   // tables, relation functions and relation parameter sets.
   beanClass = Relation_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Expression","string","getExpression","_s11n_setExpression");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::Relation_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = RelationSet_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_k01::RelationSet_K01",beanClass,"nd_parameter_k01::Relation_K01" );
   reg.addType(descr);
      
   // ParamTableCell_K01 holds a value and an optional-looking restriction slot, both of k01 types.
   beanClass = ParamTableCell_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Value","nd_value_k01::Value_K01","getValue","_s11n_setValue");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Restriction","nd_value_restr_k01::ValueRestriction_K01","getRestriction","_s11n_setRestriction");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::ParamTableCell_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // A row is a sequence of cells, and ParamTableRows_K01 just below is a sequence of rows, so
   // table data nests two levels: rows, then row, then cell.
   beanClass = ParamTableRow_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_k01::ParamTableRow_K01",beanClass,"nd_parameter_k01::ParamTableCell_K01" );
   reg.addType(descr);
      
   beanClass = ParamTableRows_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_k01::ParamTableRows_K01",beanClass,"nd_parameter_k01::ParamTableRow_K01" );
   reg.addType(descr);
      
   // ParamTableNamedRow_K01 attaches a string Name to one ParamTableRow_K01.
   beanClass = ParamTableNamedRow_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Row","nd_parameter_k01::ParamTableRow_K01","getRow","_s11n_setRow");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::ParamTableNamedRow_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ParamTableNamedRows_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_k01::ParamTableNamedRows_K01",beanClass,"nd_parameter_k01::ParamTableNamedRow_K01" );
   reg.addType(descr);
      
   // ParamTable_K01 uses named rows and a NameList_K01 header. TableFuncDef_K01 below uses the
   // unnamed ParamTableRows_K01 instead.
   beanClass = ParamTable_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Head","nd_value_restr_k01::NameList_K01","getHead","_s11n_setHead");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Rows","nd_parameter_k01::ParamTableNamedRows_K01","getRows","_s11n_setRows");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Relations","nd_parameter_k01::RelationSet_K01","getRelations","_s11n_setRelations");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::ParamTable_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ParamTableArr_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_k01::ParamTableArr_K01",beanClass,"nd_parameter_k01::ParamTable_K01" );
   reg.addType(descr);
      
   // InterpArr_K01 is a sequence of plain int values. Only TableFuncDef_K01.Interpolation refers
   // to it.
   beanClass = InterpArr_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_k01::InterpArr_K01",beanClass,"int" );
   reg.addType(descr);
      
   // TableFuncDef_K01 combines a header, unnamed rows, the int interpolation list and local
   // parameter definitions.
   beanClass = TableFuncDef_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Head","nd_value_restr_k01::NameList_K01","getHead","_s11n_setHead");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Rows","nd_parameter_k01::ParamTableRows_K01","getRows","_s11n_setRows");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Interpolation","nd_parameter_k01::InterpArr_K01","getInterpolation","_s11n_setInterpolation");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Locals","nd_parameter_k01::ParamDefArr_K01","getLocals","_s11n_setLocals");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::TableFuncDef_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // RelFuncDef_K01 pairs local parameter definitions with a set of relations.
   beanClass = RelFuncDef_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Locals","nd_parameter_k01::ParamDefArr_K01","getLocals","_s11n_setLocals");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Relations","nd_parameter_k01::RelationSet_K01","getRelations","_s11n_setRelations");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::RelFuncDef_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // FuncDef_K01 is a union whose two arms are the table and relation function definitions just
   // registered.
   beanClass = FuncDef_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("TableFuncDef","nd_parameter_k01::TableFuncDef_K01","getTableFuncDef","_s11n_setTableFuncDef");
   attributeDescrs[1] = new CIPSoapAttributeDescr("RelFuncDef","nd_parameter_k01::RelFuncDef_K01","getRelFuncDef","_s11n_setRelFuncDef");
   // These discriminators start at 0, TableFuncDef at 0 and RelFuncDef at 1, unlike the value and
   // restriction unions, which start at 1.
   unionDiscrs = new Object[2];
   unionDiscrs[0] = new Integer(0);
   unionDiscrs[1] = new Integer(1);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("nd_parameter_k01::FuncDef_K01",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // ParamFuncDef_K01 combines argument definitions, a Function name string and the FuncDef_K01
   // union as its Definition.
   beanClass = ParamFuncDef_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Arguments","nd_parameter_k01::ParamDefArr_K01","getArguments","_s11n_setArguments");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Function","string","getFunction","_s11n_setFunction");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Definition","nd_parameter_k01::FuncDef_K01","getDefinition","_s11n_setDefinition");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::ParamFuncDef_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ParamDefSet_K01 gathers parameter definitions and parameter tables into one object.
   beanClass = ParamDefSet_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamDefArr_K01","getParameters","_s11n_setParameters");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Tables","nd_parameter_k01::ParamTableArr_K01","getTables","_s11n_setTables");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::ParamDefSet_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // UnitDefArr_K01 is a sequence whose elements are of type nd_unit_k01::UnitDef_K01, registered
   // in an earlier package.
   beanClass = UnitDefArr_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_k01::UnitDefArr_K01",beanClass,"nd_unit_k01::UnitDef_K01" );
   reg.addType(descr);
      
   // RelParSet_K01 bundles a Name, units, parameter definitions and relations, all from k01
   // sequences registered above.
   beanClass = RelParSet_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Units","nd_parameter_k01::UnitDefArr_K01","getUnits","_s11n_setUnits");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamDefArr_K01","getParameters","_s11n_setParameters");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Relations","nd_parameter_k01::RelationSet_K01","getRelations","_s11n_setRelations");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_k01::RelParSet_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_designate_k01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_designate_k01.MethodAccessHelper();
       // The designate k01 types carry a flat item record plus a symbols parameter set.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_designate_k01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // DsgntItemArray names DsgntItem_K01 as its element type, and that type is registered further
   // down in this block.
   beanClass = DsgntItemArray_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_designate_k01::DsgntItemArray",beanClass,"nd_designate_k01::DsgntItem_K01" );
   reg.addType(descr);
      
   beanClass = DesignateData_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("DesignatedItems","nd_designate_k01::DsgntItemArray","getDesignatedItems","_s11n_setDesignatedItems");
   
   descr = new CIPSoapInterfaceDescr("nd_designate_k01::DesignateData_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // DsgntItem_K01 has eleven attributes. Although this is a k01 package, Symbols uses
   // nd_parameter_j03::ParamSet_J03, while DsgntItem_L05 switches Symbols to ParamSet_K01.
   beanClass = DsgntItem_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[11];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("SubType","int","getSubType","_s11n_setSubType");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[4] = new CIPSoapAttributeDescr("intName","string","getintName","_s11n_setintName");
   attributeDescrs[5] = new CIPSoapAttributeDescr("OwnerId","int","getOwnerId","_s11n_setOwnerId");
   attributeDescrs[6] = new CIPSoapAttributeDescr("OwnerType","int","getOwnerType","_s11n_setOwnerType");
   attributeDescrs[7] = new CIPSoapAttributeDescr("ModelLikeAttr","int","getModelLikeAttr","_s11n_setModelLikeAttr");
   attributeDescrs[8] = new CIPSoapAttributeDescr("FeatureStatus","int","getFeatureStatus","_s11n_setFeatureStatus");
   attributeDescrs[9] = new CIPSoapAttributeDescr("FeatureInStockAttr","bool","getFeatureInStockAttr","_s11n_setFeatureInStockAttr");
   attributeDescrs[10] = new CIPSoapAttributeDescr("Symbols","nd_parameter_j03::ParamSet_J03","getSymbols","_s11n_setSymbols");
   
   descr = new CIPSoapInterfaceDescr("nd_designate_k01::DsgntItem_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmodel_k01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmodel_k01.MethodAccessHelper();
       // ndmodel_k01 adds designated items to the j03 model shape.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmodel_k01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Model_K01 keeps Model_J03's six attributes in the same order and types, and appends
   // DesignatedItems at index 6.
   beanClass = Model_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[7];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndmoddeps_j03::ModelDescriptor_J03","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Verified","bool","getVerified","_s11n_setVerified");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Properties","nd_modelprop_j03::ModelProperties_J03","getProperties","_s11n_setProperties");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_j03::ModelDependencies_J03","getDependencies","_s11n_setDependencies");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Parameters","nd_parameter_j03::ParamSet_J03","getParameters","_s11n_setParameters");
   attributeDescrs[5] = new CIPSoapAttributeDescr("FamTable","nd_famtable_j03::FamilyTable_J03","getFamTable","_s11n_setFamTable");
   attributeDescrs[6] = new CIPSoapAttributeDescr("DesignatedItems","nd_designate_k01::DesignateData_K01","getDesignatedItems","_s11n_setDesignatedItems");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_k01::Model_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmoddeps_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmoddeps_l01.MethodAccessHelper();
       // The l01 dependency package adds component instructions, built from small interface types
       // combined into nested unions.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmoddeps_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // CompInstrAddMatching_L01 carries two interface-name strings. CompInstrPlaceUpdMatching_L05
   // repeats the same two attributes under its own type name.
   beanClass = CompInstrAddMatching_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("SourceInterface","string","getSourceInterface","_s11n_setSourceInterface");
   attributeDescrs[1] = new CIPSoapAttributeDescr("TargetInterface","string","getTargetInterface","_s11n_setTargetInterface");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::CompInstrAddMatching_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // This descriptor is built from an empty array, so the type has no attributes to read or write.
   // Remove, Suppress, Resume and CompInstrPlaceUpdPackaged_L05 are built the same way.
   beanClass = CompInstrAddUnplaced_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[0];
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::CompInstrAddUnplaced_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = CompInstrAddPackaged_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[0];
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::CompInstrAddPackaged_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // CompInstrAdd_L01 is a union whose three arms are the Unplaced, Packaged and Matching types
   // above.
   beanClass = CompInstrAdd_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Unplaced","ndmoddeps_l01::CompInstrAddUnplaced_L01","getUnplaced","_s11n_setUnplaced");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Packaged","ndmoddeps_l01::CompInstrAddPackaged_L01","getPackaged","_s11n_setPackaged");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Matching","ndmoddeps_l01::CompInstrAddMatching_L01","getMatching","_s11n_setMatching");
   // Unplaced is 0, Packaged is 1 and Matching is 2. CompInstrPlaceUpd_L05 later keeps 1 and 2 for
   // its own Packaged and Matching arms.
   unionDiscrs = new Object[3];
   unionDiscrs[0] = new Integer(0);
   unionDiscrs[1] = new Integer(1);
   unionDiscrs[2] = new Integer(2);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("ndmoddeps_l01::CompInstrAdd_L01",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // CompInstrReplWith_L01 carries a single lowercase model string. CompInstrReplace_L01 uses this
   // type for two different arms.
   beanClass = CompInstrReplWith_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("model","string","getmodel","_s11n_setmodel");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::CompInstrReplWith_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // CompInstrReplByIntchGrp_L01 and CompInstrReplByLayout_L01, the next type, add a second
   // string, group or layout, next to model.
   beanClass = CompInstrReplByIntchGrp_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("model","string","getmodel","_s11n_setmodel");
   attributeDescrs[1] = new CIPSoapAttributeDescr("group","string","getgroup","_s11n_setgroup");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::CompInstrReplByIntchGrp_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = CompInstrReplByLayout_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("model","string","getmodel","_s11n_setmodel");
   attributeDescrs[1] = new CIPSoapAttributeDescr("layout","string","getlayout","_s11n_setlayout");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::CompInstrReplByLayout_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Automatic at 0 and ByFamTab at 1 share the type CompInstrReplWith_L01, so only the
   // discriminator and the arm name tell these two apart.
   beanClass = CompInstrReplace_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Automatic","ndmoddeps_l01::CompInstrReplWith_L01","getAutomatic","_s11n_setAutomatic");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ByFamTab","ndmoddeps_l01::CompInstrReplWith_L01","getByFamTab","_s11n_setByFamTab");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ByIntchGrp","ndmoddeps_l01::CompInstrReplByIntchGrp_L01","getByIntchGrp","_s11n_setByIntchGrp");
   attributeDescrs[3] = new CIPSoapAttributeDescr("ByLayout","ndmoddeps_l01::CompInstrReplByLayout_L01","getByLayout","_s11n_setByLayout");
   // The four discriminators 0 to 3 follow the arm order Automatic, ByFamTab, ByIntchGrp,
   // ByLayout.
   unionDiscrs = new Object[4];
   unionDiscrs[0] = new Integer(0);
   unionDiscrs[1] = new Integer(1);
   unionDiscrs[2] = new Integer(2);
   unionDiscrs[3] = new Integer(3);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("ndmoddeps_l01::CompInstrReplace_L01",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // Remove, Suppress and Resume, registered over the next three blocks, are all zero-attribute
   // types. Only the arm they fill inside CompInstruction_L01 differs between them.
   beanClass = CompInstrRemove_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[0];
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::CompInstrRemove_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = CompInstrSuppress_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[0];
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::CompInstrSuppress_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = CompInstrResume_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[0];
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::CompInstrResume_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // CompInstruction_L01 is a union of five arms, and two of them, Add and Replace, are themselves
   // unions. Choosing an instruction can therefore take two discriminators, one at each level.
   beanClass = CompInstruction_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Add","ndmoddeps_l01::CompInstrAdd_L01","getAdd","_s11n_setAdd");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Replace","ndmoddeps_l01::CompInstrReplace_L01","getReplace","_s11n_setReplace");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Remove","ndmoddeps_l01::CompInstrRemove_L01","getRemove","_s11n_setRemove");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Suppress","ndmoddeps_l01::CompInstrSuppress_L01","getSuppress","_s11n_setSuppress");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Resume","ndmoddeps_l01::CompInstrResume_L01","getResume","_s11n_setResume");
   // The arms are Add at 0, Replace at 1, Remove at 2, Suppress at 3 and Resume at 4.
   // CompInstruction_L05 keeps all five values and adds Update at 5.
   unionDiscrs = new Object[5];
   unionDiscrs[0] = new Integer(0);
   unionDiscrs[1] = new Integer(1);
   unionDiscrs[2] = new Integer(2);
   unionDiscrs[3] = new Integer(3);
   unionDiscrs[4] = new Integer(4);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("ndmoddeps_l01::CompInstruction_L01",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // Dependency_L01 keeps Dependency_J03's ten attributes in the same order and types and appends
   // CompInstruction at index 10. It still uses the j03 ModelDescriptor and Component.
   beanClass = Dependency_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[11];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ToModelDescriptor","ndmoddeps_j03::ModelDescriptor_J03","getToModelDescriptor","_s11n_setToModelDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ToModelNameAsStored","string","getToModelNameAsStored","_s11n_setToModelNameAsStored");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ToLibraryNameAsStored","string","getToLibraryNameAsStored","_s11n_setToLibraryNameAsStored");
   attributeDescrs[3] = new CIPSoapAttributeDescr("DepType","int","getDepType","_s11n_setDepType");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Reason","string","getReason","_s11n_setReason");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Flags","int","getFlags","_s11n_setFlags");
   attributeDescrs[6] = new CIPSoapAttributeDescr("CompCount","int","getCompCount","_s11n_setCompCount");
   attributeDescrs[7] = new CIPSoapAttributeDescr("Component","ndmoddeps_j03::Component_J03","getComponent","_s11n_setComponent");
   attributeDescrs[8] = new CIPSoapAttributeDescr("IndirectMember","intseq","getIndirectMember","_s11n_setIndirectMember");
   attributeDescrs[9] = new CIPSoapAttributeDescr("Parameters","nd_parameter_j03::ParamSet_J03","getParameters","_s11n_setParameters");
   attributeDescrs[10] = new CIPSoapAttributeDescr("CompInstruction","ndmoddeps_l01::CompInstruction_L01","getCompInstruction","_s11n_setCompInstruction");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::Dependency_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // DependencySet_L01 is the l01 sequence of Dependency_L01 elements.
   beanClass = DependencySet_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmoddeps_l01::DependencySet_L01",beanClass,"ndmoddeps_l01::Dependency_L01" );
   reg.addType(descr);
      
   beanClass = ModelDependencies_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_l01::DependencySet_L01","getDependencies","_s11n_setDependencies");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l01::ModelDependencies_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmodel_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmodel_l01.MethodAccessHelper();
       // ndmodel_l01 adds a bounding box to the k01 model shape and switches it to l01
       // dependencies.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmodel_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // BoundingBoxMatrix has six real entries named B_rc, with rows 0 to 1 and columns 0 to 2, so 2
   // times 3 gives the array size 6. Model_L01 and every later model in this method refer to this
   // l01 type.
   beanClass = BoundingBoxMatrix_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[6];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("B_00","real","getB_00","_s11n_setB_00");
   attributeDescrs[1] = new CIPSoapAttributeDescr("B_01","real","getB_01","_s11n_setB_01");
   attributeDescrs[2] = new CIPSoapAttributeDescr("B_02","real","getB_02","_s11n_setB_02");
   attributeDescrs[3] = new CIPSoapAttributeDescr("B_10","real","getB_10","_s11n_setB_10");
   attributeDescrs[4] = new CIPSoapAttributeDescr("B_11","real","getB_11","_s11n_setB_11");
   attributeDescrs[5] = new CIPSoapAttributeDescr("B_12","real","getB_12","_s11n_setB_12");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l01::BoundingBoxMatrix",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Model_L01 matches Model_K01 except that Dependencies becomes ModelDependencies_L01.
   // BoundingBox is appended at index 7, for eight attributes in all.
   beanClass = Model_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[8];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndmoddeps_j03::ModelDescriptor_J03","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Verified","bool","getVerified","_s11n_setVerified");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Properties","nd_modelprop_j03::ModelProperties_J03","getProperties","_s11n_setProperties");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_l01::ModelDependencies_L01","getDependencies","_s11n_setDependencies");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Parameters","nd_parameter_j03::ParamSet_J03","getParameters","_s11n_setParameters");
   attributeDescrs[5] = new CIPSoapAttributeDescr("FamTable","nd_famtable_j03::FamilyTable_J03","getFamTable","_s11n_setFamTable");
   attributeDescrs[6] = new CIPSoapAttributeDescr("DesignatedItems","nd_designate_k01::DesignateData_K01","getDesignatedItems","_s11n_setDesignatedItems");
   attributeDescrs[7] = new CIPSoapAttributeDescr("BoundingBox","ndmodel_l01::BoundingBoxMatrix","getBoundingBox","_s11n_setBoundingBox");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l01::Model_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ModelSeq_L01 is a sequence of Model_L01 elements.
   beanClass = ModelSeq_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmodel_l01::ModelSeq_L01",beanClass,"ndmodel_l01::Model_L01" );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_sysparam_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_sysparam_j03.MethodAccessHelper();
       // nd_sysparam_j03 registers only SystemParameters_J03.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_sysparam_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // SystemParameters_J03 wraps the j03 parameter set from nd_parameter_j03 in a single attribute.
   beanClass = SystemParameters_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Parameters","nd_parameter_j03::ParamSet_J03","getParameters","_s11n_setParameters");
   
   descr = new CIPSoapInterfaceDescr("nd_sysparam_j03::SystemParameters_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_simprep_j03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_simprep_j03.MethodAccessHelper();
       // This package describes the j03 simplified representation: rules and a dictionary of
       // members.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_simprep_j03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // SimpRepAction_J03 has int Type and Rep plus a bool Status. The l01 action below drops Status.
   beanClass = SimpRepAction_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Rep","int","getRep","_s11n_setRep");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Status","bool","getStatus","_s11n_setStatus");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_j03::SimpRepAction_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // In j03, RefDesignator is an intseq. The l05 rule replaces this list of ints with an
   // IdPath_L05.
   beanClass = SimpRepRule_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("RefDesignator","intseq","getRefDesignator","_s11n_setRefDesignator");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Action","nd_simprep_j03::SimpRepAction_J03","getAction","_s11n_setAction");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_j03::SimpRepRule_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Member_J03 bundles a j03 model descriptor, model properties and a component. All three types
   // are registered in earlier blocks.
   beanClass = Member_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ModelDescriptor","ndmoddeps_j03::ModelDescriptor_J03","getModelDescriptor","_s11n_setModelDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ModelProps","nd_modelprop_j03::ModelProperties_J03","getModelProps","_s11n_setModelProps");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Component","ndmoddeps_j03::Component_J03","getComponent","_s11n_setComponent");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_j03::Member_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = SimpRepRuleArray_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_simprep_j03::SimpRepRuleArray",beanClass,"nd_simprep_j03::SimpRepRule_J03" );
   reg.addType(descr);
      
   // MemberDict stores Member_J03. It is the map that SimpRep_J03 exposes under the name
   // RefDesig_Comp_Map.
   beanClass = MemberDict_i.class; 
   
   
   descr = new CIPSoapDictionaryDescr("nd_simprep_j03::MemberDict",beanClass, "nd_simprep_j03::Member_J03","com.lorlevik.prowt.impl.nd.nd_simprep_j03.MemberDictEntry_i","key","value");
   reg.addType(descr);
      
   // SimpRep_J03 pairs the rule sequence with the member dictionary, the two types just
   // registered.
   beanClass = SimpRep_J03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Rules","nd_simprep_j03::SimpRepRuleArray","getRules","_s11n_setRules");
   attributeDescrs[1] = new CIPSoapAttributeDescr("RefDesig_Comp_Map","nd_simprep_j03::MemberDict","getRefDesig_Comp_Map","_s11n_setRefDesig_Comp_Map");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_j03::SimpRep_J03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the comp_info_k01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.comp_info_k01.MethodAccessHelper();
       // comp_info_k01 registers one flat record of component names and numbers.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.comp_info_k01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // CompInfo_K01's five attributes are two strings and three ints. No other descriptor in this
   // method names this type.
   beanClass = CompInfo_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ComponentName","string","getComponentName","_s11n_setComponentName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ParentName","string","getParentName","_s11n_setParentName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("CompNumInParent","int","getCompNumInParent","_s11n_setCompNumInParent");
   attributeDescrs[3] = new CIPSoapAttributeDescr("FeatNum","int","getFeatNum","_s11n_setFeatNum");
   attributeDescrs[4] = new CIPSoapAttributeDescr("InternalFeatId","int","getInternalFeatId","_s11n_setInternalFeatId");
   
   descr = new CIPSoapInterfaceDescr("comp_info_k01::CompInfo_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the compath_info_k01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.compath_info_k01.MethodAccessHelper();
       // compath_info_k01 builds a component path from path elements.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.compath_info_k01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // ExtractPathElem_K01 has one string and four int attributes. ExtractPath_K01 is an ordered
   // sequence of these elements.
   beanClass = ExtractPathElem_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ComponentName","string","getComponentName","_s11n_setComponentName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("InternalFeatId","int","getInternalFeatId","_s11n_setInternalFeatId");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Flag","int","getFlag","_s11n_setFlag");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Shift","int","getShift","_s11n_setShift");
   
   descr = new CIPSoapInterfaceDescr("compath_info_k01::ExtractPathElem_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ExtractPath_K01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("compath_info_k01::ExtractPath_K01",beanClass,"compath_info_k01::ExtractPathElem_K01" );
   reg.addType(descr);
      
   // CompPath_K01 combines two name strings with the ExtractPath_K01 sequence registered just
   // above.
   beanClass = CompPath_K01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ExtractAsmName","string","getExtractAsmName","_s11n_setExtractAsmName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ExtractCompName","string","getExtractCompName","_s11n_setExtractCompName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ExtractPath","compath_info_k01::ExtractPath_K01","getExtractPath","_s11n_setExtractPath");
   
   descr = new CIPSoapInterfaceDescr("compath_info_k01::CompPath_K01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_simprep_global_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_simprep_global_l01.MethodAccessHelper();
       // nd_simprep_global_l01 holds one type shared by the style and simplified-representation
       // rules that follow.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_simprep_global_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // SubstituteStruct_L01 has an int StateId, an int Type and a string StateName. StyleRule_L01,
   // SimpRepRule_L01 and SimpRepRule_L05 each embed it as Substitute.
   beanClass = SubstituteStruct_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("StateId","int","getStateId","_s11n_setStateId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("StateName","string","getStateName","_s11n_setStateName");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_global_l01::SubstituteStruct_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_style_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_style_l01.MethodAccessHelper();
       // The style package uses the same rule, collection and array layering as the
       // simplified-representation packages after it.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_style_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // StyleAction_L01 has the same two int attributes as SimpRepAction_L01 but is registered as its
   // own type.
   beanClass = StyleAction_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Rep","int","getRep","_s11n_setRep");
   
   descr = new CIPSoapInterfaceDescr("nd_style_l01::StyleAction_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // StyleRule_L01 has the same six attribute names and accessor strings as SimpRepRule_L01. Only
   // Action differs, pointing at StyleAction_L01.
   beanClass = StyleRule_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[6];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("RefDesignator","intseq","getRefDesignator","_s11n_setRefDesignator");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Action","nd_style_l01::StyleAction_L01","getAction","_s11n_setAction");
   attributeDescrs[2] = new CIPSoapAttributeDescr("SubstIdTab","intseq","getSubstIdTab","_s11n_setSubstIdTab");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Substitute","nd_simprep_global_l01::SubstituteStruct_L01","getSubstitute","_s11n_setSubstitute");
   attributeDescrs[4] = new CIPSoapAttributeDescr("SetBy","int","getSetBy","_s11n_setSetBy");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Attrs","int","getAttrs","_s11n_setAttrs");
   
   descr = new CIPSoapInterfaceDescr("nd_style_l01::StyleRule_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = StyleRuleArray_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_style_l01::StyleRuleArray_L01",beanClass,"nd_style_l01::StyleRule_L01" );
   reg.addType(descr);
      
   // Style_L01 has a rule sequence, a name, an int id and two int attribute fields. Its layout
   // matches SimpRep_L01 and RefOnlyState_L01, with names adjusted.
   beanClass = Style_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Rules","nd_style_l01::StyleRuleArray_L01","getRules","_s11n_setRules");
   attributeDescrs[1] = new CIPSoapAttributeDescr("StyleName","string","getStyleName","_s11n_setStyleName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("StyleId","int","getStyleId","_s11n_setStyleId");
   attributeDescrs[3] = new CIPSoapAttributeDescr("GenAttrs","int","getGenAttrs","_s11n_setGenAttrs");
   attributeDescrs[4] = new CIPSoapAttributeDescr("AppAttrs","int","getAppAttrs","_s11n_setAppAttrs");
   
   descr = new CIPSoapInterfaceDescr("nd_style_l01::Style_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = StyleSeq_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_style_l01::StyleSeq_L01",beanClass,"nd_style_l01::Style_L01" );
   reg.addType(descr);
      
   // StylesArray_L01 wraps the StyleSeq_L01 sequence in a single attribute named StylesArray.
   beanClass = StylesArray_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("StylesArray","nd_style_l01::StyleSeq_L01","getStylesArray","_s11n_setStylesArray");
   
   descr = new CIPSoapInterfaceDescr("nd_style_l01::StylesArray_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_simprep_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_simprep_l01.MethodAccessHelper();
       // The l01 simplified representation drops the member dictionary and adds substitution data
       // to each rule.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_simprep_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // SimpRepAction_L01 keeps Type and Rep from SimpRepAction_J03 and drops the bool Status.
   beanClass = SimpRepAction_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Rep","int","getRep","_s11n_setRep");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_l01::SimpRepAction_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // SimpRepRule_L01 has six attributes. RefDesignator and SubstIdTab are intseq lists, and
   // Substitute refers to the global l01 package.
   beanClass = SimpRepRule_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[6];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("RefDesignator","intseq","getRefDesignator","_s11n_setRefDesignator");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Action","nd_simprep_l01::SimpRepAction_L01","getAction","_s11n_setAction");
   attributeDescrs[2] = new CIPSoapAttributeDescr("SubstIdTab","intseq","getSubstIdTab","_s11n_setSubstIdTab");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Substitute","nd_simprep_global_l01::SubstituteStruct_L01","getSubstitute","_s11n_setSubstitute");
   attributeDescrs[4] = new CIPSoapAttributeDescr("SetBy","int","getSetBy","_s11n_setSetBy");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Attrs","int","getAttrs","_s11n_setAttrs");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_l01::SimpRepRule_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = SimpRepRuleArray_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_simprep_l01::SimpRepRuleArray_L01",beanClass,"nd_simprep_l01::SimpRepRule_L01" );
   reg.addType(descr);
      
   // SimpRep_L01 adds a name, an id and two int attribute fields around the l01 rule sequence.
   beanClass = SimpRep_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Rules","nd_simprep_l01::SimpRepRuleArray_L01","getRules","_s11n_setRules");
   attributeDescrs[1] = new CIPSoapAttributeDescr("SimpRepName","string","getSimpRepName","_s11n_setSimpRepName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("SimpRepId","int","getSimpRepId","_s11n_setSimpRepId");
   attributeDescrs[3] = new CIPSoapAttributeDescr("GenAttrs","int","getGenAttrs","_s11n_setGenAttrs");
   attributeDescrs[4] = new CIPSoapAttributeDescr("AppAttrs","int","getAppAttrs","_s11n_setAppAttrs");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_l01::SimpRep_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = SimpRepSeq_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_simprep_l01::SimpRepSeq_L01",beanClass,"nd_simprep_l01::SimpRep_L01" );
   reg.addType(descr);
      
   // SimpRepArray_L01 pairs the sequence of representations with an int MasterRepId.
   beanClass = SimpRepArray_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("SimpRepsArray","nd_simprep_l01::SimpRepSeq_L01","getSimpRepsArray","_s11n_setSimpRepsArray");
   attributeDescrs[1] = new CIPSoapAttributeDescr("MasterRepId","int","getMasterRepId","_s11n_setMasterRepId");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_l01::SimpRepArray_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndcreoid_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndcreoid_l05.MethodAccessHelper();
       // ndcreoid_l05 defines id types that replace plain ints and intseqs in the later l05
       // packages.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndcreoid_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // CreoId_L05 carries only Space. CreoIdInt_L05, CreoIdStr_L05 and CreoIdPMA_L05 repeat Space
   // and add an Id of type int, string and int. They are registered as four separate interface
   // types, and nothing here links them to one another.
   beanClass = CreoId_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Space","string","getSpace","_s11n_setSpace");
   
   descr = new CIPSoapInterfaceDescr("ndcreoid_l05::CreoId_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = CreoIdInt_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Space","string","getSpace","_s11n_setSpace");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   
   descr = new CIPSoapInterfaceDescr("ndcreoid_l05::CreoIdInt_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = CreoIdStr_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Space","string","getSpace","_s11n_setSpace");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Id","string","getId","_s11n_setId");
   
   descr = new CIPSoapInterfaceDescr("ndcreoid_l05::CreoIdStr_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = CreoIdPMA_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Space","string","getSpace","_s11n_setSpace");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   
   descr = new CIPSoapInterfaceDescr("ndcreoid_l05::CreoIdPMA_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // IdPath_L05 is a sequence of CreoId_L05. The l05 simplified-representation rules and
   // dependencies use it where earlier versions used intseq.
   beanClass = IdPath_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndcreoid_l05::IdPath_L05",beanClass,"ndcreoid_l05::CreoId_L05" );
   reg.addType(descr);
      
   // CreoIdSpaceMapEntry_L05 pairs a FromId and a ToId, both of the base CreoId_L05 type.
   beanClass = CreoIdSpaceMapEntry_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("FromId","ndcreoid_l05::CreoId_L05","getFromId","_s11n_setFromId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ToId","ndcreoid_l05::CreoId_L05","getToId","_s11n_setToId");
   
   descr = new CIPSoapInterfaceDescr("ndcreoid_l05::CreoIdSpaceMapEntry_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = CreoIdSpaceMapEntrySeq_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndcreoid_l05::CreoIdSpaceMapEntrySeq_L05",beanClass,"ndcreoid_l05::CreoIdSpaceMapEntry_L05" );
   reg.addType(descr);
      
   // CreoIdSpaceMap_L05 wraps the entry sequence just registered in a single attribute named
   // Entries.
   beanClass = CreoIdSpaceMap_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Entries","ndcreoid_l05::CreoIdSpaceMapEntrySeq_L05","getEntries","_s11n_setEntries");
   
   descr = new CIPSoapInterfaceDescr("ndcreoid_l05::CreoIdSpaceMap_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_simprep_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_simprep_l05.MethodAccessHelper();
       // This package changes only the rule type of the l01 simplified representation. The outer
       // layers are re-registered so that they refer to it.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_simprep_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // SimpRepRule_L05 keeps the six attribute names of SimpRepRule_L01. RefDesignator and
   // SubstIdTab become IdPath_L05 instead of intseq, while Action still refers to
   // nd_simprep_l01::SimpRepAction_L01.
   beanClass = SimpRepRule_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[6];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("RefDesignator","ndcreoid_l05::IdPath_L05","getRefDesignator","_s11n_setRefDesignator");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Action","nd_simprep_l01::SimpRepAction_L01","getAction","_s11n_setAction");
   attributeDescrs[2] = new CIPSoapAttributeDescr("SubstIdTab","ndcreoid_l05::IdPath_L05","getSubstIdTab","_s11n_setSubstIdTab");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Substitute","nd_simprep_global_l01::SubstituteStruct_L01","getSubstitute","_s11n_setSubstitute");
   attributeDescrs[4] = new CIPSoapAttributeDescr("SetBy","int","getSetBy","_s11n_setSetBy");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Attrs","int","getAttrs","_s11n_setAttrs");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_l05::SimpRepRule_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = SimpRepRuleArray_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_simprep_l05::SimpRepRuleArray_L05",beanClass,"nd_simprep_l05::SimpRepRule_L05" );
   reg.addType(descr);
      
   // SimpRep_L05 has the same five attributes as SimpRep_L01, except that Rules holds
   // SimpRepRule_L05 elements.
   beanClass = SimpRep_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Rules","nd_simprep_l05::SimpRepRuleArray_L05","getRules","_s11n_setRules");
   attributeDescrs[1] = new CIPSoapAttributeDescr("SimpRepName","string","getSimpRepName","_s11n_setSimpRepName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("SimpRepId","int","getSimpRepId","_s11n_setSimpRepId");
   attributeDescrs[3] = new CIPSoapAttributeDescr("GenAttrs","int","getGenAttrs","_s11n_setGenAttrs");
   attributeDescrs[4] = new CIPSoapAttributeDescr("AppAttrs","int","getAppAttrs","_s11n_setAppAttrs");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_l05::SimpRep_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = SimpRepSeq_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_simprep_l05::SimpRepSeq_L05",beanClass,"nd_simprep_l05::SimpRep_L05" );
   reg.addType(descr);
      
   // SimpRepArray_L05 mirrors SimpRepArray_L01, pairing the l05 sequence with an int MasterRepId.
   beanClass = SimpRepArray_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("SimpRepsArray","nd_simprep_l05::SimpRepSeq_L05","getSimpRepsArray","_s11n_setSimpRepsArray");
   attributeDescrs[1] = new CIPSoapAttributeDescr("MasterRepId","int","getMasterRepId","_s11n_setMasterRepId");
   
   descr = new CIPSoapInterfaceDescr("nd_simprep_l05::SimpRepArray_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_refonly_state_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.MethodAccessHelper();
       // The reference-only state types follow the rule, state, sequence and array layering of the
       // simplified-representation packages.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_refonly_state_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // RefOnlyStateRule_L01 has an intseq RefDesignator and an int Status, and carries no action or
   // substitute.
   beanClass = RefOnlyStateRule_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("RefDesignator","intseq","getRefDesignator","_s11n_setRefDesignator");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Status","int","getStatus","_s11n_setStatus");
   
   descr = new CIPSoapInterfaceDescr("nd_refonly_state_l01::RefOnlyStateRule_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = RefOnlyStateRuleArray_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_refonly_state_l01::RefOnlyStateRuleArray_L01",beanClass,"nd_refonly_state_l01::RefOnlyStateRule_L01" );
   reg.addType(descr);
      
   // RefOnlyState_L01 has the same five-attribute layout as SimpRep_L01, under RefOnlyState names.
   beanClass = RefOnlyState_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Rules","nd_refonly_state_l01::RefOnlyStateRuleArray_L01","getRules","_s11n_setRules");
   attributeDescrs[1] = new CIPSoapAttributeDescr("RefOnlyStateName","string","getRefOnlyStateName","_s11n_setRefOnlyStateName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("RefOnlyStateId","int","getRefOnlyStateId","_s11n_setRefOnlyStateId");
   attributeDescrs[3] = new CIPSoapAttributeDescr("GenAttrs","int","getGenAttrs","_s11n_setGenAttrs");
   attributeDescrs[4] = new CIPSoapAttributeDescr("AppAttrs","int","getAppAttrs","_s11n_setAppAttrs");
   
   descr = new CIPSoapInterfaceDescr("nd_refonly_state_l01::RefOnlyState_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = RefOnlyStateSeq_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_refonly_state_l01::RefOnlyStateSeq_L01",beanClass,"nd_refonly_state_l01::RefOnlyState_L01" );
   reg.addType(descr);
      
   // RefOnlyStateArray_L01 wraps the state sequence and, unlike SimpRepArray_L01, has no master
   // id.
   beanClass = RefOnlyStateArray_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("RefOnlyStatesArray","nd_refonly_state_l01::RefOnlyStateSeq_L01","getRefOnlyStatesArray","_s11n_setRefOnlyStatesArray");
   
   descr = new CIPSoapInterfaceDescr("nd_refonly_state_l01::RefOnlyStateArray_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmoddeps_l03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmoddeps_l03.MethodAccessHelper();
       // ndmoddeps_l03 extends the l01 dependency with k01 parameters.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmoddeps_l03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Dependency_L03 keeps Dependency_L01's eleven attributes and appends Parameters_K01 at index
   // 11, giving 12. Both the j03 Parameters and the k01 Parameters_K01 are present, each with its
   // own accessor pair.
   beanClass = Dependency_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[12];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ToModelDescriptor","ndmoddeps_j03::ModelDescriptor_J03","getToModelDescriptor","_s11n_setToModelDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ToModelNameAsStored","string","getToModelNameAsStored","_s11n_setToModelNameAsStored");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ToLibraryNameAsStored","string","getToLibraryNameAsStored","_s11n_setToLibraryNameAsStored");
   attributeDescrs[3] = new CIPSoapAttributeDescr("DepType","int","getDepType","_s11n_setDepType");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Reason","string","getReason","_s11n_setReason");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Flags","int","getFlags","_s11n_setFlags");
   attributeDescrs[6] = new CIPSoapAttributeDescr("CompCount","int","getCompCount","_s11n_setCompCount");
   attributeDescrs[7] = new CIPSoapAttributeDescr("Component","ndmoddeps_j03::Component_J03","getComponent","_s11n_setComponent");
   attributeDescrs[8] = new CIPSoapAttributeDescr("IndirectMember","intseq","getIndirectMember","_s11n_setIndirectMember");
   attributeDescrs[9] = new CIPSoapAttributeDescr("Parameters","nd_parameter_j03::ParamSet_J03","getParameters","_s11n_setParameters");
   attributeDescrs[10] = new CIPSoapAttributeDescr("CompInstruction","ndmoddeps_l01::CompInstruction_L01","getCompInstruction","_s11n_setCompInstruction");
   attributeDescrs[11] = new CIPSoapAttributeDescr("Parameters_K01","nd_parameter_k01::ParamSet_K01","getParameters_K01","_s11n_setParameters_K01");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l03::Dependency_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // DependencySet_L03 is the sequence that ModelDependencies_L03.Dependencies refers to.
   beanClass = DependencySet_L03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmoddeps_l03::DependencySet_L03",beanClass,"ndmoddeps_l03::Dependency_L03" );
   reg.addType(descr);
      
   beanClass = ModelDependencies_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_l03::DependencySet_L03","getDependencies","_s11n_setDependencies");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l03::ModelDependencies_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmodel_l03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmodel_l03.MethodAccessHelper();
       // ndmodel_l03 introduces k01-valued family-table instances and a version key.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmodel_l03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // InstanceSeq_L03 is registered before Instance_L03, its element type, two blocks down.
   beanClass = InstanceSeq_L03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmodel_l03::InstanceSeq_L03",beanClass,"ndmodel_l03::Instance_L03" );
   reg.addType(descr);
      
   // UobjId_L03 has three int attributes. Model_L03, its _P and _D variants, Model_L05 and
   // Model_L05_PX use it as VerKey.
   beanClass = UobjId_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("time","int","gettime","_s11n_settime");
   attributeDescrs[1] = new CIPSoapAttributeDescr("random_num","int","getrandom_num","_s11n_setrandom_num");
   attributeDescrs[2] = new CIPSoapAttributeDescr("hostid","int","gethostid","_s11n_sethostid");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l03::UobjId_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Instance_L03 extends Instance_J03's nine attributes. CellValues becomes ValueDict_K01, Items
   // still uses the j03 ItemSeq_J03, Children holds Instance_L03, and ModelIncr and SysParamsIncr
   // are appended at indices 9 and 10.
   beanClass = Instance_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[11];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("AsStoredName","string","getAsStoredName","_s11n_setAsStoredName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("IsLocked","bool","getIsLocked","_s11n_setIsLocked");
   attributeDescrs[3] = new CIPSoapAttributeDescr("IsExtLocked","bool","getIsExtLocked","_s11n_setIsExtLocked");
   attributeDescrs[4] = new CIPSoapAttributeDescr("VerifyStatus","int","getVerifyStatus","_s11n_setVerifyStatus");
   attributeDescrs[5] = new CIPSoapAttributeDescr("CellValues","nd_value_k01::ValueDict_K01","getCellValues","_s11n_setCellValues");
   attributeDescrs[6] = new CIPSoapAttributeDescr("CellComments","stringdict","getCellComments","_s11n_setCellComments");
   attributeDescrs[7] = new CIPSoapAttributeDescr("Items","nd_famtable_j03::ItemSeq_J03","getItems","_s11n_setItems");
   attributeDescrs[8] = new CIPSoapAttributeDescr("Children","ndmodel_l03::InstanceSeq_L03","getChildren","_s11n_setChildren");
   // ModelIncr names Model_L03, which is registered below. Model_L03.FamTable leads through
   // FamilyTable_L03 back to Instance_L03, so these three types form a cycle.
   attributeDescrs[9] = new CIPSoapAttributeDescr("ModelIncr","ndmodel_l03::Model_L03","getModelIncr","_s11n_setModelIncr");
   attributeDescrs[10] = new CIPSoapAttributeDescr("SysParamsIncr","nd_parameter_j03::ParamArray","getSysParamsIncr","_s11n_setSysParamsIncr");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l03::Instance_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // FamilyTable_L03 has a single TopParent, the root Instance_L03 of the tree.
   beanClass = FamilyTable_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("TopParent","ndmodel_l03::Instance_L03","getTopParent","_s11n_setTopParent");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l03::FamilyTable_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Model_L03 has nine attributes. Dependencies becomes l03, Parameters becomes ParamSet_K01 and
   // FamTable becomes FamilyTable_L03, while VerKey is new. DesignatedItems and BoundingBox keep
   // the k01 and l01 types.
   beanClass = Model_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[9];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndmoddeps_j03::ModelDescriptor_J03","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Verified","bool","getVerified","_s11n_setVerified");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Properties","nd_modelprop_j03::ModelProperties_J03","getProperties","_s11n_setProperties");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_l03::ModelDependencies_L03","getDependencies","_s11n_setDependencies");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamSet_K01","getParameters","_s11n_setParameters");
   attributeDescrs[5] = new CIPSoapAttributeDescr("FamTable","ndmodel_l03::FamilyTable_L03","getFamTable","_s11n_setFamTable");
   attributeDescrs[6] = new CIPSoapAttributeDescr("VerKey","ndmodel_l03::UobjId_L03","getVerKey","_s11n_setVerKey");
   attributeDescrs[7] = new CIPSoapAttributeDescr("DesignatedItems","nd_designate_k01::DesignateData_K01","getDesignatedItems","_s11n_setDesignatedItems");
   attributeDescrs[8] = new CIPSoapAttributeDescr("BoundingBox","ndmodel_l01::BoundingBoxMatrix","getBoundingBox","_s11n_setBoundingBox");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l03::Model_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ModelSeq_L03 is a sequence of Model_L03 elements.
   beanClass = ModelSeq_L03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmodel_l03::ModelSeq_L03",beanClass,"ndmodel_l03::Model_L03" );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmodel_l03_p package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmodel_l03_p.MethodAccessHelper();
       // ndmodel_l03_p registers one model type.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmodel_l03_p", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Model_L03_P's attribute list is a copy of Model_L03's: the same nine names, types and
   // accessor strings in the same order. Only the registered name and the bean class differ, so a
   // change to one list has to be made in both by hand.
   beanClass = Model_L03_P_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[9];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndmoddeps_j03::ModelDescriptor_J03","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Verified","bool","getVerified","_s11n_setVerified");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Properties","nd_modelprop_j03::ModelProperties_J03","getProperties","_s11n_setProperties");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_l03::ModelDependencies_L03","getDependencies","_s11n_setDependencies");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamSet_K01","getParameters","_s11n_setParameters");
   attributeDescrs[5] = new CIPSoapAttributeDescr("FamTable","ndmodel_l03::FamilyTable_L03","getFamTable","_s11n_setFamTable");
   attributeDescrs[6] = new CIPSoapAttributeDescr("VerKey","ndmodel_l03::UobjId_L03","getVerKey","_s11n_setVerKey");
   attributeDescrs[7] = new CIPSoapAttributeDescr("DesignatedItems","nd_designate_k01::DesignateData_K01","getDesignatedItems","_s11n_setDesignatedItems");
   attributeDescrs[8] = new CIPSoapAttributeDescr("BoundingBox","ndmodel_l01::BoundingBoxMatrix","getBoundingBox","_s11n_setBoundingBox");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l03_p::Model_L03_P",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmodel_l03_d package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmodel_l03_d.MethodAccessHelper();
       // ndmodel_l03_d likewise registers one model type.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmodel_l03_d", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Model_L03_D is a third copy of the Model_L03 attribute list, identical to Model_L03_P apart
   // from the registered name and bean class.
   beanClass = Model_L03_D_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[9];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndmoddeps_j03::ModelDescriptor_J03","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Verified","bool","getVerified","_s11n_setVerified");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Properties","nd_modelprop_j03::ModelProperties_J03","getProperties","_s11n_setProperties");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_l03::ModelDependencies_L03","getDependencies","_s11n_setDependencies");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamSet_K01","getParameters","_s11n_setParameters");
   attributeDescrs[5] = new CIPSoapAttributeDescr("FamTable","ndmodel_l03::FamilyTable_L03","getFamTable","_s11n_setFamTable");
   attributeDescrs[6] = new CIPSoapAttributeDescr("VerKey","ndmodel_l03::UobjId_L03","getVerKey","_s11n_setVerKey");
   attributeDescrs[7] = new CIPSoapAttributeDescr("DesignatedItems","nd_designate_k01::DesignateData_K01","getDesignatedItems","_s11n_setDesignatedItems");
   attributeDescrs[8] = new CIPSoapAttributeDescr("BoundingBox","ndmodel_l01::BoundingBoxMatrix","getBoundingBox","_s11n_setBoundingBox");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l03_d::Model_L03_D",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_value_l03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_value_l03.MethodAccessHelper();
       // nd_value_l03 extends the value union with icon, link and user arms and adds a label
       // union.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_value_l03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // ValueDict_L03 stores nd_value_l03::Value_L03, registered further down. It is distinct from
   // configassembly_l05::ValuesDict_L03, which is registered later under a similar name.
   beanClass = ValueDict_L03_i.class; 
   
   
   descr = new CIPSoapDictionaryDescr("nd_value_l03::ValueDict_L03",beanClass, "nd_value_l03::Value_L03","com.lorlevik.prowt.impl.nd.nd_value_l03.ValueDict_L03Entry_i","key","value");
   reg.addType(descr);
      
   // ParamLabel_L03 is a union of two string arms, Label and Icon.
   beanClass = ParamLabel_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Label","string","getLabel","_s11n_setLabel");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Icon","string","getIcon","_s11n_setIcon");
   // Label takes discriminator 1 and Icon takes 2. Both arms are strings, so the discriminator
   // alone decides which name the text is held under.
   unionDiscrs = new Object[2];
   unionDiscrs[0] = new Integer(1);
   unionDiscrs[1] = new Integer(2);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("nd_value_l03::ParamLabel_L03",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // Icon_L03 is an interface with Name and Description. It is a separate type from the plain
   // string Icon arm of ParamLabel_L03.
   beanClass = Icon_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Description","string","getDescription","_s11n_setDescription");
   
   descr = new CIPSoapInterfaceDescr("nd_value_l03::Icon_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Link_L03's Tag is the ParamLabel_L03 union, and URL is a plain string.
   beanClass = Link_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Tag","nd_value_l03::ParamLabel_L03","getTag","_s11n_setTag");
   attributeDescrs[1] = new CIPSoapAttributeDescr("URL","string","getURL","_s11n_setURL");
   
   descr = new CIPSoapInterfaceDescr("nd_value_l03::Link_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // User_L03 has two string attributes, FullName and Email. SimpleValue_L03's User arm is the
   // only attribute in this method that refers to it.
   beanClass = User_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("FullName","string","getFullName","_s11n_setFullName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Email","string","getEmail","_s11n_setEmail");
   
   descr = new CIPSoapInterfaceDescr("nd_value_l03::User_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // SimpleValue_L03 has eight arms. The first five match SimpleValue_J03 in name and type, and
   // Icon, Link and User are appended as interface-typed arms.
   beanClass = SimpleValue_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[8];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Bool","bool","getBool","_s11n_setBool");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Integer","int","getInteger","_s11n_setInteger");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Real","real","getReal","_s11n_setReal");
   attributeDescrs[3] = new CIPSoapAttributeDescr("String","string","getString","_s11n_setString");
   attributeDescrs[4] = new CIPSoapAttributeDescr("TimeString","string","getTimeString","_s11n_setTimeString");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Icon","nd_value_l03::Icon_L03","getIcon","_s11n_setIcon");
   attributeDescrs[6] = new CIPSoapAttributeDescr("Link","nd_value_l03::Link_L03","getLink","_s11n_setLink");
   attributeDescrs[7] = new CIPSoapAttributeDescr("User","nd_value_l03::User_L03","getUser","_s11n_setUser");
   // The first five discriminators, 1 to 5, are the same as in SimpleValue_J03, and 6, 7 and 8
   // follow. For example, discriminator 7 sits at index 6 next to the Link arm.
   unionDiscrs = new Object[8];
   unionDiscrs[0] = new Integer(1);
   unionDiscrs[1] = new Integer(2);
   unionDiscrs[2] = new Integer(3);
   unionDiscrs[3] = new Integer(4);
   unionDiscrs[4] = new Integer(5);
   unionDiscrs[5] = new Integer(6);
   unionDiscrs[6] = new Integer(7);
   unionDiscrs[7] = new Integer(8);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("nd_value_l03::SimpleValue_L03",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // Value_L03 has the same shape as Value_K01, with Value switched to SimpleValue_L03. The unit
   // stays nd_unit_k01::UnitDef_K01.
   beanClass = Value_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Value","nd_value_l03::SimpleValue_L03","getValue","_s11n_setValue");
   attributeDescrs[1] = new CIPSoapAttributeDescr("DoubleEpsilon","real","getDoubleEpsilon","_s11n_setDoubleEpsilon");
   attributeDescrs[2] = new CIPSoapAttributeDescr("unit","nd_unit_k01::UnitDef_K01","getunit","_s11n_setunit");
   
   descr = new CIPSoapInterfaceDescr("nd_value_l03::Value_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = SimpleValueDict_L03_i.class; 
   
   
   // Like SimpleValueDict_J03, this dictionary stores the bare union and passes an empty string as
   // the fourth argument.
   descr = new CIPSoapDictionaryDescr("nd_value_l03::SimpleValueDict_L03",beanClass, "nd_value_l03::SimpleValue_L03","","key","value");
   reg.addType(descr);
      
    
  
       
            /* Register the nd_value_restr_l03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_value_restr_l03.MethodAccessHelper();
       // The l03 restrictions add a structured relation arm, built from mutually referring
       // operation types.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_value_restr_l03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // RangeRestriction_L03 has the same four attributes as RangeRestriction_K01, with Min and Max
   // now of type Value_L03.
   beanClass = RangeRestriction_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Min","nd_value_l03::Value_L03","getMin","_s11n_setMin");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Max","nd_value_l03::Value_L03","getMax","_s11n_setMax");
   attributeDescrs[2] = new CIPSoapAttributeDescr("InclMin","bool","getInclMin","_s11n_setInclMin");
   attributeDescrs[3] = new CIPSoapAttributeDescr("InclMax","bool","getInclMax","_s11n_setInclMax");
   
   descr = new CIPSoapInterfaceDescr("nd_value_restr_l03::RangeRestriction_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = EnumRestriction_L03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_value_restr_l03::EnumRestriction_L03",beanClass,"nd_value_l03::Value_L03" );
   reg.addType(descr);
      
   beanClass = NameList_L03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_value_restr_l03::NameList_L03",beanClass,"string" );
   reg.addType(descr);
      
   // Operand names RelOperand_L03, which is the last interface registered in this block.
   beanClass = SR_UnOperation_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Operation","int","getOperation","_s11n_setOperation");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Operand","nd_value_restr_l03::RelOperand_L03","getOperand","_s11n_setOperand");
   
   descr = new CIPSoapInterfaceDescr("nd_value_restr_l03::SR_UnOperation_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // SR_BinOperation_L03 has an int Operation and two RelOperand_L03 operands.
   beanClass = SR_BinOperation_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Operation","int","getOperation","_s11n_setOperation");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Operand1","nd_value_restr_l03::RelOperand_L03","getOperand1","_s11n_setOperand1");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Operand2","nd_value_restr_l03::RelOperand_L03","getOperand2","_s11n_setOperand2");
   
   descr = new CIPSoapInterfaceDescr("nd_value_restr_l03::SR_BinOperation_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // SR_Switch_L03 has three RelOperand_L03 attributes: the Discriminator and two variants.
   beanClass = SR_Switch_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Discriminator","nd_value_restr_l03::RelOperand_L03","getDiscriminator","_s11n_setDiscriminator");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Variant1","nd_value_restr_l03::RelOperand_L03","getVariant1","_s11n_setVariant1");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Variant2","nd_value_restr_l03::RelOperand_L03","getVariant2","_s11n_setVariant2");
   
   descr = new CIPSoapInterfaceDescr("nd_value_restr_l03::SR_Switch_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // StructRelation_L03 is a union whose arms include the three SR_ operation types above. Each of
   // those reaches StructRelation_L03 again through RelOperand_L03, so an expression can nest to
   // any depth.
   beanClass = StructRelation_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Literal","nd_value_l03::Value_L03","getLiteral","_s11n_setLiteral");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Reference","string","getReference","_s11n_setReference");
   attributeDescrs[2] = new CIPSoapAttributeDescr("UnOper","nd_value_restr_l03::SR_UnOperation_L03","getUnOper","_s11n_setUnOper");
   attributeDescrs[3] = new CIPSoapAttributeDescr("BinOper","nd_value_restr_l03::SR_BinOperation_L03","getBinOper","_s11n_setBinOper");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Switch","nd_value_restr_l03::SR_Switch_L03","getSwitch","_s11n_setSwitch");
   // The arms are Literal 1, Reference 2, UnOper 3, BinOper 4 and Switch 5. For example, a value
   // tagged 4 selects the arm at index 3, BinOper.
   unionDiscrs = new Object[5];
   unionDiscrs[0] = new Integer(1);
   unionDiscrs[1] = new Integer(2);
   unionDiscrs[2] = new Integer(3);
   unionDiscrs[3] = new Integer(4);
   unionDiscrs[4] = new Integer(5);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("nd_value_restr_l03::StructRelation_L03",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // RelOperand_L03 is a one-attribute wrapper around StructRelation_L03. It is the link that
   // closes the StructRelation_L03 and SR_ operation loop.
   beanClass = RelOperand_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Relation","nd_value_restr_l03::StructRelation_L03","getRelation","_s11n_setRelation");
   
   descr = new CIPSoapInterfaceDescr("nd_value_restr_l03::RelOperand_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ValueRestriction_L03 keeps ValueRestriction_K01's three arms and their discriminators 1 to 3,
   // and appends Relation at 4.
   beanClass = ValueRestriction_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Range","nd_value_restr_l03::RangeRestriction_L03","getRange","_s11n_setRange");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Enum","nd_value_restr_l03::EnumRestriction_L03","getEnum","_s11n_setEnum");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Table","nd_value_restr_l03::NameList_L03","getTable","_s11n_setTable");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Relation","nd_value_restr_l03::StructRelation_L03","getRelation","_s11n_setRelation");
   unionDiscrs = new Object[4];
   unionDiscrs[0] = new Integer(1);
   unionDiscrs[1] = new Integer(2);
   unionDiscrs[2] = new Integer(3);
   unionDiscrs[3] = new Integer(4);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("nd_value_restr_l03::ValueRestriction_L03",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
    
  
       
            /* Register the nd_parameter_l03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_parameter_l03.MethodAccessHelper();
       // The l03 parameter types are built on l03 values and restrictions and add global and
       // transferred parameter sets.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_parameter_l03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // ParameterDef_L03 has twelve attributes. Label is inserted at index 2, so ValueType and the
   // later attributes sit one index further along than in ParameterDef_K01. _Class takes the slot
   // of IsSystemParameter, and its accessor strings keep the leading underscore.
   beanClass = ParameterDef_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[12];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ProEName","string","getProEName","_s11n_setProEName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("DBName","string","getDBName","_s11n_setDBName");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Label","nd_value_l03::ParamLabel_L03","getLabel","_s11n_setLabel");
   attributeDescrs[3] = new CIPSoapAttributeDescr("ValueType","int","getValueType","_s11n_setValueType");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Default","nd_value_l03::Value_L03","getDefault","_s11n_setDefault");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Restriction","nd_value_restr_l03::ValueRestriction_L03","getRestriction","_s11n_setRestriction");
   attributeDescrs[6] = new CIPSoapAttributeDescr("AccessTbl","nd_parameter_j03::ParameAccessTbl","getAccessTbl","_s11n_setAccessTbl");
   attributeDescrs[7] = new CIPSoapAttributeDescr("DefinitOwner","nd_application_j03::Application_J03","getDefinitOwner","_s11n_setDefinitOwner");
   attributeDescrs[8] = new CIPSoapAttributeDescr("_Class","int","get_Class","_s11n_set_Class");
   attributeDescrs[9] = new CIPSoapAttributeDescr("IsChanged","bool","getIsChanged","_s11n_setIsChanged");
   attributeDescrs[10] = new CIPSoapAttributeDescr("QuantType","nd_unit_k01::QuantType_K01","getQuantType","_s11n_setQuantType");
   attributeDescrs[11] = new CIPSoapAttributeDescr("Description","string","getDescription","_s11n_setDescription");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_l03::ParameterDef_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ParamDefArr_L03 is the sequence that GlobalParamDefSet_L03.ParamDefs refers to.
   beanClass = ParamDefArr_L03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_l03::ParamDefArr_L03",beanClass,"nd_parameter_l03::ParameterDef_L03" );
   reg.addType(descr);
      
   // Parameter_L03 pairs a Value_L03 with a ParameterDef_L03, following the shape of Parameter_J03
   // and Parameter_K01.
   beanClass = Parameter_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Value","nd_value_l03::Value_L03","getValue","_s11n_setValue");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Definition","nd_parameter_l03::ParameterDef_L03","getDefinition","_s11n_setDefinition");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_l03::Parameter_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ParamArray_L03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_parameter_l03::ParamArray_L03",beanClass,"nd_parameter_l03::Parameter_L03" );
   reg.addType(descr);
      
   // ParamSet_L03 wraps ParamArray_L03. The l03 and l05 models registered here still use
   // ParamSet_K01 for their Parameters attribute.
   beanClass = ParamSet_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Parameters","nd_parameter_l03::ParamArray_L03","getParameters","_s11n_setParameters");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_l03::ParamSet_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = GlobalParamDefSet_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ParamDefs","nd_parameter_l03::ParamDefArr_L03","getParamDefs","_s11n_setParamDefs");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_l03::GlobalParamDefSet_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // TransParamSet_L03 holds its values in ValueDict_L03, keyed values with no definitions
   // attached.
   beanClass = TransParamSet_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ParamVals","nd_value_l03::ValueDict_L03","getParamVals","_s11n_setParamVals");
   
   descr = new CIPSoapInterfaceDescr("nd_parameter_l03::TransParamSet_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_unitsystemdef_l03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_unitsystemdef_l03.MethodAccessHelper();
       // nd_unitsystemdef_l03 describes a unit system, either by an int code or by a custom set of
       // units.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_unitsystemdef_l03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // UnitSystemDefCustom_L03 has one UnitDef_K01 for each quantity attribute of QuantType_K01,
   // seven in all: Length, Time, Mass, Temperature, Current, Luminosity and Angle.
   beanClass = UnitSystemDefCustom_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[7];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Unit_Length","nd_unit_k01::UnitDef_K01","getUnit_Length","_s11n_setUnit_Length");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Unit_Time","nd_unit_k01::UnitDef_K01","getUnit_Time","_s11n_setUnit_Time");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Unit_Mass","nd_unit_k01::UnitDef_K01","getUnit_Mass","_s11n_setUnit_Mass");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Unit_Temperature","nd_unit_k01::UnitDef_K01","getUnit_Temperature","_s11n_setUnit_Temperature");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Unit_Current","nd_unit_k01::UnitDef_K01","getUnit_Current","_s11n_setUnit_Current");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Unit_Luminosity","nd_unit_k01::UnitDef_K01","getUnit_Luminosity","_s11n_setUnit_Luminosity");
   attributeDescrs[6] = new CIPSoapAttributeDescr("Unit_Angle","nd_unit_k01::UnitDef_K01","getUnit_Angle","_s11n_setUnit_Angle");
   
   descr = new CIPSoapInterfaceDescr("nd_unitsystemdef_l03::UnitSystemDefCustom_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // UnitSystemDef_L03 is a union of an int Code and the custom definition above.
   beanClass = UnitSystemDef_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Code","int","getCode","_s11n_setCode");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Definition","nd_unitsystemdef_l03::UnitSystemDefCustom_L03","getDefinition","_s11n_setDefinition");
   // Code is 1 and Definition is 2. Which of the two is set is carried only by the discriminator.
   unionDiscrs = new Object[2];
   unionDiscrs[0] = new Integer(1);
   unionDiscrs[1] = new Integer(2);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("nd_unitsystemdef_l03::UnitSystemDef_L03",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
    
  
       
            /* Register the nd_designate_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_designate_l05.MethodAccessHelper();
       // The l05 designate types split each item into a descriptor and a k01 symbol set.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_designate_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // DsgntItemArray_L05 is registered before DsgntItem_L05, its element type.
   beanClass = DsgntItemArray_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_designate_l05::DsgntItemArray_L05",beanClass,"nd_designate_l05::DsgntItem_L05" );
   reg.addType(descr);
      
   beanClass = DesignateData_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("DesignatedItems","nd_designate_l05::DsgntItemArray_L05","getDesignatedItems","_s11n_setDesignatedItems");
   
   descr = new CIPSoapInterfaceDescr("nd_designate_l05::DesignateData_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // DsgntItem_L05 moves the flat DsgntItem_K01 fields into DsgntItemDescriptor_ProE_L05 and keeps
   // Symbols, now as ParamSet_K01.
   beanClass = DsgntItem_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","nd_designate_l05::DsgntItemDescriptor_ProE_L05","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Symbols","nd_parameter_k01::ParamSet_K01","getSymbols","_s11n_setSymbols");
   
   descr = new CIPSoapInterfaceDescr("nd_designate_l05::DsgntItem_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // DsgntItemDescriptor_ProE_L05 has ten attributes. Compared with DsgntItem_K01 it renames Name
   // and intName to DsgnName and ProeName, adds KeyPropsFlag and drops FeatureInStockAttr.
   beanClass = DsgntItemDescriptor_ProE_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[10];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("SubType","int","getSubType","_s11n_setSubType");
   attributeDescrs[3] = new CIPSoapAttributeDescr("DsgnName","string","getDsgnName","_s11n_setDsgnName");
   attributeDescrs[4] = new CIPSoapAttributeDescr("ProeName","string","getProeName","_s11n_setProeName");
   attributeDescrs[5] = new CIPSoapAttributeDescr("ModelLikeAttr","int","getModelLikeAttr","_s11n_setModelLikeAttr");
   attributeDescrs[6] = new CIPSoapAttributeDescr("KeyPropsFlag","bool","getKeyPropsFlag","_s11n_setKeyPropsFlag");
   attributeDescrs[7] = new CIPSoapAttributeDescr("OwnerId","int","getOwnerId","_s11n_setOwnerId");
   attributeDescrs[8] = new CIPSoapAttributeDescr("OwnerType","int","getOwnerType","_s11n_setOwnerType");
   attributeDescrs[9] = new CIPSoapAttributeDescr("FeatureStatus","int","getFeatureStatus","_s11n_setFeatureStatus");
   
   descr = new CIPSoapInterfaceDescr("nd_designate_l05::DsgntItemDescriptor_ProE_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmoddeps_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmoddeps_l05.MethodAccessHelper();
       // ndmoddeps_l05 adds a placement-update instruction and switches components and member
       // paths to the l05 id types.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmoddeps_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // CompInstrPlaceUpdMatching_L05 has the same two strings as CompInstrAddMatching_L01 but is
   // registered as a distinct type.
   beanClass = CompInstrPlaceUpdMatching_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("SourceInterface","string","getSourceInterface","_s11n_setSourceInterface");
   attributeDescrs[1] = new CIPSoapAttributeDescr("TargetInterface","string","getTargetInterface","_s11n_setTargetInterface");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l05::CompInstrPlaceUpdMatching_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = CompInstrPlaceUpdPackaged_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[0];
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l05::CompInstrPlaceUpdPackaged_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // CompInstrPlaceUpd_L05 is a union of two arms, Packaged and Matching.
   beanClass = CompInstrPlaceUpd_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Packaged","ndmoddeps_l05::CompInstrPlaceUpdPackaged_L05","getPackaged","_s11n_setPackaged");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Matching","ndmoddeps_l05::CompInstrPlaceUpdMatching_L05","getMatching","_s11n_setMatching");
   // Packaged is 1 and Matching is 2, the same values those arm names carry in CompInstrAdd_L01.
   // This union has no arm at 0.
   unionDiscrs = new Object[2];
   unionDiscrs[0] = new Integer(1);
   unionDiscrs[1] = new Integer(2);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("ndmoddeps_l05::CompInstrPlaceUpd_L05",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // CompInstruction_L05 reuses the five l01 instruction types as its arms, so the l05 package
   // depends on ndmoddeps_l01 being registered.
   beanClass = CompInstruction_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[6];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Add","ndmoddeps_l01::CompInstrAdd_L01","getAdd","_s11n_setAdd");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Replace","ndmoddeps_l01::CompInstrReplace_L01","getReplace","_s11n_setReplace");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Remove","ndmoddeps_l01::CompInstrRemove_L01","getRemove","_s11n_setRemove");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Suppress","ndmoddeps_l01::CompInstrSuppress_L01","getSuppress","_s11n_setSuppress");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Resume","ndmoddeps_l01::CompInstrResume_L01","getResume","_s11n_setResume");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Update","ndmoddeps_l05::CompInstrPlaceUpd_L05","getUpdate","_s11n_setUpdate");
   // Discriminators 0 to 4 repeat CompInstruction_L01's values for the same arms, and Update is
   // appended at 5, so a value tagged 5 selects CompInstrPlaceUpd_L05.
   unionDiscrs = new Object[6];
   unionDiscrs[0] = new Integer(0);
   unionDiscrs[1] = new Integer(1);
   unionDiscrs[2] = new Integer(2);
   unionDiscrs[3] = new Integer(3);
   unionDiscrs[4] = new Integer(4);
   unionDiscrs[5] = new Integer(5);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("ndmoddeps_l05::CompInstruction_L05",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // Component_L05 has the same eight attributes as Component_J03, except that Id is a CreoId_L05
   // instead of an int.
   beanClass = Component_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[8];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","ndcreoid_l05::CreoId_L05","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Number","int","getNumber","_s11n_setNumber");
   attributeDescrs[2] = new CIPSoapAttributeDescr("RevNum","int","getRevNum","_s11n_setRevNum");
   attributeDescrs[3] = new CIPSoapAttributeDescr("ReferenceControl","nd_modelprop_j03::ReferenceControl_J03","getReferenceControl","_s11n_setReferenceControl");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Matrix","ndmoddeps_j03::CompMatrix","getMatrix","_s11n_setMatrix");
   attributeDescrs[6] = new CIPSoapAttributeDescr("Changed","bool","getChanged","_s11n_setChanged");
   attributeDescrs[7] = new CIPSoapAttributeDescr("LayerIdx","int","getLayerIdx","_s11n_setLayerIdx");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l05::Component_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Dependency_L05 has eleven attributes in an order different from Dependency_L03's.
   // Parameters_K01 is at 7 and Component, now Component_L05, is at 8. The j03 Parameters
   // attribute is gone, and IndirectMember becomes an IdPath_L05.
   beanClass = Dependency_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[11];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ToModelDescriptor","ndmoddeps_j03::ModelDescriptor_J03","getToModelDescriptor","_s11n_setToModelDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ToModelNameAsStored","string","getToModelNameAsStored","_s11n_setToModelNameAsStored");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ToLibraryNameAsStored","string","getToLibraryNameAsStored","_s11n_setToLibraryNameAsStored");
   attributeDescrs[3] = new CIPSoapAttributeDescr("DepType","int","getDepType","_s11n_setDepType");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Reason","string","getReason","_s11n_setReason");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Flags","int","getFlags","_s11n_setFlags");
   attributeDescrs[6] = new CIPSoapAttributeDescr("CompCount","int","getCompCount","_s11n_setCompCount");
   attributeDescrs[7] = new CIPSoapAttributeDescr("Parameters_K01","nd_parameter_k01::ParamSet_K01","getParameters_K01","_s11n_setParameters_K01");
   attributeDescrs[8] = new CIPSoapAttributeDescr("Component","ndmoddeps_l05::Component_L05","getComponent","_s11n_setComponent");
   attributeDescrs[9] = new CIPSoapAttributeDescr("IndirectMember","ndcreoid_l05::IdPath_L05","getIndirectMember","_s11n_setIndirectMember");
   attributeDescrs[10] = new CIPSoapAttributeDescr("CompInstruction","ndmoddeps_l05::CompInstruction_L05","getCompInstruction","_s11n_setCompInstruction");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l05::Dependency_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // DependencySet_L05 is the l05 sequence of Dependency_L05 elements.
   beanClass = DependencySet_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmoddeps_l05::DependencySet_L05",beanClass,"ndmoddeps_l05::Dependency_L05" );
   reg.addType(descr);
      
   beanClass = ModelDependencies_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_l05::DependencySet_L05","getDependencies","_s11n_setDependencies");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l05::ModelDependencies_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmodel_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmodel_l05.MethodAccessHelper();
       // ndmodel_l05 switches the l03 model to l05 dependencies and designated items.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmodel_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Model_L05 keeps Model_L03's nine attribute names in order. Dependencies and DesignatedItems
   // become l05 types, FamTable and VerKey stay l03, and BoundingBox stays l01.
   beanClass = Model_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[9];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndmoddeps_j03::ModelDescriptor_J03","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Verified","bool","getVerified","_s11n_setVerified");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Properties","nd_modelprop_j03::ModelProperties_J03","getProperties","_s11n_setProperties");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Dependencies","ndmoddeps_l05::ModelDependencies_L05","getDependencies","_s11n_setDependencies");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamSet_K01","getParameters","_s11n_setParameters");
   attributeDescrs[5] = new CIPSoapAttributeDescr("FamTable","ndmodel_l03::FamilyTable_L03","getFamTable","_s11n_setFamTable");
   attributeDescrs[6] = new CIPSoapAttributeDescr("VerKey","ndmodel_l03::UobjId_L03","getVerKey","_s11n_setVerKey");
   attributeDescrs[7] = new CIPSoapAttributeDescr("DesignatedItems","nd_designate_l05::DesignateData_L05","getDesignatedItems","_s11n_setDesignatedItems");
   attributeDescrs[8] = new CIPSoapAttributeDescr("BoundingBox","ndmodel_l01::BoundingBoxMatrix","getBoundingBox","_s11n_setBoundingBox");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l05::Model_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ModelSeq_L05 is a sequence of Model_L05 elements.
   beanClass = ModelSeq_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmodel_l05::ModelSeq_L05",beanClass,"ndmodel_l05::Model_L05" );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmoddeps_l05_p package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p.MethodAccessHelper();
       // ndmoddeps_l05_p extends the l05 dependency with three extra fields.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Dependency_L05_P repeats Dependency_L05's eleven attributes in the same order and appends
   // dep_db_id and ref_id as ints and broken as a bool, giving 14.
   beanClass = Dependency_L05_P_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[14];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ToModelDescriptor","ndmoddeps_j03::ModelDescriptor_J03","getToModelDescriptor","_s11n_setToModelDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ToModelNameAsStored","string","getToModelNameAsStored","_s11n_setToModelNameAsStored");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ToLibraryNameAsStored","string","getToLibraryNameAsStored","_s11n_setToLibraryNameAsStored");
   attributeDescrs[3] = new CIPSoapAttributeDescr("DepType","int","getDepType","_s11n_setDepType");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Reason","string","getReason","_s11n_setReason");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Flags","int","getFlags","_s11n_setFlags");
   attributeDescrs[6] = new CIPSoapAttributeDescr("CompCount","int","getCompCount","_s11n_setCompCount");
   attributeDescrs[7] = new CIPSoapAttributeDescr("Parameters_K01","nd_parameter_k01::ParamSet_K01","getParameters_K01","_s11n_setParameters_K01");
   attributeDescrs[8] = new CIPSoapAttributeDescr("Component","ndmoddeps_l05::Component_L05","getComponent","_s11n_setComponent");
   attributeDescrs[9] = new CIPSoapAttributeDescr("IndirectMember","ndcreoid_l05::IdPath_L05","getIndirectMember","_s11n_setIndirectMember");
   attributeDescrs[10] = new CIPSoapAttributeDescr("CompInstruction","ndmoddeps_l05::CompInstruction_L05","getCompInstruction","_s11n_setCompInstruction");
   attributeDescrs[11] = new CIPSoapAttributeDescr("dep_db_id","int","getdep_db_id","_s11n_setdep_db_id");
   attributeDescrs[12] = new CIPSoapAttributeDescr("ref_id","int","getref_id","_s11n_setref_id");
   attributeDescrs[13] = new CIPSoapAttributeDescr("broken","bool","getbroken","_s11n_setbroken");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l05_p::Dependency_L05_P",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = DependencySet_L05_P_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmoddeps_l05_p::DependencySet_L05_P",beanClass,"ndmoddeps_l05_p::Dependency_L05_P" );
   reg.addType(descr);
      
   // The attribute is named Dependencies_P, not Dependencies, and its accessor strings carry the
   // same _P suffix.
   beanClass = ModelDependencies_L05_P_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Dependencies_P","ndmoddeps_l05_p::DependencySet_L05_P","getDependencies_P","_s11n_setDependencies_P");
   
   descr = new CIPSoapInterfaceDescr("ndmoddeps_l05_p::ModelDependencies_L05_P",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndmodel_l05_px package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndmodel_l05_px.MethodAccessHelper();
       // ndmodel_l05_px registers a model built on the _P dependencies.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndmodel_l05_px", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Model_L05_PX matches Model_L05 attribute by attribute, except that index 3 is Dependencies_P
   // of type ModelDependencies_L05_P.
   beanClass = Model_L05_PX_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[9];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndmoddeps_j03::ModelDescriptor_J03","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Verified","bool","getVerified","_s11n_setVerified");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Properties","nd_modelprop_j03::ModelProperties_J03","getProperties","_s11n_setProperties");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Dependencies_P","ndmoddeps_l05_p::ModelDependencies_L05_P","getDependencies_P","_s11n_setDependencies_P");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamSet_K01","getParameters","_s11n_setParameters");
   attributeDescrs[5] = new CIPSoapAttributeDescr("FamTable","ndmodel_l03::FamilyTable_L03","getFamTable","_s11n_setFamTable");
   attributeDescrs[6] = new CIPSoapAttributeDescr("VerKey","ndmodel_l03::UobjId_L03","getVerKey","_s11n_setVerKey");
   attributeDescrs[7] = new CIPSoapAttributeDescr("DesignatedItems","nd_designate_l05::DesignateData_L05","getDesignatedItems","_s11n_setDesignatedItems");
   attributeDescrs[8] = new CIPSoapAttributeDescr("BoundingBox","ndmodel_l01::BoundingBoxMatrix","getBoundingBox","_s11n_setBoundingBox");
   
   descr = new CIPSoapInterfaceDescr("ndmodel_l05_px::Model_L05_PX",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ModelSeq_L05_PX is a sequence of Model_L05_PX elements.
   beanClass = ModelSeq_L05_PX_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndmodel_l05_px::ModelSeq_L05_PX",beanClass,"ndmodel_l05_px::Model_L05_PX" );
   reg.addType(descr);
      
    
  
       
            /* Register the pdmtrail_l03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.pdmtrail_l03.MethodAccessHelper();
       // The pdmtrail_l03 types record a list of entries with owner and last-save indices.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.pdmtrail_l03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // PDMTRecord_L03 has four attributes. ApplicationId is the Application_J03 interface type, not
   // an int, and Time is an int.
   beanClass = PDMTRecord_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ApplicationId","nd_application_j03::Application_J03","getApplicationId","_s11n_setApplicationId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ApplicationInstanceId","int","getApplicationInstanceId","_s11n_setApplicationInstanceId");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Time","int","getTime","_s11n_setTime");
   attributeDescrs[3] = new CIPSoapAttributeDescr("RevString","string","getRevString","_s11n_setRevString");
   
   descr = new CIPSoapInterfaceDescr("pdmtrail_l03::PDMTRecord_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Both the Java class and the registered name use a lowercase _l03 here. PDMTrail_L03.Records
   // refers to that lowercase spelling, so the case must stay as it is.
   beanClass = PDMTRecordList_l03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("pdmtrail_l03::PDMTRecordList_l03",beanClass,"pdmtrail_l03::PDMTRecord_L03" );
   reg.addType(descr);
      
   // PDMTrail_L03 holds the record list plus two int indices, OwnerIdx and LastSaveIdx.
   beanClass = PDMTrail_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Records","pdmtrail_l03::PDMTRecordList_l03","getRecords","_s11n_setRecords");
   attributeDescrs[1] = new CIPSoapAttributeDescr("OwnerIdx","int","getOwnerIdx","_s11n_setOwnerIdx");
   attributeDescrs[2] = new CIPSoapAttributeDescr("LastSaveIdx","int","getLastSaveIdx","_s11n_setLastSaveIdx");
   
   descr = new CIPSoapInterfaceDescr("pdmtrail_l03::PDMTrail_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the pdmtrail_proe_l03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.pdmtrail_proe_l03.MethodAccessHelper();
       // pdmtrail_proe_l03 registers one extended record type.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.pdmtrail_proe_l03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // PDMTRecord_ProE_L03 repeats PDMTRecord_L03's four attributes and adds UserName, Comment,
   // Action and StoredInMTM. It is a separate flat type with no reference to PDMTRecord_L03.
   beanClass = PDMTRecord_ProE_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[8];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ApplicationId","nd_application_j03::Application_J03","getApplicationId","_s11n_setApplicationId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ApplicationInstanceId","int","getApplicationInstanceId","_s11n_setApplicationInstanceId");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Time","int","getTime","_s11n_setTime");
   attributeDescrs[3] = new CIPSoapAttributeDescr("RevString","string","getRevString","_s11n_setRevString");
   attributeDescrs[4] = new CIPSoapAttributeDescr("UserName","string","getUserName","_s11n_setUserName");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Comment","string","getComment","_s11n_setComment");
   attributeDescrs[6] = new CIPSoapAttributeDescr("Action","int","getAction","_s11n_setAction");
   attributeDescrs[7] = new CIPSoapAttributeDescr("StoredInMTM","bool","getStoredInMTM","_s11n_setStoredInMTM");
   
   descr = new CIPSoapInterfaceDescr("pdmtrail_proe_l03::PDMTRecord_ProE_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the pdmtrail_wpp_l03 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.pdmtrail_wpp_l03.MethodAccessHelper();
       // pdmtrail_wpp_l03 registers another flat record type.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.pdmtrail_wpp_l03", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // PDMTRecord_Wpp_L03 repeats the same four leading attributes and adds Values, a
   // SimpleValueDict_L03, and an int Version.
   beanClass = PDMTRecord_Wpp_L03_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[6];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ApplicationId","nd_application_j03::Application_J03","getApplicationId","_s11n_setApplicationId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ApplicationInstanceId","int","getApplicationInstanceId","_s11n_setApplicationInstanceId");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Time","int","getTime","_s11n_setTime");
   attributeDescrs[3] = new CIPSoapAttributeDescr("RevString","string","getRevString","_s11n_setRevString");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Values","nd_value_l03::SimpleValueDict_L03","getValues","_s11n_setValues");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Version","int","getVersion","_s11n_setVersion");
   
   descr = new CIPSoapInterfaceDescr("pdmtrail_wpp_l03::PDMTRecord_Wpp_L03",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_view_mgr_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.MethodAccessHelper();
       // nd_view_mgr_l01 describes base and combined view states and their representations.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_view_mgr_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // VMBaseType_L01 has an int Id, an int Type and a string Name. PICombState_L01 at the end of
   // this block has the same three attributes.
   beanClass = VMBaseType_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l01::VMBaseType_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = VMBaseTypeList_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_view_mgr_l01::VMBaseTypeList_L01",beanClass,"nd_view_mgr_l01::VMBaseType_L01" );
   reg.addType(descr);
      
   // VMBaseRep_L01 pairs an int ActiveId with a list of base types.
   beanClass = VMBaseRep_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ActiveId","int","getActiveId","_s11n_setActiveId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("BaseStateList","nd_view_mgr_l01::VMBaseTypeList_L01","getBaseStateList","_s11n_setBaseStateList");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l01::VMBaseRep_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // VMCombState_L01 adds a BaseTypeList to the three VMBaseType_L01 attributes.
   beanClass = VMCombState_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("BaseTypeList","nd_view_mgr_l01::VMBaseTypeList_L01","getBaseTypeList","_s11n_setBaseTypeList");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l01::VMCombState_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // VMCombRep_L01 has exactly the same two attributes as VMBaseRep_L01 but is registered as a
   // separate type.
   beanClass = VMCombRep_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ActiveId","int","getActiveId","_s11n_setActiveId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("BaseStateList","nd_view_mgr_l01::VMBaseTypeList_L01","getBaseStateList","_s11n_setBaseStateList");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l01::VMCombRep_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // PICombState_L01 is the type that Figure_L01.CombState refers to.
   beanClass = PICombState_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l01::PICombState_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_view_mgr_l01_v2 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_view_mgr_l01_v2.MethodAccessHelper();
       // nd_view_mgr_l01_v2 re-registers the combined state and representation with one extra
       // flag.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_view_mgr_l01_v2", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // VMCombState_L01_v2 keeps VMCombState_L01's four attributes, still typed with the l01
   // VMBaseTypeList_L01, and appends a bool ShouldExplod.
   beanClass = VMCombState_L01_v2_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("BaseTypeList","nd_view_mgr_l01::VMBaseTypeList_L01","getBaseTypeList","_s11n_setBaseTypeList");
   attributeDescrs[4] = new CIPSoapAttributeDescr("ShouldExplod","bool","getShouldExplod","_s11n_setShouldExplod");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l01_v2::VMCombState_L01_v2",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // VMCombRep_L01_v2's attributes are identical to VMCombRep_L01's, and its BaseStateList still
   // refers to the l01 list type.
   beanClass = VMCombRep_L01_v2_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ActiveId","int","getActiveId","_s11n_setActiveId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("BaseStateList","nd_view_mgr_l01::VMBaseTypeList_L01","getBaseStateList","_s11n_setBaseStateList");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l01_v2::VMCombRep_L01_v2",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_view_mgr_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_view_mgr_l05.MethodAccessHelper();
       // The l05 view manager adds an Option field and a list of combined states.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_view_mgr_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // VMBaseType_L05 adds an int Option to the three VMBaseType_L01 attributes.
   beanClass = VMBaseType_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Option","int","getOption","_s11n_setOption");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l05::VMBaseType_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = VMBaseTypeList_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_view_mgr_l05::VMBaseTypeList_L05",beanClass,"nd_view_mgr_l05::VMBaseType_L05" );
   reg.addType(descr);
      
   // VMCombState_L05 keeps Option and nests the l05 base-type list.
   beanClass = VMCombState_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Option","int","getOption","_s11n_setOption");
   attributeDescrs[4] = new CIPSoapAttributeDescr("BaseTypeList","nd_view_mgr_l05::VMBaseTypeList_L05","getBaseTypeList","_s11n_setBaseTypeList");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l05::VMCombState_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = VMCombStateList_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_view_mgr_l05::VMCombStateList_L05",beanClass,"nd_view_mgr_l05::VMCombState_L05" );
   reg.addType(descr);
      
   // VMCombRep_L05 has a CombStateList of combined states, whereas the l01 representations carry a
   // BaseStateList of base types.
   beanClass = VMCombRep_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ActiveId","int","getActiveId","_s11n_setActiveId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("CombStateList","nd_view_mgr_l05::VMCombStateList_L05","getCombStateList","_s11n_setCombStateList");
   
   descr = new CIPSoapInterfaceDescr("nd_view_mgr_l05::VMCombRep_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_layerstate_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_layerstate_l01.MethodAccessHelper();
       // nd_layerstate_l01 describes layer states as lists of per-layer display statuses.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_layerstate_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // LayerStatus_L01 has Id, Type and Name plus an int DisplayStatus.
   beanClass = LayerStatus_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("DisplayStatus","int","getDisplayStatus","_s11n_setDisplayStatus");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l01::LayerStatus_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = LayerStatusSeq_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_layerstate_l01::LayerStatusSeq_L01",beanClass,"nd_layerstate_l01::LayerStatus_L01" );
   reg.addType(descr);
      
   // LayerStateItem_L01 nests the status sequence registered just above under the attribute
   // LayerStatusList.
   beanClass = LayerStateItem_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("LayerStatusList","nd_layerstate_l01::LayerStatusSeq_L01","getLayerStatusList","_s11n_setLayerStatusList");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l01::LayerStateItem_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = LayerStateItemSeq_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_layerstate_l01::LayerStateItemSeq_L01",beanClass,"nd_layerstate_l01::LayerStateItem_L01" );
   reg.addType(descr);
      
   // LayerStates_L01 is the outer wrapper around the sequence of layer-state items.
   beanClass = LayerStates_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("LayerStateList","nd_layerstate_l01::LayerStateItemSeq_L01","getLayerStateList","_s11n_setLayerStateList");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l01::LayerStates_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_layerstate_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_layerstate_l05.MethodAccessHelper();
       // nd_layerstate_l05 splits layer state into regular, hidden and annotation lists, each tied
       // to a layer model.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_layerstate_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // LayerModel_L05 has Id, Type and Name. The status, annotation and hidden items below each
   // embed it as Model.
   beanClass = LayerModel_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l05::LayerModel_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // LayerStatus_L05 adds Model to LayerStatus_L01's four attributes.
   beanClass = LayerStatus_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("DisplayStatus","int","getDisplayStatus","_s11n_setDisplayStatus");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Model","nd_layerstate_l05::LayerModel_L05","getModel","_s11n_setModel");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l05::LayerStatus_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = LayerAnnotItem_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Model","nd_layerstate_l05::LayerModel_L05","getModel","_s11n_setModel");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Status","int","getStatus","_s11n_setStatus");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l05::LayerAnnotItem_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // LayerIdtab_L05 is a sequence of plain int values, used only as the Idtab attribute of
   // LayerHiddenItem_L05.
   beanClass = LayerIdtab_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_layerstate_l05::LayerIdtab_L05",beanClass,"int" );
   reg.addType(descr);
      
   // LayerHiddenItem_L05 has Id, Type, Name and Model, and carries an id table instead of a
   // status.
   beanClass = LayerHiddenItem_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Model","nd_layerstate_l05::LayerModel_L05","getModel","_s11n_setModel");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Idtab","nd_layerstate_l05::LayerIdtab_L05","getIdtab","_s11n_setIdtab");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l05::LayerHiddenItem_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = LayerStateType_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Option","int","getOption","_s11n_setOption");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l05::LayerStateType_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = LayerStatusSeq_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_layerstate_l05::LayerStatusSeq_L05",beanClass,"nd_layerstate_l05::LayerStatus_L05" );
   reg.addType(descr);
      
   beanClass = LayerAnnotSeq_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_layerstate_l05::LayerAnnotSeq_L05",beanClass,"nd_layerstate_l05::LayerAnnotItem_L05" );
   reg.addType(descr);
      
   beanClass = LayerHiddenSeq_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_layerstate_l05::LayerHiddenSeq_L05",beanClass,"nd_layerstate_l05::LayerHiddenItem_L05" );
   reg.addType(descr);
      
   // LayerStateItem_L05 has seven attributes: Id, Type, Name and Option plus three separate lists.
   // The lists hold regular statuses, hidden items and annotation items.
   beanClass = LayerStateItem_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[7];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Option","int","getOption","_s11n_setOption");
   attributeDescrs[4] = new CIPSoapAttributeDescr("CsLayerStatusList","nd_layerstate_l05::LayerStatusSeq_L05","getCsLayerStatusList","_s11n_setCsLayerStatusList");
   attributeDescrs[5] = new CIPSoapAttributeDescr("BlkHoleLayerStatusList","nd_layerstate_l05::LayerHiddenSeq_L05","getBlkHoleLayerStatusList","_s11n_setBlkHoleLayerStatusList");
   attributeDescrs[6] = new CIPSoapAttributeDescr("AnnotLayerStatusList","nd_layerstate_l05::LayerAnnotSeq_L05","getAnnotLayerStatusList","_s11n_setAnnotLayerStatusList");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l05::LayerStateItem_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = LayerStateItemSeq_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_layerstate_l05::LayerStateItemSeq_L05",beanClass,"nd_layerstate_l05::LayerStateItem_L05" );
   reg.addType(descr);
      
   // LayerStates_L05 wraps the l05 item sequence in one attribute, the same shape as
   // LayerStates_L01.
   beanClass = LayerStates_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("LayerStateList","nd_layerstate_l05::LayerStateItemSeq_L05","getLayerStateList","_s11n_setLayerStateList");
   
   descr = new CIPSoapInterfaceDescr("nd_layerstate_l05::LayerStates_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_explstate_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_explstate_l01.MethodAccessHelper();
       // nd_explstate_l01 describes explode states from vector, matrix and offset-line types.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_explstate_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // BaseVector_L01 has three real attributes. It is the building block of the matrix, jog and
   // point types below.
   beanClass = BaseVector_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("X_Point","real","getX_Point","_s11n_setX_Point");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Y_Point","real","getY_Point","_s11n_setY_Point");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Z_Point","real","getZ_Point","_s11n_setZ_Point");
   
   descr = new CIPSoapInterfaceDescr("nd_explstate_l01::BaseVector_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // BaseMatrix43_L01 is four BaseVector_L01 attributes of three reals each, 4 times 3, giving 12
   // values. These sit in nested vectors, unlike CompMatrix's twelve flat reals.
   beanClass = BaseMatrix43_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("X_Vect","nd_explstate_l01::BaseVector_L01","getX_Vect","_s11n_setX_Vect");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Y_Vect","nd_explstate_l01::BaseVector_L01","getY_Vect","_s11n_setY_Vect");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Z_Vect","nd_explstate_l01::BaseVector_L01","getZ_Vect","_s11n_setZ_Vect");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Origin_Coords","nd_explstate_l01::BaseVector_L01","getOrigin_Coords","_s11n_setOrigin_Coords");
   
   descr = new CIPSoapInterfaceDescr("nd_explstate_l01::BaseMatrix43_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // BaseGenInfo_L01 has three int attributes. It appears both per offset line and as a rule
   // default.
   beanClass = BaseGenInfo_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("OffLine_Font","int","getOffLine_Font","_s11n_setOffLine_Font");
   attributeDescrs[1] = new CIPSoapAttributeDescr("OffLine_Color","int","getOffLine_Color","_s11n_setOffLine_Color");
   attributeDescrs[2] = new CIPSoapAttributeDescr("OffLine_width","int","getOffLine_width","_s11n_setOffLine_width");
   
   descr = new CIPSoapInterfaceDescr("nd_explstate_l01::BaseGenInfo_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ExplStateJog_L01 pairs an int SegmentIdx with a BaseVector_L01 break point.
   beanClass = ExplStateJog_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("SegmentIdx","int","getSegmentIdx","_s11n_setSegmentIdx");
   attributeDescrs[1] = new CIPSoapAttributeDescr("JogBreakPoint","nd_explstate_l01::BaseVector_L01","getJogBreakPoint","_s11n_setJogBreakPoint");
   
   descr = new CIPSoapInterfaceDescr("nd_explstate_l01::ExplStateJog_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ESOlineJogArr_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_explstate_l01::ESOlineJogArr_L01",beanClass,"nd_explstate_l01::ExplStateJog_L01" );
   reg.addType(descr);
      
   beanClass = ESOlinePointArr_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_explstate_l01::ESOlinePointArr_L01",beanClass,"nd_explstate_l01::BaseVector_L01" );
   reg.addType(descr);
      
   // This class and its registered name carry no _L01 suffix. ExplState_OffLine_L01 refers to it
   // twice, once for each of its two references.
   beanClass = ExplState_OlineSel3d_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("MembPath","intseq","getMembPath","_s11n_setMembPath");
   attributeDescrs[1] = new CIPSoapAttributeDescr("SelType","int","getSelType","_s11n_setSelType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("SelId","int","getSelId","_s11n_setSelId");
   
   descr = new CIPSoapInterfaceDescr("nd_explstate_l01::ExplState_OlineSel3d",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ExplState_OffLine_L01 has eight attributes: an id, a jog sequence, two ExplState_OlineSel3d
   // references, two real lengths, a point sequence and BaseGenInfo_L01.
   beanClass = ExplState_OffLine_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[8];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("OffLineID","int","getOffLineID","_s11n_setOffLineID");
   attributeDescrs[1] = new CIPSoapAttributeDescr("JogPointArr","nd_explstate_l01::ESOlineJogArr_L01","getJogPointArr","_s11n_setJogPointArr");
   attributeDescrs[2] = new CIPSoapAttributeDescr("OffLineFirstRef","nd_explstate_l01::ExplState_OlineSel3d","getOffLineFirstRef","_s11n_setOffLineFirstRef");
   attributeDescrs[3] = new CIPSoapAttributeDescr("OffLineSecondRef","nd_explstate_l01::ExplState_OlineSel3d","getOffLineSecondRef","_s11n_setOffLineSecondRef");
   attributeDescrs[4] = new CIPSoapAttributeDescr("OLineStartLength","real","getOLineStartLength","_s11n_setOLineStartLength");
   attributeDescrs[5] = new CIPSoapAttributeDescr("OLineEndLength","real","getOLineEndLength","_s11n_setOLineEndLength");
   attributeDescrs[6] = new CIPSoapAttributeDescr("OLinePointArr","nd_explstate_l01::ESOlinePointArr_L01","getOLinePointArr","_s11n_setOLinePointArr");
   attributeDescrs[7] = new CIPSoapAttributeDescr("OLineGenInfo","nd_explstate_l01::BaseGenInfo_L01","getOLineGenInfo","_s11n_setOLineGenInfo");
   
   descr = new CIPSoapInterfaceDescr("nd_explstate_l01::ExplState_OffLine_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ESOlineArr_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_explstate_l01::ESOlineArr_L01",beanClass,"nd_explstate_l01::ExplState_OffLine_L01" );
   reg.addType(descr);
      
   // ExplState_Member_L01 has an intseq MembPath, a BaseMatrix43_L01 local system and an int
   // MembFlag.
   beanClass = ExplState_Member_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("MembPath","intseq","getMembPath","_s11n_setMembPath");
   attributeDescrs[1] = new CIPSoapAttributeDescr("MembLocalSys","nd_explstate_l01::BaseMatrix43_L01","getMembLocalSys","_s11n_setMembLocalSys");
   attributeDescrs[2] = new CIPSoapAttributeDescr("MembFlag","int","getMembFlag","_s11n_setMembFlag");
   
   descr = new CIPSoapInterfaceDescr("nd_explstate_l01::ExplState_Member_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ExplStateMembArr_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_explstate_l01::ExplStateMembArr",beanClass,"nd_explstate_l01::ExplState_Member_L01" );
   reg.addType(descr);
      
   // ExplStateRule_L01 combines member and offset-line sequences with a default BaseGenInfo_L01.
   // These are built from the types above.
   beanClass = ExplStateRule_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[7];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("ExpStateType","int","getExpStateType","_s11n_setExpStateType");
   attributeDescrs[4] = new CIPSoapAttributeDescr("ExpStateCompArr","nd_explstate_l01::ExplStateMembArr","getExpStateCompArr","_s11n_setExpStateCompArr");
   attributeDescrs[5] = new CIPSoapAttributeDescr("ExpStateOlineArr","nd_explstate_l01::ESOlineArr_L01","getExpStateOlineArr","_s11n_setExpStateOlineArr");
   attributeDescrs[6] = new CIPSoapAttributeDescr("DefOLineGenInfo","nd_explstate_l01::BaseGenInfo_L01","getDefOLineGenInfo","_s11n_setDefOLineGenInfo");
   
   descr = new CIPSoapInterfaceDescr("nd_explstate_l01::ExplStateRule_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ExplStateTotalArr_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_explstate_l01::ExplStateTotalArr",beanClass,"nd_explstate_l01::ExplStateRule_L01" );
   reg.addType(descr);
      
   // ExplStates_L01 is the outermost type. It wraps ExplStateTotalArr, the sequence of rules.
   beanClass = ExplStates_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ExplStatesArr","nd_explstate_l01::ExplStateTotalArr","getExplStatesArr","_s11n_setExplStatesArr");
   
   descr = new CIPSoapInterfaceDescr("nd_explstate_l01::ExplStates_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_namedview_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_namedview_l01.MethodAccessHelper();
       // nd_namedview_l01 stores named views with two 4 by 4 matrices each.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_namedview_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // ViewMatrix has sixteen reals named L_rc with rows and columns 0 to 3, so 4 times 4 gives 16,
   // listed row by row.
   beanClass = ViewMatrix_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[16];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("L_00","real","getL_00","_s11n_setL_00");
   attributeDescrs[1] = new CIPSoapAttributeDescr("L_01","real","getL_01","_s11n_setL_01");
   attributeDescrs[2] = new CIPSoapAttributeDescr("L_02","real","getL_02","_s11n_setL_02");
   attributeDescrs[3] = new CIPSoapAttributeDescr("L_03","real","getL_03","_s11n_setL_03");
   attributeDescrs[4] = new CIPSoapAttributeDescr("L_10","real","getL_10","_s11n_setL_10");
   attributeDescrs[5] = new CIPSoapAttributeDescr("L_11","real","getL_11","_s11n_setL_11");
   attributeDescrs[6] = new CIPSoapAttributeDescr("L_12","real","getL_12","_s11n_setL_12");
   attributeDescrs[7] = new CIPSoapAttributeDescr("L_13","real","getL_13","_s11n_setL_13");
   attributeDescrs[8] = new CIPSoapAttributeDescr("L_20","real","getL_20","_s11n_setL_20");
   attributeDescrs[9] = new CIPSoapAttributeDescr("L_21","real","getL_21","_s11n_setL_21");
   attributeDescrs[10] = new CIPSoapAttributeDescr("L_22","real","getL_22","_s11n_setL_22");
   attributeDescrs[11] = new CIPSoapAttributeDescr("L_23","real","getL_23","_s11n_setL_23");
   attributeDescrs[12] = new CIPSoapAttributeDescr("L_30","real","getL_30","_s11n_setL_30");
   attributeDescrs[13] = new CIPSoapAttributeDescr("L_31","real","getL_31","_s11n_setL_31");
   attributeDescrs[14] = new CIPSoapAttributeDescr("L_32","real","getL_32","_s11n_setL_32");
   attributeDescrs[15] = new CIPSoapAttributeDescr("L_33","real","getL_33","_s11n_setL_33");
   
   descr = new CIPSoapInterfaceDescr("nd_namedview_l01::ViewMatrix",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // PanZoomMatrix has the same 4 by 4 layout with PZ_rc names. It is a separate type with its own
   // accessor strings.
   beanClass = PanZoomMatrix_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[16];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("PZ_00","real","getPZ_00","_s11n_setPZ_00");
   attributeDescrs[1] = new CIPSoapAttributeDescr("PZ_01","real","getPZ_01","_s11n_setPZ_01");
   attributeDescrs[2] = new CIPSoapAttributeDescr("PZ_02","real","getPZ_02","_s11n_setPZ_02");
   attributeDescrs[3] = new CIPSoapAttributeDescr("PZ_03","real","getPZ_03","_s11n_setPZ_03");
   attributeDescrs[4] = new CIPSoapAttributeDescr("PZ_10","real","getPZ_10","_s11n_setPZ_10");
   attributeDescrs[5] = new CIPSoapAttributeDescr("PZ_11","real","getPZ_11","_s11n_setPZ_11");
   attributeDescrs[6] = new CIPSoapAttributeDescr("PZ_12","real","getPZ_12","_s11n_setPZ_12");
   attributeDescrs[7] = new CIPSoapAttributeDescr("PZ_13","real","getPZ_13","_s11n_setPZ_13");
   attributeDescrs[8] = new CIPSoapAttributeDescr("PZ_20","real","getPZ_20","_s11n_setPZ_20");
   attributeDescrs[9] = new CIPSoapAttributeDescr("PZ_21","real","getPZ_21","_s11n_setPZ_21");
   attributeDescrs[10] = new CIPSoapAttributeDescr("PZ_22","real","getPZ_22","_s11n_setPZ_22");
   attributeDescrs[11] = new CIPSoapAttributeDescr("PZ_23","real","getPZ_23","_s11n_setPZ_23");
   attributeDescrs[12] = new CIPSoapAttributeDescr("PZ_30","real","getPZ_30","_s11n_setPZ_30");
   attributeDescrs[13] = new CIPSoapAttributeDescr("PZ_31","real","getPZ_31","_s11n_setPZ_31");
   attributeDescrs[14] = new CIPSoapAttributeDescr("PZ_32","real","getPZ_32","_s11n_setPZ_32");
   attributeDescrs[15] = new CIPSoapAttributeDescr("PZ_33","real","getPZ_33","_s11n_setPZ_33");
   
   descr = new CIPSoapInterfaceDescr("nd_namedview_l01::PanZoomMatrix",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // NamedView_L01 has Id, Type and Name plus one of each matrix type.
   beanClass = NamedView_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[5];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","int","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("VMatrix","nd_namedview_l01::ViewMatrix","getVMatrix","_s11n_setVMatrix");
   attributeDescrs[4] = new CIPSoapAttributeDescr("PZMatrix","nd_namedview_l01::PanZoomMatrix","getPZMatrix","_s11n_setPZMatrix");
   
   descr = new CIPSoapInterfaceDescr("nd_namedview_l01::NamedView_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = NamedViewList_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_namedview_l01::NamedViewList_L01",beanClass,"nd_namedview_l01::NamedView_L01" );
   reg.addType(descr);
      
   // NamedViewSet_L01 wraps the NamedViewList_L01 sequence in one attribute.
   beanClass = NamedViewSet_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("NamedViewList","nd_namedview_l01::NamedViewList_L01","getNamedViewList","_s11n_setNamedViewList");
   
   descr = new CIPSoapInterfaceDescr("nd_namedview_l01::NamedViewSet_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_canvas_size_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_canvas_size_l01.MethodAccessHelper();
       // nd_canvas_size_l01 registers one type with int Width and Height.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_canvas_size_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   beanClass = CanvasSize_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Width","int","getWidth","_s11n_setWidth");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Height","int","getHeight","_s11n_setHeight");
   
   descr = new CIPSoapInterfaceDescr("nd_canvas_size_l01::CanvasSize_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_thumbnail_fi_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_thumbnail_fi_l01.MethodAccessHelper();
       // nd_thumbnail_fi_l01 registers one thumbnail type.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_thumbnail_fi_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // Thumbnail_L01 carries its Image as a plain string next to int Width and Height.
   beanClass = Thumbnail_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Width","int","getWidth","_s11n_setWidth");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Height","int","getHeight","_s11n_setHeight");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Image","string","getImage","_s11n_setImage");
   
   descr = new CIPSoapInterfaceDescr("nd_thumbnail_fi_l01::Thumbnail_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_process_steps_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_process_steps_l01.MethodAccessHelper();
       // nd_process_steps_l01 registers one type with two int attributes.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_process_steps_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   beanClass = ProcessSteps_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Step_id","int","getStep_id","_s11n_setStep_id");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Step_num","int","getStep_num","_s11n_setStep_num");
   
   descr = new CIPSoapInterfaceDescr("nd_process_steps_l01::ProcessSteps_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the nd_figure_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.nd_figure_l01.MethodAccessHelper();
       // nd_figure_l01 combines the canvas, thumbnail, view-manager and process-step types
       // registered above.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.nd_figure_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // FilmStripHolder names FigureList_L01, registered at the end of this block. FigureList_L01
   // holds FigureSeq_L01, which holds Figure_L01, so figures nest through that cycle.
   beanClass = Figure_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[7];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Id","int","getId","_s11n_setId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Label","string","getLabel","_s11n_setLabel");
   attributeDescrs[2] = new CIPSoapAttributeDescr("CanvasSize","nd_canvas_size_l01::CanvasSize_L01","getCanvasSize","_s11n_setCanvasSize");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Thumbnail","nd_thumbnail_fi_l01::Thumbnail_L01","getThumbnail","_s11n_setThumbnail");
   attributeDescrs[4] = new CIPSoapAttributeDescr("FilmStripHolder","nd_figure_l01::FigureList_L01","getFilmStripHolder","_s11n_setFilmStripHolder");
   attributeDescrs[5] = new CIPSoapAttributeDescr("CombState","nd_view_mgr_l01::PICombState_L01","getCombState","_s11n_setCombState");
   attributeDescrs[6] = new CIPSoapAttributeDescr("ProcessSteps","nd_process_steps_l01::ProcessSteps_L01","getProcessSteps","_s11n_setProcessSteps");
   
   descr = new CIPSoapInterfaceDescr("nd_figure_l01::Figure_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = FigureSeq_L01_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("nd_figure_l01::FigureSeq_L01",beanClass,"nd_figure_l01::Figure_L01" );
   reg.addType(descr);
      
   // FigureList_L01 wraps FigureSeq_L01 in a single attribute.
   beanClass = FigureList_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("FigureSeq","nd_figure_l01::FigureSeq_L01","getFigureSeq","_s11n_setFigureSeq");
   
   descr = new CIPSoapInterfaceDescr("nd_figure_l01::FigureList_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndauthapp_l01 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndauthapp_l01.MethodAccessHelper();
       // ndauthapp_l01 registers one type with Name and Version strings.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndauthapp_l01", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   beanClass = AuthApp_L01_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Version","string","getVersion","_s11n_setVersion");
   
   descr = new CIPSoapInterfaceDescr("ndauthapp_l01::AuthApp_L01",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndasmstruct_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndasmstruct_l05.MethodAccessHelper();
       // ndasmstruct_l05 describes an assembly tree of nodes plus a dictionary of models.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndasmstruct_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // AsmStructModel_L05 pairs the j03 model descriptor with a ParamSet_K01.
   beanClass = AsmStructModel_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Descriptor","ndmoddeps_j03::ModelDescriptor_J03","getDescriptor","_s11n_setDescriptor");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamSet_K01","getParameters","_s11n_setParameters");
   
   descr = new CIPSoapInterfaceDescr("ndasmstruct_l05::AsmStructModel_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // AsmStructNodeSeq_L05 is registered before its element type, AsmStructNode_L05, which follows
   // it.
   beanClass = AsmStructNodeSeq_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("ndasmstruct_l05::AsmStructNodeSeq_L05",beanClass,"ndasmstruct_l05::AsmStructNode_L05" );
   reg.addType(descr);
      
   // ComponentArray holds more AsmStructNode_L05 elements, so nodes nest to any depth. AsmModelKey
   // is a string.
   beanClass = AsmStructNode_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("CompID","int","getCompID","_s11n_setCompID");
   attributeDescrs[1] = new CIPSoapAttributeDescr("AsmModelKey","string","getAsmModelKey","_s11n_setAsmModelKey");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Parameters","nd_parameter_k01::ParamSet_K01","getParameters","_s11n_setParameters");
   attributeDescrs[3] = new CIPSoapAttributeDescr("ComponentArray","ndasmstruct_l05::AsmStructNodeSeq_L05","getComponentArray","_s11n_setComponentArray");
   
   descr = new CIPSoapInterfaceDescr("ndasmstruct_l05::AsmStructNode_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // AsmModelSet_L05 is a dictionary of AsmStructModel_L05. As with the simple-value dictionaries,
   // it passes an empty string for the entry class.
   beanClass = AsmModelSet_L05_i.class; 
   
   
   descr = new CIPSoapDictionaryDescr("ndasmstruct_l05::AsmModelSet_L05",beanClass, "ndasmstruct_l05::AsmStructModel_L05","","key","value");
   reg.addType(descr);
      
   // AsmStructure_l05 is the root type, with a lowercase _l05 suffix. It holds the top node and
   // the model dictionary.
   beanClass = AsmStructure_l05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("TopAsm","ndasmstruct_l05::AsmStructNode_L05","getTopAsm","_s11n_setTopAsm");
   attributeDescrs[1] = new CIPSoapAttributeDescr("AsmModelList","ndasmstruct_l05::AsmModelSet_L05","getAsmModelList","_s11n_setAsmModelList");
   
   descr = new CIPSoapInterfaceDescr("ndasmstruct_l05::AsmStructure_l05",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the ndversion_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.ndversion_l05.MethodAccessHelper();
       // ndversion_l05 registers one type with an int ThisVersion attribute.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.ndversion_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   beanClass = Version_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ThisVersion","int","getThisVersion","_s11n_setThisVersion");
   
   descr = new CIPSoapInterfaceDescr("ndversion_l05::Version_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the configassembly_l05 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.configassembly_l05.MethodAccessHelper();
       // Every interface type in configassembly_l05 begins with an int ThisVersion attribute. The
       // package also registers its own sequence and dictionary of l03 values.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.configassembly_l05", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // CompChoiceAssignEntry_L05 pairs a CreoId_L05 with a StructRelation_L03 expression for its
   // choice assignments.
   beanClass = CompChoiceAssignEntry_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[3];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ThisVersion","int","getThisVersion","_s11n_setThisVersion");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Id","ndcreoid_l05::CreoId_L05","getId","_s11n_setId");
   attributeDescrs[2] = new CIPSoapAttributeDescr("ChoiceAssignments","nd_value_restr_l03::StructRelation_L03","getChoiceAssignments","_s11n_setChoiceAssignments");
   
   descr = new CIPSoapInterfaceDescr("configassembly_l05::CompChoiceAssignEntry_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Despite the Dict name, this type is registered as a sequence of entries, not through a
   // dictionary descriptor.
   beanClass = CompChoiceAssignDict_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("configassembly_l05::CompChoiceAssignDict_L05",beanClass,"configassembly_l05::CompChoiceAssignEntry_L05" );
   reg.addType(descr);
      
   // ConfigAssembly_L05 has six attributes. Besides ThisVersion and the two assignment attributes,
   // MaxAllowed and MinRequired are ints and Collapsible is a bool.
   beanClass = ConfigAssembly_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[6];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ThisVersion","int","getThisVersion","_s11n_setThisVersion");
   attributeDescrs[1] = new CIPSoapAttributeDescr("ThisChoiceAssignments","nd_value_restr_l03::StructRelation_L03","getThisChoiceAssignments","_s11n_setThisChoiceAssignments");
   attributeDescrs[2] = new CIPSoapAttributeDescr("CompChoiceAssignments","configassembly_l05::CompChoiceAssignDict_L05","getCompChoiceAssignments","_s11n_setCompChoiceAssignments");
   attributeDescrs[3] = new CIPSoapAttributeDescr("MaxAllowed","int","getMaxAllowed","_s11n_setMaxAllowed");
   attributeDescrs[4] = new CIPSoapAttributeDescr("MinRequired","int","getMinRequired","_s11n_setMinRequired");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Collapsible","bool","getCollapsible","_s11n_setCollapsible");
   
   descr = new CIPSoapInterfaceDescr("configassembly_l05::ConfigAssembly_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // ConfigOptionDefinition_L05 embeds an nd_parameter_l03::ParameterDef_L03 as its Definition,
   // alongside Type and GroupName strings.
   beanClass = ConfigOptionDefinition_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ThisVersion","int","getThisVersion","_s11n_setThisVersion");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Type","string","getType","_s11n_setType");
   attributeDescrs[2] = new CIPSoapAttributeDescr("GroupName","string","getGroupName","_s11n_setGroupName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Definition","nd_parameter_l03::ParameterDef_L03","getDefinition","_s11n_setDefinition");
   
   descr = new CIPSoapInterfaceDescr("configassembly_l05::ConfigOptionDefinition_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ConfigOptionDefArray_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("configassembly_l05::ConfigOptionDefArray_L05",beanClass,"configassembly_l05::ConfigOptionDefinition_L05" );
   reg.addType(descr);
      
   // ConfigOptionSet_L05 holds the definition sequence and two bool flags.
   beanClass = ConfigOptionSet_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ThisVersion","int","getThisVersion","_s11n_setThisVersion");
   attributeDescrs[1] = new CIPSoapAttributeDescr("OptionDefs","configassembly_l05::ConfigOptionDefArray_L05","getOptionDefs","_s11n_setOptionDefs");
   attributeDescrs[2] = new CIPSoapAttributeDescr("AllowExcludeAssignment","bool","getAllowExcludeAssignment","_s11n_setAllowExcludeAssignment");
   attributeDescrs[3] = new CIPSoapAttributeDescr("AllowItemAssignment","bool","getAllowItemAssignment","_s11n_setAllowItemAssignment");
   
   descr = new CIPSoapInterfaceDescr("configassembly_l05::ConfigOptionSet_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   // Values_L03 lives in configassembly_l05 despite its L03 suffix and is registered under the
   // configassembly_l05 prefix. It is a sequence of nd_value_l03::Value_L03.
   beanClass = Values_L03_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("configassembly_l05::Values_L03",beanClass,"nd_value_l03::Value_L03" );
   reg.addType(descr);
      
   // ValuesDict_L03 stores Values_L03 sequences. It is a different type from
   // nd_value_l03::ValueDict_L03 and passes an empty entry class string.
   beanClass = ValuesDict_L03_i.class; 
   
   
   descr = new CIPSoapDictionaryDescr("configassembly_l05::ValuesDict_L03",beanClass, "configassembly_l05::Values_L03","","key","value");
   reg.addType(descr);
      
   // ConfigVariantSpec_L05 has seven attributes. Choices is the ValuesDict_L03 just registered,
   // and Full and RuleCheckingDisabled are bools.
   beanClass = ConfigVariantSpec_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[7];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ThisVersion","int","getThisVersion","_s11n_setThisVersion");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Number","string","getNumber","_s11n_setNumber");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Name","string","getName","_s11n_setName");
   attributeDescrs[3] = new CIPSoapAttributeDescr("Description","string","getDescription","_s11n_setDescription");
   attributeDescrs[4] = new CIPSoapAttributeDescr("Choices","configassembly_l05::ValuesDict_L03","getChoices","_s11n_setChoices");
   attributeDescrs[5] = new CIPSoapAttributeDescr("Full","bool","getFull","_s11n_setFull");
   attributeDescrs[6] = new CIPSoapAttributeDescr("RuleCheckingDisabled","bool","getRuleCheckingDisabled","_s11n_setRuleCheckingDisabled");
   
   descr = new CIPSoapInterfaceDescr("configassembly_l05::ConfigVariantSpec_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = ConfigVariantSpecSet_L05_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("configassembly_l05::ConfigVariantSpecSet_L05",beanClass,"configassembly_l05::ConfigVariantSpec_L05" );
   reg.addType(descr);
      
   // ConfigVariantSpecs_L05 wraps the variant sequence next to its own ThisVersion.
   beanClass = ConfigVariantSpecs_L05_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[2];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("ThisVersion","int","getThisVersion","_s11n_setThisVersion");
   attributeDescrs[1] = new CIPSoapAttributeDescr("Variants","configassembly_l05::ConfigVariantSpecSet_L05","getVariants","_s11n_setVariants");
   
   descr = new CIPSoapInterfaceDescr("configassembly_l05::ConfigVariantSpecs_L05",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
  
       
            /* Register the assembly_info_p30 package with its access helper */
       accessHelper = new com.lorlevik.prowt.impl.nd.assembly_info_p30.MethodAccessHelper();
       // assembly_info_p30 is the last package registered by this method.
       pkgDescr = new CIPSoapPackageDescr ("com.lorlevik.prowt.impl.nd.assembly_info_p30", accessHelper);
       reg.addPackage(pkgDescr);  
         
              
    

    

   // GraphicInfoDefault_P30 is built with an empty attribute array and serves as the only arm of
   // GraphicInfo_P30.
   beanClass = GraphicInfoDefault_P30_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[0];
   
   descr = new CIPSoapInterfaceDescr("assembly_info_p30::GraphicInfoDefault_P30",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = GraphicInfo_P30_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Default","assembly_info_p30::GraphicInfoDefault_P30","getDefault","_s11n_setDefault");
   // This union has a single arm, Default, at discriminator 0, so the discriminator array has
   // length 1.
   unionDiscrs = new Object[1];
   unionDiscrs[0] = new Integer(0);

   discrAttrDescr = new CIPSoapAttributeDescr("discr", "int", "getdiscr", "_s11n_setdiscr");
   descr = new CIPSoapUnionDescr("assembly_info_p30::GraphicInfo_P30",beanClass, unionDiscrs, discrAttrDescr, attributeDescrs, null);
   reg.addType(descr);
      
   // AssemblyComponentInfo_P30 uses CreoId_L05 for CompId and the GraphicInfo_P30 union for
   // GraphicInfo, with two string attributes in between.
   beanClass = AssemblyComponentInfo_P30_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[4];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("CompId","ndcreoid_l05::CreoId_L05","getCompId","_s11n_setCompId");
   attributeDescrs[1] = new CIPSoapAttributeDescr("IterationID","string","getIterationID","_s11n_setIterationID");
   attributeDescrs[2] = new CIPSoapAttributeDescr("Location","string","getLocation","_s11n_setLocation");
   attributeDescrs[3] = new CIPSoapAttributeDescr("GraphicInfo","assembly_info_p30::GraphicInfo_P30","getGraphicInfo","_s11n_setGraphicInfo");
   
   descr = new CIPSoapInterfaceDescr("assembly_info_p30::AssemblyComponentInfo_P30",beanClass,attributeDescrs );
   reg.addType(descr);
      
   beanClass = AssemblyComponentInfoSeq_P30_i.class; 
   
   
   descr = new CIPSoapSequenceDescr("assembly_info_p30::AssemblyComponentInfoSeq_P30",beanClass,"assembly_info_p30::AssemblyComponentInfo_P30" );
   reg.addType(descr);
      
   // This is the last type added. After it, initialize returns with mIsInitialized still true, so
   // later calls register nothing.
   beanClass = AssemblyComponentsInfo_P30_i.class; 
   attributeDescrs = new CIPSoapAttributeDescr[1];
   
   attributeDescrs[0] = new CIPSoapAttributeDescr("Components","assembly_info_p30::AssemblyComponentInfoSeq_P30","getComponents","_s11n_setComponents");
   
   descr = new CIPSoapInterfaceDescr("assembly_info_p30::AssemblyComponentsInfo_P30",beanClass,attributeDescrs );
   reg.addType(descr);
      
    
   }

 /** Whether this class is initialized already */
 private static boolean mIsInitialized = false;  
}
