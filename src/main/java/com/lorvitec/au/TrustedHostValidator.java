package com.lorvitec.au;

public class TrustedHostValidator 
{
}
