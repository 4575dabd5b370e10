package com.lorvitec.au;

public class DirectoryService 
{
}
