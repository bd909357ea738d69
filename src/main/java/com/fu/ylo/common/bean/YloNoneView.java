/*
 * Empty class: no fields, no methods, only the implicit default constructor.
 */
package com.fu.ylo.common.bean;

public class YloNoneView {
}
