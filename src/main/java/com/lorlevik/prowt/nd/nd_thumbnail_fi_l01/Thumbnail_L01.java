/*
 * Describes a thumbnail by its int width and height, with the image itself carried as a String.
 */
package com.lorlevik.prowt.nd.nd_thumbnail_fi_l01;

public interface Thumbnail_L01 extends com.lorlevik.cipjava.jxobject
{
    int getWidth() throws com.lorlevik.cipjava.jxthrowable;

    int getHeight() throws com.lorlevik.cipjava.jxthrowable;

    java.lang.String getImage() throws com.lorlevik.cipjava.jxthrowable;
}
