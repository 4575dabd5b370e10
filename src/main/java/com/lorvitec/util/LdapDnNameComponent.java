package com.lorvitec.util;

public class LdapDnNameComponent 
{
}
