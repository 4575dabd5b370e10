package com.lorvitec.util;

public class IeContextId 
{
}
