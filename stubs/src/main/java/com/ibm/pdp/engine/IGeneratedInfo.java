package com.ibm.pdp.engine;

/**
 * Stand-in for the IDE's generated-source information: the text that the generation produced.
 */
public interface IGeneratedInfo {

	String getText();
}
