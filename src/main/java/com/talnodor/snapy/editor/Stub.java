/*
 * An empty public class with no members or behaviour of its own.
 */
package com.talnodor.snapy.editor;

public class Stub {}
