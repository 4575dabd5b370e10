/*
 * Adds no members, so it is a distinct type carrying only Model_L03's accessors.
 */
package com.lorlevik.prowt.nd.ndmodel_l03_d;

import com.lorlevik.prowt.nd.ndmodel_l03_p.Model_L03_P;

public interface Model_L03_D
    extends Model_L03_P
{

}
