package com.lorvitec.util;

public class ProfAgentUtils 
{
}
