package com.lorvitec.au.delegateprovider;

public class DomainSpecificTypeHierarchy 
{
}
