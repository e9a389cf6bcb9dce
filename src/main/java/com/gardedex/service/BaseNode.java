/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.gardedex.service;

abstract public class BaseNode {
}
