/*
 * Empty abstract base type that declares no members of its own.
 */
package com.norbetec.capi.fragment;

public abstract class BaseEntity {
}
