/*
 * Empty class with no fields or methods; it is used only as a type.
 */
package com.fu.ylo.common.bean;

public class YloBannerItem {
}
