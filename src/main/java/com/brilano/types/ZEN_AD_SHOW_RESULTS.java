/*
 * The one outcome reported when an ad finishes, printed by name.
 */
package com.brilano.types;

public enum ZEN_AD_SHOW_RESULTS
{
    ZEN_AD_SHOW_SUCCEED
}
