package com.lorvitec.au;

public class ServerSocketFactory 
{
}
