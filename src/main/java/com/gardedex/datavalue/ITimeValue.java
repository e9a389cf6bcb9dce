/*
 * Typed answer contract for time answers held as java.util.Date.
 */
package com.gardedex.datavalue;

import java.util.Date;

public interface ITimeValue extends IDataValue1<Date> {
}
