/*
 * Adds no members to Model_L03; Model_L03_D extends it unchanged.
 */
package com.lorlevik.prowt.nd.ndmodel_l03_p;

import com.lorlevik.prowt.nd.ndmodel_l03.Model_L03;

public interface Model_L03_P
    extends Model_L03
{

}
