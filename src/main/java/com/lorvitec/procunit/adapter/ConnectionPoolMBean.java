package com.lorvitec.procunit.adapter;

public interface ConnectionPoolMBean 
{
}
