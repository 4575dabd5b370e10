package com.lorvitec.util;

public class LdapCopyTree 
{
}
