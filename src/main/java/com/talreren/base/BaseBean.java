/*
 * Empty abstract base type that the package's beans can extend.
 */
package com.talreren.base;

public abstract class BaseBean {
}
