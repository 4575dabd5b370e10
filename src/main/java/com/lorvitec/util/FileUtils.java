package com.lorvitec.util;

public class FileUtils 
{
}
