package com.lorvitec.util;

public interface IeContextMBean 
{
}
