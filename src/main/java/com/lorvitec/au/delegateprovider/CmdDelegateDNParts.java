package com.lorvitec.au.delegateprovider;

public class CmdDelegateDNParts 
{
}
