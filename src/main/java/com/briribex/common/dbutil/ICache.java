/*
 * Empty public class; it declares no fields or methods.
 */
package com.briribex.common.dbutil;

public class ICache {
}
