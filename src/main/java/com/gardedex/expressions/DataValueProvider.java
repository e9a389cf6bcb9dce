/*
 * Exposes a conversion of the implementing object into an IDataValue.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.IDataValue;

public interface DataValueProvider
{
    IDataValue toDataValue();
}
