package com.lorvitec.task.tagext;

import com.lorvitec.SAK.BasicTasklet;
import com.lorvitec.util.IEException;

import java.util.Map;

/**
 * A custom tag of a task. The code compiled from the task fetches an instance, hands it the
 * tasklet, its enclosing tag and its attributes, then calls doStartTag and doEndTag; their
 * results tell whether the body and the rest of the task are run.
 */
public interface Tag
{
    /**
     * doStartTag answers SKIP_BODY or EVAL_BODY to decide on the body. doEndTag answers SKIP_PAGE
     * or EVAL_PAGE to decide on the rest of the task.
     */
    public static final int SKIP_BODY = 0;
    public static final int EVAL_BODY = 1;
    public static final int SKIP_PAGE = 5;
    public static final int EVAL_PAGE = 6;

    /**
     * A variable a tag makes available to the task: its name, type and from when on.
     */
    public static class VariableInfo
    {
        /**
         * START makes the variable available from the start of the tag, and END only after its
         * end.
         */
        public static enum AVAILABILITY { START, END }

        private final String variable;
        private final Class variableType;
        private final AVAILABILITY availability;

        public VariableInfo(String variable, Class variableType, AVAILABILITY availability)
        {
            this.variable = variable;
            this.variableType = variableType;
            this.availability = availability;
        }

        public String getVariable()
        {
            return variable;
        }

        public Class getVariableType()
        {
            return variableType;
        }

        public AVAILABILITY getAvailability()
        {
            return availability;
        }
    }

    /**
     * Called together with setParent and setUri before doStartTag, so doStartTag can rely on all
     * three.
     */
    public void setTasklet(BasicTasklet tasklet);

    public void setParent(Tag parent);

    public void setUri(String uri);

    public int doStartTag() throws IEException;

    public int doEndTag() throws IEException;

    /**
     * The variables the tag exposes for the given literal attribute values, or null.
     */
    public VariableInfo[] getVariableInfo(Map<String, String> attributes);
}
