package com.lorvitec.procunit.webject;

public class WebjectProcessor 
{
}
