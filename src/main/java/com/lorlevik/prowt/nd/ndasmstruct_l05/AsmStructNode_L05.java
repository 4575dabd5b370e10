package com.lorlevik.prowt.nd.ndasmstruct_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;

/**
 * Interface for an assembly node in a model structure. This node identifies an assembly
 * model and position/orientation of this model in the parent assembly.
 * 
 */
public interface AsmStructNode_L05 extends jxobject {

    /**
     * [WRAPPER_INTERFACE]
     * Returns the component id for this node.
     *
     * @return Component Id.
     *
     * @throws jxthrowable
     */
    int getCompID() throws jxthrowable;

    /**
     * [WRAPPER_INTERFACE]
     * Returns the key of this node's model in the assembly model set.
     *
     * @return The key mapping to assembled set
     *
     * @throws jxthrowable
     */
    String getAsmModelKey() throws jxthrowable;

    /**
     * [WRAPPER_INTERFACE]
     * Returns the transformation from parent model to child model.
     *
     * @return Component Parameters.
     *
     * @throws jxthrowable
     */
    ParamSet_K01 getParameters() throws jxthrowable;

    /**
     * [WRAPPER_INTERFACE]
     * Returns the array of its child nodes.
     *
     * @return Children.
     *
     * @throws jxthrowable
     */
    AsmStructNodeSeq_L05 getComponentArray() throws jxthrowable;

    /**
     * [WRAPPER_INTERFACE]
     * Sets the array of its child nodes.
     * @param componentArray Children of this node.
     *
     * @throws jxthrowable
     */
    void setComponentArray(AsmStructNodeSeq_L05 componentArray) throws jxthrowable;
}
