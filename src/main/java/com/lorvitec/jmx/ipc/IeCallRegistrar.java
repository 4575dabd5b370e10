package com.lorvitec.jmx.ipc;

public class IeCallRegistrar 
{
}
