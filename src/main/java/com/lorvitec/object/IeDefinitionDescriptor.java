package com.lorvitec.object;

public class IeDefinitionDescriptor 
{
}
