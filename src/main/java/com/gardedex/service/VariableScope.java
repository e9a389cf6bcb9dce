/*
 * Two variable scope kinds, local or global, stored in LocalVariable.LocalType.
 */
package com.gardedex.service;

public enum VariableScope {
    Locals,
    Global
}
