/*
 * Inherits all FileProvider behavior unchanged and adds no members.
 */
package com.norbetec.capi.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
