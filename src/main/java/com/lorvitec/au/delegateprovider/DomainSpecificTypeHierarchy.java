package com.lorvitec.au.delegateprovider;

/**
 * A type hierarchy whose types depend on the domain (repository) they are looked up for; the
 * domain is given before the hierarchy is built.
 */
public interface DomainSpecificTypeHierarchy extends TypeHierarchy
{
    /**
     * Must be called before the hierarchy is built, since its types differ per repository.
     */
    public void setDomain(String domain);
}
