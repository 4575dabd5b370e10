package com.lorvitec.SAK;

public class ProfReflection 
{
}
