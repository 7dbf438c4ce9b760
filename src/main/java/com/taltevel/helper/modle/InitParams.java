/*
 * Carries nothing; it only fills the initParams slot of TALTEVELInit and onInit.
 */
package com.taltevel.helper.modle;

public class InitParams {
}
