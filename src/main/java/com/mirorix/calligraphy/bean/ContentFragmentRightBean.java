/*
 * An empty type: its instances carry no fields or data.
 */
package com.mirorix.calligraphy.bean;

public class ContentFragmentRightBean {
}
