package com.lorvitec.au;

public class SocketFactory 
{
}
