/*
 * An empty class with no fields or methods.
 */
package com.fu.ylo.common.bean;

public class YloLoadingView
{
}
