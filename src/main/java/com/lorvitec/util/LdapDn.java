package com.lorvitec.util;

public class LdapDn 
{
}
