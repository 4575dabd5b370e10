package com.lorvitec.procunit.gateway;

public class Netlib 
{
}
