package com.lorvitec.au.delegateprovider;

/**
 * The Command Delegate Provider constants. 
 */
public interface CmdDelegateProviderConst
{
    /**
     * Attribute in the Directory where the Domain is located
     */
    static final String ATTR_DOMAIN                   = "dc";

    /**
     * Attribute in the Directory where the Command Delegate is located
     */
    static final String ATTR_DN                       = "dn";

    /**
     * ptcCommandDelegateName attribute in the Directory where the 
     * Command Delegate Name is located.
     */
    static final String ATTR_COMMAND_NAME             = "ptcCommandDelegateName";

    /**
     * ptcCommandDelegateClassname attribute in the Directory where the
     * Command Delegate Class Name is located.
     */
    static final String ATTR_COMMAND_DELEGATE_CLASSNAME
                                                      = "ptcCommandDelegateClassname";

    /**
     * ptcCommandSourceCode attribute in the Directory where the 
     * Command Delegate Source Code (for a Script type) is located.
     */
    static final String ATTR_COMMAND_SOURCE           = "ptcCommandSourceCode";

    /**
     * ptcCommandSourceCodeURL attribute in the Directory where the 
     * Command Delegate Source Code URL (for a java type) is located.
     */
    static final String ATTR_COMMAND_SOURCE_URL       = "ptcCommandSourceCodeURL";

    /**
     * Attribute in the Directory where the Description is located
     */
    static final String ATTR_DESCRIPTION              = "description";

    /**
     * Attribute in the Directory where the Display Name is located
     */
    static final String ATTR_DISPLAY_NAME             = "ptcDisplayName";

    /**
     * ptcFederatedTypeId attribute in the Directory where the
     * Federated Type Id is located
     */
    static final String ATTR_FEDERATED_TYPEID         = "ptcFederatedTypeId";

    /**
     * ptcFederatedSuperTypeId attribute in the Directory
     * where the Federated Super Type Id is located
     */
    static final String ATTR_FEDERATED_SUPER_TYPEID   = "ptcFederatedSuperTypeId";

    /**
     * ptcRepositoryType attribute in the Directory where the Repository Type is located
     */
    static final String ATTR_REPOSITORY_TYPE          = "ptcRepositoryType";

    /**
     * ptcRepositorySuperType attribute in the Directory where the Super Repository Type is located
     */
    static final String ATTR_REPOSITORY_SUPER_TYPE    = "ptcRepositorySuperType";

    /**
     * ptcSupportingAdapter attribute in the Directory where the Adapters are located
     */
    static final String ATTR_SUPPORTING_ADAPTER       = "ptcSupportingAdapter";

    /**
     * Name of Task Processor instance that is the target of the command delegate
     */
    static final String ATTR_TASK_PROCESSOR           = "ptcTaskProcessor";

    /**
     * ptcValidatorSourceCode attribute in the Directory where the 
     * Object Specific Extensions Validator Source Code (for a Script type) is located.
     */
    static final String ATTR_VALIDATOR_SOURCE         = "ptcValidatorSourceCode";

    /**
     * ptcValidatorSourceCodeURL attribute in the Directory where the 
     * Object Specific Extensions Validator Source Code URL (for a java type) is located.
     */
    static final String ATTR_VALIDATOR_SOURCE_URL     = "ptcValidatorSourceCodeURL";

    /**
     * ptcWindchillTypeId attribute in the Directory where the Windchill Type Id is located.
     */
    static final String ATTR_WINDCHILL_TYPEID         = "ptcWindchillTypeId";

    /**
     * ptcCommandDelegateDefinition objectClass in the Directory where the Command Delegate
     * is located.
     */
    static final String OC_COMMAND_DELEGATE_DEF       = "ptcCommandDelegateDefinition";

    /**
     * ptcFederatedTypeDefinition objectClass in the Directory where the Federation Tree is located.
     */
    static final String OC_FEDERATED_TYPE_DEF         = "ptcFederatedTypeDefinition";

    /**
     * ptcRepositoryDefinition objectClass in the Directory where the Repository node is located.
     */                                                
    static final String OC_REPOSITORY_DEF             = "ptcRepositoryDefinition";

    /**
     * ptcRepositoryTypeDefinition objectClass in the Directory where the Repositories
     * Type tree are located.
     */
    static final String OC_REPOSITORY_TYPE_DEF        = "ptcRepositoryTypeDefinition";

    /**
     * Ldap Search Scope Base constant
     */
    static final String SCOPE_BASE                    = "base";

    /**
     * Ldap Search Scope One Level constant
     */
    static final String SCOPE_ONE                     = "one";

    /**
     * Ldap Search Scope Sub Tree constant
     */
    static final String SCOPE_SUB                     = "sub";

    /**
     * Dot notation delimiter for Windchill Type Identifier (String)
     */
    static final String DOT_NOTATION_DELIMITER_STR    = ".";

    /**
     * Dot notation delimiter for Windchill Type Identifier (char)
     */
    static final char   DOT_NOTATION_DELIMITER_CHAR   = '.';

    /**
     * Prefix for ldap URLs
     */
    static final String LDAP_URL_PREFIX               = "ldap://";

}
