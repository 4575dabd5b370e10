package com.lorvitec.util;

public class IeContextMonitor 
{
}
