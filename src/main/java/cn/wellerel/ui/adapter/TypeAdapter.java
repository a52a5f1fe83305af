/*
 * Declares an empty public class with no members.
 */
package cn.wellerel.ui.adapter;

public class TypeAdapter {
}
