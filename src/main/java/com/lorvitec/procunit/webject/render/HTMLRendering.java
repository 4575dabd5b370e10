package com.lorvitec.procunit.webject.render;

public class HTMLRendering 
{
}
